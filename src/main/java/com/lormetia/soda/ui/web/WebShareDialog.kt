/*
 * Centered dialog that offers two actions for a URL: copy it to the clipboard and show a toast, or
 * open it through the system with an ACTION_VIEW intent. Each action dismisses the dialog.
 */
package com.lormetia.soda.ui.web

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils

class WebShareDialog(context: Context,var url: String) : Dialog(context, R.style.custom_dialog2) {
    var mContext = context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_web_share)
        window?.setGravity(Gravity.CENTER)
        // The width is 80% of the window width, truncated to an Int: a 1080 px window gives 864
        // px.
        window?.setLayout(
            (ScreenUtils.getWindowWidth(mContext) * 0.8).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        findViewById<TextView>(R.id.web_copy).setOnClickListener {
            ClipboardUtils.copyText(mContext,"link", url)
            ToastUtils.showShort(mContext, "复制成功")
            dismiss()
        }
        findViewById<TextView>(R.id.web_system_open).setOnClickListener {
            // url is read when the click happens, so changes to the public url property after
            // construction take effect.
            val uri = Uri.parse(url)
            val it = Intent(Intent.ACTION_VIEW,uri)
            mContext.startActivity(it)
            dismiss()
        }
    }
}
