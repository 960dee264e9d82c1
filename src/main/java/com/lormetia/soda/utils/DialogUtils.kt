/*
 * Builds and shows a ConfirmDialog on an Activity in one call, skipping finishing Activities and
 * swallowing any exception thrown while building or showing it.
 */
package com.lormetia.soda.utils

import android.app.Activity
import com.lormetia.soda.R

class DialogUtils {
    companion object {
        /**
         * 显示 ConfirmDialog。该帮助函数包含常见的 try/catch（用于处理窗口已启动等异常）。
         * @param context Activity 上下文，用于判断 isFinishing 与获取资源
         */
        fun showDialog(
            context: Activity,
            cancelable: Boolean = false,
            title: String = "",
            message: String,
            negativeBtnText: String = "取消",
            positiveBtnText: String = "确定",
            confirmDialogListener: ConfirmDialog.DialogClickListener
        ) {
            try {
                if (context.isFinishing) return
                val dialog =
                    ConfirmDialog(context)
                dialog.setTitle(title)
                dialog.setDismissible(cancelable)
                dialog.setMessage(message)
                dialog.setNegativeText(negativeBtnText)
                dialog.setPositiveText(positiveBtnText)
                // The positive button always takes the content_error colour, whatever the caller
                // passes.
                dialog.setPositiveTextColor(context.resources.getColor(R.color.content_error))
                dialog.setListener(confirmDialogListener)
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so the caller gets no signal that the dialog did
                // not appear.
                e.printStackTrace()
            }
        }
    }
}
