/*
 * Shows a short text toast with the custom toast_view layout, placed at the bottom and raised 100
 * dp. A destroyed Activity or empty text shows nothing. Each call builds a new Toast and view and
 * stores them in the fields, replacing the earlier references.
 */
package com.lormetia.soda.ui.comment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils

object ToastHelper {

    private var toast: Toast? = null
    private var toastView: View? = null

    fun show(context: Context, string: String) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(string)) {
            return
        }

        toast = Toast(context)
        toast?.apply {
            setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 100f))
            duration = Toast.LENGTH_SHORT
            toastView = View.inflate(context, R.layout.toast_view, null)
            view = toastView
            toastView?.findViewById<TextView>(R.id.tv_toast)?.text = string
            show()
        }
    }
}
