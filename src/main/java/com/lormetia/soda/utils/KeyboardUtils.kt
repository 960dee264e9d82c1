/*
 * Shows and hides the soft keyboard through the input method service, using a given view or, in
 * the activity variants, the focused view, falling back to the decor view. Hiding only needs the
 * view's window token. Showing requests focus first, because the input method serves the focused
 * view.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘显示 / 隐藏（按 Activity 的焦点 View）。
 */
object KeyboardUtils {

    /** Hides the soft keyboard from the activity's focused view. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With nothing focused, the decor view still carries the window's token, so hiding still
        // works.
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(activity, view)
    }

    /** Shows the soft keyboard for the activity's focused view. */
    @JvmStatic
    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        showSoftInput(activity, view)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun hideSoftInput(context: Context, view: View?) {
        if (view == null) return
        // When the service is missing, the call ends quietly instead of throwing.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses [view] and shows the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(context: Context, view: View?) {
        if (view == null) return
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
