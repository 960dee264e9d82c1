/*
 * Shows short messages through one shared Toast. Its custom view is built once and reused, and
 * only its text changes between calls.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils

object ToastUtils {
    @Volatile
    private var toast: Toast? = null
    private var toastView: View? = null
    private fun showToast(
        context: Context?,
        msg: String?,
        duration: Int,
        gravity: Int
    ) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // The first call fixes the context, gravity, duration and 90 dp offset for every later
        // toast.
        if (toast == null) {
            toast = Toast(context)
            toast?.setGravity(
                gravity,
                0,
                DensityUtils.dpToPx(context, 90f)
            ) // 纵向偏移 90dp
            toast?.duration = duration
            toastView = View.inflate(context, R.layout.app_layout_toast, null)
            toast?.view = toastView
        }
        // The layout's root view must be a TextView, or this cast throws.
        val textView = toastView as TextView?
        textView?.text = msg
        toast?.show()
    }

    fun show(context: Context?, msg: String) {
        showToast(
            context,
            msg,
            Toast.LENGTH_SHORT,
            Gravity.TOP
        )
    }
}
