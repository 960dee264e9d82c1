/*
 * Shows a confirm dialog by adapting a DialogCallback to the ConfirmDialog click listener that
 * DialogUtils.showDialog takes: a positive click calls onConfirm, a negative click calls onCancel.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.view.View

/**
 * 确认对话框，以 [DialogCallbacks.DialogCallback] 回调；shown by [DialogUtils.showDialog].
 */
object DialogUtil {

    @JvmStatic
    fun showConfirmDialog(
        activity: Activity,
        title: String = "",
        content: String = "",
        confirmText: String = "确定",
        cancelText: String = "取消",
        cancelable: Boolean = false,
        callback: DialogCallbacks.DialogCallback
    ) {
        // The cancel text is passed before the confirm text, the reverse of this method's own
        // parameter order.
        DialogUtils.showDialog(
            activity, cancelable, title, content, cancelText, confirmText,
            object : ConfirmDialog.DialogClickListener {
                override fun onPositiveClick(v: View) = callback.onConfirm(v)
                override fun onNegativeClick(v: View) = callback.onCancel(v)
            })
    }

    /**
     * Message-only variant that keeps the default button texts and a dialog that is not
     * cancelable.
     */
    @JvmStatic
    fun showConfirm(
        activity: Activity,
        title: String = "",
        message: String,
        callback: DialogCallbacks.DialogCallback
    ) = showConfirmDialog(activity, title = title, content = message, callback = callback)
}
