/*
 * info defaults to an empty FloatFBLinkInfo rather than null.
 */
package com.zalbezo.gp.bean

data class FloatFBLinkResultData(
    val status: String? = null,
    val info: FloatFBLinkInfo = FloatFBLinkInfo()
)

data class FloatFBLinkInfo(val sharepic: String? = null, val url: String? = null)
