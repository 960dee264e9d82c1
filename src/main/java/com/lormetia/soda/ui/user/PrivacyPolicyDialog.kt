/*
 * Shows the privacy policy in a WebView inside a bottom-anchored dialog that cannot be cancelled,
 * and makes the user either accept it or leave. Accepting starts app logging, stores false under
 * "USER_PRIVACY_POLICY_DIALOG" and dismisses the dialog. The close button and the reject button
 * both open the same confirmation prompt, whose negative click finishes the host activity. Both
 * refusal paths cast the constructor context to Activity, so the dialog must be built with an
 * Activity.
 */
package com.lormetia.soda.ui.user

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.WebSettingsUtil
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class PrivacyPolicyDialog(private val context: Context): Dialog(context, R.style.custom_dialog2) {
    
    /**
     * 获取当前上下文，注意与getContext()的区别
     */
    fun getHostContext(): Context {
        return this.context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        window?.setGravity(Gravity.BOTTOM) //可设置dialog的位置
        window?.setWindowAnimations(R.style.main_menu_animStyle) //添加动画
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)



        WebSettingsUtil.configureWebView(findViewById<WebView>(R.id.webview),false)
        findViewById<WebView>(R.id.webview).setBackgroundColor(Color.TRANSPARENT);

        // The current time is added as a query parameter, so every load uses a different URL and
        // no cached copy of the page can be reused.
        findViewById<WebView>(R.id.webview).loadUrl("https://www.podcast-app.example/privacy?t="+System.currentTimeMillis())

        // Back presses and outside touches cannot close the dialog, so only the three click
        // handlers below end it.
        setCancelable(false)

        findViewById<TextView>(R.id.user_agree).setOnClickListener {
            // Logging is initialized only here, after the user accepts; the false value is written
            // under the key that other code reads.
            QsAppLogWrapper.initialize(AppContext.getApplication())
            SpCache.put("USER_PRIVACY_POLICY_DIALOG",false)
            dismiss()
        }

        findViewById<FrameLayout>(R.id.dialog_close).setOnClickListener {
            // Casting to Activity throws ClassCastException if the dialog was created with a
            // non-Activity context; the negative click finishes that activity, which also removes
            // this dialog.
            DialogUtils.showDialog((context as Activity),false,"","请阅读并同意声浪的隐私政策后，再开始使用我们的服务","退出应用","阅读隐私政策",object :ConfirmDialog.EmptyDialogClickListener(){
                override fun onNegativeClick(v: View?) {
                    context.finish()
                }
            })
        }
        // Rejecting leads to the same prompt as the close button, so both refusal paths behave the
        // same.
        findViewById<TextView>(R.id.user_reject).setOnClickListener {
            DialogUtils.showDialog((context as Activity),false,"","请阅读并同意声浪的隐私政策后，再开始使用我们的服务","退出应用","阅读隐私政策",object :ConfirmDialog.EmptyDialogClickListener(){
                override fun onNegativeClick(v: View?) {
                    context.finish()
                }
            })
        }

    }
}
