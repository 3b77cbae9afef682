/*
 * Hex-encodes the MD5 digest of the text's UTF-8 bytes. Each of the 16 bytes becomes two digits,
 * so the output is always 32 characters.
 */
package com.zalbezo.gp.utils

import java.security.MessageDigest

object MD5Utils {

    /**
     * 请求签名：文本的 MD5，32 位小写十六进制。
     */
    @JvmStatic
    fun md5Sign(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
