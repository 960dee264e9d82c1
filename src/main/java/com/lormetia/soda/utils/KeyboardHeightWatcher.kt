/*
 * Reports keyboard-sized changes in the activity window's visible height to a listener set through
 * setListener. On every global layout pass, the visible frame height is compared with a stored
 * baseline. Changes over 10 pixels call back with the difference and move the baseline. Smaller
 * changes are ignored and leave the baseline as it was.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

class KeyboardHeightWatcher(activity: Activity) {
    interface KeyboardListener {
        fun onKeyboardOpened(height: Int)
        fun onKeyboardClosed(height: Int)
    }

    private val decorView: View = activity.window.decorView

    private var listener: KeyboardListener? = null

    private var lastHeight = 0

    init {
        // Every layout pass of the decor view tree reruns the check against this watcher's stored
        // baseline.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardHeight(this)
        }
    }

    private fun checkKeyboardHeight(keyboardPanelWatcher: KeyboardHeightWatcher) {
        val r = Rect()
        keyboardPanelWatcher.decorView.getWindowVisibleDisplayFrame(r)
        //可视区域高度
        val currentHeight: Int = r.height()
        // A lastHeight of 0 means no baseline exists yet, so the first pass only records one and
        // reports nothing.
        if (keyboardPanelWatcher.lastHeight == 0) {
            keyboardPanelWatcher.lastHeight = currentHeight
            return
        }
        if (keyboardPanelWatcher.lastHeight == currentHeight) return
        // 可视区域变小
        if (keyboardPanelWatcher.lastHeight - currentHeight > 10) {
            // A drop of more than 10 pixels, for example 1800 to 1100, calls onKeyboardClosed(700)
            // and makes 1100 the new baseline.
            keyboardPanelWatcher.listener?.onKeyboardClosed(keyboardPanelWatcher.lastHeight - currentHeight)
            keyboardPanelWatcher.lastHeight = currentHeight
        } else if (currentHeight - keyboardPanelWatcher.lastHeight > 10) {
            // 可视区域变大
            keyboardPanelWatcher.listener?.onKeyboardOpened(currentHeight - keyboardPanelWatcher.lastHeight)
            // A rise of more than 10 pixels, for example 1100 back to 1800, calls
            // onKeyboardOpened(700).
            keyboardPanelWatcher.lastHeight = currentHeight
        }
    }

    fun setListener(listener: KeyboardListener?) {
        this.listener = listener
    }
}
