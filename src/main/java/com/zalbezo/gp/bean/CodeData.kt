package com.zalbezo.gp.bean

/**
 * 只带状态的结果（上报、回调、绑定、注销等）；seqid 为登录上报的序号。
 */
data class CodeData(
    val status: String? = null,
    val code: String? = null,
    val message: String? = null,
    val seqid: String? = null
)
