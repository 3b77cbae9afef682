/*
 * One like task: logo, title, content and a complete flag, all strings.
 */
package com.zalbezo.gp.bean

data class FBLikeItem(
    val logo: String? = null,
    val title: String? = null,
    val content: String? = null,
    val complete: String? = null
)
