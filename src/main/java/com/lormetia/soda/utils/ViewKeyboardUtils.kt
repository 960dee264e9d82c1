/*
 * Forwards to KeyboardUtils with the view as the first argument; showing also focuses the view,
 * and a null view does nothing.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.view.View

/**
 * 软键盘显示 / 隐藏（按给定的输入框）。
 */
object ViewKeyboardUtils {

    @JvmStatic
    fun showKeyboard(view: View?, context: Context) = KeyboardUtils.showSoftInput(context, view)

    @JvmStatic
    fun showSoftKeyboard(view: View?, context: Context) = showKeyboard(view, context)

    /**
     * Here the context comes first, the reverse of showKeyboard.
     */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) = KeyboardUtils.hideSoftInput(context, view)

    @JvmStatic
    fun hideSoftKeyboard(context: Context, view: View?) = hideKeyboard(context, view)
}
