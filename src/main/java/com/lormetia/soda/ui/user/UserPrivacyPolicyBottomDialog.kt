/*
 * Shows the bundled privacy policy page in a WebView inside a bottom-anchored dialog that cannot
 * be cancelled. Only the agree button closes it. Agreeing starts analytics, sends the show and
 * agree events, stores the consent flags and dismisses the dialog. The close and reject buttons
 * only show a toast and leave the dialog open.
 */
package com.lormetia.soda.ui.user

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserPrivacyPolicyBottomDialog constructor(context: Context) : Dialog(context, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_privacy_policy)
        window?.setGravity(Gravity.BOTTOM) //可设置dialog的位置
        window?.setWindowAnimations(R.style.main_menu_animstyle)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<WebView>(R.id.webview).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.webview).loadUrl("file:///android_asset/privacy.html")
        // Back presses and outside taps do nothing, so the agree button is the only path out.
        setCancelable(false)
        findViewById<TextView>(R.id.user_agree).setOnClickListener {
            // 同意隐私政策后才初始化统计并上报
            QsAppLogWrapper.init(AppContext.getApplication())
            // Events are sent on the default dispatcher, so the click handler returns right away.
            GlobalScope.launch {
                QsAppLogWrapper.onEvent("privacy_show")
                QsAppLogWrapper.onEvent("privacy_agree")
                QsAppLogWrapper.trackPage("登录")
            }
            // The stored key is written false on agreement, while the app-level flag below is set
            // true.
            SpCache.put("USER_PRIVACY_POLICY", false)
            AppContext.getInstance().setPrivacyAgreed(true)
            dismiss()
        }

        findViewById<FrameLayout>(R.id.dialog_close).setOnClickListener { ToastUtils.showShort(context, "同意后才可以继续使用汽水儿提供的服务") }
        findViewById<TextView>(R.id.user_reject).setOnClickListener { ToastUtils.showShort(context, "同意后才可以继续使用汽水儿提供的服务") }
    }
}
