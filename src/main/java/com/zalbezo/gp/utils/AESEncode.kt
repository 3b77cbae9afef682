/*
 * Encrypts text to one-line Base64 and decrypts it back, using AES/CBC with PKCS5 padding. Each
 * call builds a fresh Cipher from the same key and IV. decrypt turns any failure, such as bad
 * Base64 or bad padding, into null.
 */
package com.zalbezo.gp.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 请求 payload 与本地密码的加解密：AES/CBC，固定密钥，密文以 Base64 文本传递。
 */
class AESEncode {

    fun encrypt(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    /**
     * 不是本密钥加密的文本时返回 null。
     */
    fun decrypt(text: String): String? = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
    }

    private companion object {
        const val KEY = "zB7q2LmX9vR4tK1e"
        const val IV = "Qw3eRt5yUi8oPa0s"
    }
}
