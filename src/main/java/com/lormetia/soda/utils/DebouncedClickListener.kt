/*
 * A click listener base that calls onClicked on every click, and before that onRapidClick when the
 * click comes under 1000 ms after the previous one.
 */
package com.lormetia.soda.utils

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0

    // 每次点击都会回调
    abstract fun onClicked(view: View?)

    // 距上次点击不足 doubleClickTime 时额外回调
    abstract fun onRapidClick(view: View?)

    companion object {
        private const val doubleClickTime: Long = 1000
    }

    override fun onClick(v: View?) {
        com.bytedance.applog.tracker.Tracker.onClick(v)
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime < doubleClickTime) {
            onRapidClick(v) // Rapid click
        }

        onClicked(v) // Every click

        // Every click, rapid or not, restarts the window.
        lastClickTime = currentTime
    }
}
