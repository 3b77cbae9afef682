/*
 * Reply with activity switches; every flag is a nullable String that defaults to null, so an
 * absent flag stays null rather than false.
 */
package com.zalbezo.gp.bean

data class ActiveInfoResultData(
    val status: String? = null,
    val msg: String? = null,
    val share: String? = null,
    val invite: String? = null,
    val like: String? = null,
    val rate_flag: String? = null,
    val payment_flag: String? = null,
    val fb_flag: String? = null,
    val show_bbs: String? = null,
    val fb_group_flag: String? = null,
    val isDeleteAccount: String? = null,
    val isOfflineActivity: String? = null
)
