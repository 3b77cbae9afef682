/*
 * Invite list reply; counts such as maxinvitenum and invitenum are strings, and data holds the
 * FBInviteItem tiers.
 */
package com.zalbezo.gp.bean

data class FBInviteListResultData(
    val status: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val id: String? = null,
    val invitelang: String? = null,
    val maxinvitenum: String? = null,
    val invitenum: String? = null,
    val explain: String? = null,
    val data: List<FBInviteItem>? = null
)
