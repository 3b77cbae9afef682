package com.zalbezo.gp.facebook

/**
 * Facebook /me 返回中上传给服务器的字段
 */
data class FBUserInfo(
    val id: String? = null,
    val name: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val email: String? = null
)
