/*
 * Hosts one web page in a ScrollWebView, with back and forward buttons, pull-to-refresh reload, a
 * progress bar and a share sheet. initData loads the URL from the intent extras and picks one of
 * two layouts. In private mode the share button and bottom bar are hidden and the title fades in
 * as the page scrolls; otherwise they are shown. As the page loads, the chrome client updates the
 * progress bar and arrow icons and asks the page for its meta description and og:image, which come
 * back through the JS bridge into shareDesc and shareImage. The page title reaches shareTitle
 * through titleLiveData, and share() packs all three into a bottom dialog.
 */
package com.lormetia.soda.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.web.ShareWebBottomDialog
import com.lormetia.soda.utils.WebSettingsUtil
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.ScrollWebView
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.net.URLDecoder

/**
 * Open so that a subclass can override share(), the only open member.
 */
@RouterRegex
open class WebViewActivity : BaseActivity<WebViewModel>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Holds the decoded URL after initData, and share() and the share-click log event use that
     * form, while the WebView keeps the undecoded original.
     */
    var url: String? = null
    /**
     * Filled by onReceivedTitle, and its observer copies each title into shareTitle and the title
     * bar, so both follow the latest page title.
     */
    var titleLiveData : MutableLiveData<String> = MutableLiveData()
    /**
     * Running sum of the t values from the scroll callback, used only in private mode to drive the
     * title's fade-in.
     */
    private var scrollY = 0

    /**
     * The share fields start null and stay null until the page reports them, and share()
     * substitutes empty strings for any that are still missing.
     */
    var shareTitle: String? = null
    var shareDesc: String? = null
    var shareImage: String? = null
    /**
     * Read from the isPrivate extra, and false unless the launcher passes true.
     */
    var isPrivate: Boolean = false

    override fun setContentView(): Int {
        return 2131624570
    }

    override  fun initData() {
        url = intent.getStringExtra("url")
        isPrivate = intent.getBooleanExtra("isPrivate", false)
        // The page is loaded with the URL as received; the decoded form is kept for sharing
        url?.let {
            url = URLDecoder.decode(url)
            findViewById<ScrollWebView>(R.id.webview).loadUrl(it)
        }
        if (isPrivate) {
            findViewById<FrameLayout>(R.id.web_share).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<ScrollWebView>(R.id.webview).setOnScrollChangedCallback(object: ScrollWebView.ScrollListener{
                override fun onScroll(l: Int, t: Int) {
                    // Alpha grows linearly with the summed scroll and is capped at 1. A sum of 125
                    // gives 0.5, and 250 or more gives full opacity. In this branch the title
                    // keeps the layout's alpha until the first scroll event, since only the other
                    // branch forces it to 1.
                    scrollY += t
                    findViewById<TextView>(R.id.title_tv).alpha = Math.min(scrollY/250.0f, 1.0f)
                }

            })
        } else {
            // The normal layout shows the title at full opacity from the start and registers no
            // scroll listener.
            findViewById<TextView>(R.id.title_tv).alpha = 1.0f
            findViewById<FrameLayout>(R.id.web_share).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.bottom_layout).visibility = View.VISIBLE
        }
    }

    override fun initView() {
        // Only pull-to-refresh is used and load-more is turned off, so onLoadMore has nothing to
        // do.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        WebSettingsUtil.configureWebView(findViewById<ScrollWebView>(R.id.webview), false)

        val client = MyWebViewClient()
        findViewById<ScrollWebView>(R.id.webview).webViewClient = client
        findViewById<ScrollWebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)
                // Runs on every progress step. The bar is hidden at exactly 100 and shown for any
                // lower value, so a reload or a new navigation brings it back.
                findViewById<ProgressBar>(R.id.web_progress).progress = progress
                if (progress == 100) {
                    findViewById<ProgressBar>(R.id.web_progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.web_progress).visibility = View.VISIBLE
                }

                // The arrow icons are recomputed on each progress step, so they follow the back
                // and forward history as each navigation loads.
                if (findViewById<ScrollWebView>(R.id.webview).canGoBack()) {
                    findViewById<ImageView>(R.id.go_back_image).background = resources.getDrawable(
                        2131231342
                    )
                } else {
                    findViewById<ImageView>(R.id.go_back_image).background = resources.getDrawable(
                        2131231344
                    )
                }

                if (findViewById<ScrollWebView>(R.id.webview).canGoForward()) {
                    findViewById<ImageView>(R.id.go_forward_image).background = resources.getDrawable(
                        2131231341
                    )
                } else {
                    findViewById<ImageView>(R.id.go_forward_image).background = resources.getDrawable(
                        2131231343
                    )
                }

                // Reads the page's description and og:image into the JS bridge for sharing
                webView?.loadUrl("javascript:window.androidJsInterface.showDescription((document.querySelector('meta[name=\"description\"]') || {}).content);")
                // If the tag is missing, the empty-object fallback yields undefined instead of a
                // script error. Both scripts run on every progress change, so the share fields
                // hold the last values the bridge reported.
                webView?.loadUrl("javascript:window.androidJsInterface.showImg((document.querySelector('meta[property=\"og:image\"]') || {}).content);")
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                titleLiveData.value = title
            }
        }
        // Only description and img store anything. The title comes from the chrome client instead,
        // so getTitle and share are left empty.
        WebSettingsUtil.addJsBridge(
            findViewById<ScrollWebView>(R.id.webview),
            object : AndroidJsInterface.CallBack {
                override fun description(desc: String) {
                    shareDesc = desc
                }

                override fun getTitle(title: String) {
                }

                override fun img(img: String) {
                    shareImage = img
                }

                override fun share(isSupport: Boolean?) {
                }

            })
        titleLiveData.observe(this, { title->
            shareTitle = title
            findViewById<TextView>(R.id.title_tv).text = title
        })
        // Logs the click with the decoded URL before opening the share sheet.
        findViewById<FrameLayout>(R.id.web_share).setOnClickListener {
            QsAppLogWrapper.event("web_share_click", mapOf("url" to url))
            share()
        }
        // The back and forward buttons do nothing when there is no history in that direction.
        findViewById<FrameLayout>(R.id.web_go_back).setOnClickListener {
            if (findViewById<ScrollWebView>(R.id.webview).canGoBack()) {
                findViewById<ScrollWebView>(R.id.webview).goBack()
            }
        }

        findViewById<FrameLayout>(R.id.web_go_forward).setOnClickListener {
            if (findViewById<ScrollWebView>(R.id.webview).canGoForward()) {
                findViewById<ScrollWebView>(R.id.webview).goForward()
            }
        }
    }

    /**
     * The back key first walks the WebView history, and the activity closes only when the WebView
     * cannot go back any further.
     */
    override fun onBackPressed() {
        if (findViewById<ScrollWebView>(R.id.webview).canGoBack()) {
            findViewById<ScrollWebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * isPrivate defaults to false, which gives the layout with the share button and the bottom
         * bar.
         */
        fun launchActivity(context: Context, url: String, isPrivate: Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isPrivate", isPrivate)
            // From a push (no activity) the page opens in a new task, as Android requires.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh reloads whatever page is current, which may not be the URL the screen
        // was launched with.
        findViewById<ScrollWebView>(R.id.webview).reload()
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    open fun share() {
        // Returns without a dialog when no URL was passed. Otherwise it uses the share fields as
        // they stand, so before the page reports its meta data the description and image are empty
        // strings.
        if (url == null) return
        val list = ShareHelper.getShareItems(
            shareTitle ?: "",
            shareDesc ?: "",
            url ?: "",
            shareImage ?: ""
        )
        val dialog = ShareWebBottomDialog(this, list)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Logs a page-start event on every resume, not only when the activity is first created.
        QsAppLogWrapper.onPageStart("浏览器")
    }
}
