/*
 * One invite reward tier; every field, targetnum included, is a String.
 */
package com.zalbezo.gp.bean

data class FBInviteItem(
    val targetlogo: String? = null,
    val targetnum: String? = null,
    val packcomtent: String? = null,
    val complete: String? = null
)
