/*
 * Counts text in half units: a char below code 128 adds 0.5 and any other char adds 1, so "ab中"
 * measures 2.0. Every public name delegates to TextMeasureHelper.measure, and null gives 0.
 */
package com.lormetia.soda.utils

/**
 * 字数统计：汉字等宽字符算 1 个字，ASCII 字符算半个字。
 *
 * The callers use several names for [measure].
 */
object TextLengthUtils {

    object TextMeasureHelper {
        /** Length of [text] in characters, an ASCII character counting one half. */
        @JvmStatic
        fun measure(text: String?): Float {
            if (text == null) return 0f
            var length = 0f
            // A String is walked as UTF-16 units, so an emoji stored as a surrogate pair adds 2.
            for (c in text) length += if (c.code < 128) 0.5f else 1f
            return length
        }

        fun calculateLength(text: CharSequence?): Float = measure(text?.toString())
    }

    @JvmStatic
    val measureHelper: TextMeasureHelper
        get() = TextMeasureHelper

    @JvmStatic
    fun measure(text: String?): Float = TextMeasureHelper.measure(text)

    @JvmStatic
    fun measureLength(text: String?): Float = measure(text)

    @JvmStatic
    fun getLength(text: String?): Float = measure(text)

    /**
     * Trimming first means "  ab  " measures 1.0.
     */
    @JvmStatic
    fun getTextLength(text: String?): Float = measure(text?.trim())

    /** Whether [text] is null or only white space. */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isInBatchSearchHiddenRange(text: String?): Boolean = isBlank(text)

    /** The UTF-8 text of [bytes]; null for null. */
    @JvmStatic
    fun bytesToString(bytes: ByteArray?): String? = bytes?.let { String(it, Charsets.UTF_8) }
}
