/*
 * Location reply with continentId, ip and ipGeo, all nullable strings.
 */
package com.zalbezo.gp.bean

data class LocalCurrencyResultData(
    val status: String? = null,
    val code: String? = null,
    val continentId: String? = null,
    val ip: String? = null,
    val ipGeo: String? = null
)
