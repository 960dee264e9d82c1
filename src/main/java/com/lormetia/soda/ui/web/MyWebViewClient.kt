/*
 * Decides where links clicked in a WebView go. Web URLs that do not start with "soda" load in the
 * view itself, "soda" URLs go to UriRouter, and anything else is handed to the system as an
 * ACTION_VIEW intent.
 */
package com.lormetia.soda.ui.web

import android.content.Intent
import android.graphics.Bitmap
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lormetia.soda.utils.UriRouter

class MyWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        if(url != null){
            val regex = Regex(Patterns.WEB_URL.toString())
            if (!url.toString().startsWith("soda") && regex.containsMatchIn(url.toString())) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            val urlStr = url.toString()
            // Soda links skip the web URL match above, so they always reach this branch.
            if (urlStr.startsWith("soda")) {
                UriRouter.route(view?.context, url.toString())
                return true
            }
            // If no app can take the intent, the exception is only printed. True is still
            // returned, so the WebView never tries to load the URL.
            try {
                val intent = Intent(Intent.ACTION_VIEW, url)
                view?.context?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        // A request with no URL falls back to the default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }
}
