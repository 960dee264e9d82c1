/*
 * Click action for the locked sleep slider: shows a styled toast saying the end-of-episode timer
 * must be turned off first.
 */
package com.lormetia.soda.ui.play

import android.content.Context
import com.lormetia.soda.utils.ToastUtils

internal class SleepLockToast(private val context: Context) : () -> Unit  {
    override fun invoke() {
        ToastUtils.showStyled(context, "需关闭“定时到单集结束”后方可操作")
    }
}
