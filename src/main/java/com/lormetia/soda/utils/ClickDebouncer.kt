/*
 * Treats a click as too fast when it comes within 800 ms of the last accepted click. Only accepted
 * clicks move the timestamp, and that one timestamp is shared by every caller.
 */
package com.lormetia.soda.utils

object ClickDebouncer {
    private var lastClickTime: Long = 0

    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        return if ((time - lastClickTime) > 800) {
            lastClickTime = time
            false
        } else {
            true
        }
    }
}
