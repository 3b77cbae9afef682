/*
 * Encodes bytes as one line of Android Base64, with no line breaks.
 */
package com.zalbezo.gp.utils

/**
 * 网页参数 secret 用的 Base64 文本（不换行）。
 */
object Base64 {

    @JvmStatic
    fun encode(data: ByteArray): String = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)
}
