/*
 * Hashes a string's UTF-8 bytes with MD5, returning 32 lowercase hex characters.
 */
package com.lormetia.soda.utils

import java.security.MessageDigest

/**
 * MD5 摘要（小写十六进制）。
 */
object Md5Utils {

    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        // Each byte becomes two digits; a negative byte like -1 prints "ff".
        for (b in digest) sb.append(String.format("%02x", b))
        return sb.toString()
    }
}
