/*
 * Builds the About screen: it shows the app version and turns taps on its views into web pages, a
 * mail composer, a channel toast, a social profile link and a clipboard copy. All the wiring
 * happens in initView, and initData is empty. initView initializes the ShareHelper Weibo API,
 * which the profile tap reads later to choose between the app link and the web page, and onResume
 * logs a page view.
 */
package com.lormetia.soda.ui.setting.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class AboutActivity : BaseMVPActivity<BasePresenter<*>>() {
    override fun setContentView(): Int {
        return R.layout.activity_about;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so this window setup is in place before the base class does
        // its own creation work.
        initFullWindow()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // isForceDarkAllowed exists only from API 29, so older devices skip it; turning it off
        // keeps the system force-dark mode from recoloring this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.decorView.isForceDarkAllowed = false
        }
        // Shows name and code together, e.g. version name 1.2.0 with code 12 gives "版本 1.2.0
        // (12)".
        findViewById<TextView>(R.id.app_version).setText("版本 ${AppInfoUtils.getVersionName(this)} (${AppInfoUtils.getVersionCode(this)})")
        findViewById<TextView>(R.id.service_agreement).setOnClickListener {
            // The current-time query parameter makes each tap request a distinct URL; the three
            // document links all follow this pattern.
            WebViewActivity.launchActivity(
                this,
                "https://www.app.example/agreement?t=${System.currentTimeMillis()}",
                true
            )
        }
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            WebViewActivity.launchActivity(
                this,
                "https://www.app.example/privacy?t=${System.currentTimeMillis()}",
                true
            )
        }
        findViewById<TextView>(R.id.setting_code_conduct).setOnClickListener {
            WebViewActivity.launchActivity(
                this,
                "https://www.app.example/code-of-conduct?t=${System.currentTimeMillis()}",
                true
            )
        }
        findViewById<ImageView>(R.id.about_send_email).setOnClickListener {
            val data = Uri.parse("mailto:contact@app.example")
            try {
                // ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto; with
                // none installed, the exception is swallowed and the tap does nothing.
                startActivity(Intent(Intent.ACTION_SENDTO, data))
            } catch (e: ActivityNotFoundException) {
                // No mail app is installed on this device.
            }
        }
        findViewById<RoundedImageView>(R.id.app_ic).setOnClickListener {
            ToastUtils.showStyled(this, "渠道：${AppContext.instance.channel} ${AppContext.instance.mediaId}")

        }
        // Must run before any tap on the profile icon, because that handler reads
        // ShareHelper.weiboApi; if the API stays null, the safe call yields null and the web page
        // is used.
        ShareHelper.initWeibo(this);
        findViewById<ImageView>(R.id.about_send_sina).setOnClickListener {
            val uri = "sinaweibo://userinfo?uid=1000000000&extparam=100103q=示例&t=2"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                // Open the profile in the Weibo client when the API reports it usable, else on the web
                if (ShareHelper.weiboApi?.isWBAppInstalled() == true) {
                    data = Uri.parse(uri)
                } else {
                    data = Uri.parse("https://weibo.com/1000000000/ExamplePost")
                }
            }
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.about_send_wx).setOnClickListener {
            ToastUtils.showShort(this, "微信号已复制，来找我～")
            ClipboardUtils.copy(this, "text", getString(R.string.we_chat_number))
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on creation, so coming back to this screen counts
        // again.
        QsAppLogWrapper.instance.onPageView("关于")
    }

    companion object {
        fun launch(context: Context) {
            with(context) {
                startActivity(
                    Intent(
                        this,
                        AboutActivity::class.java
                    )
                )
            }
        }
    }
}
