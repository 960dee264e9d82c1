package com.lormetia.soda.utils

import android.content.Context

/** [DensityUtils.dpToPx] with this context. */
fun Context.dpToPx(dp: Float): Int = DensityUtils.dpToPx(this, dp)

/** A short toast of [msg], as [ToastUtils.showShort]. */
fun Context.toast(msg: String) = ToastUtils.showShort(this, msg)
