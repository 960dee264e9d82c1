/*
 * Fills cached link metadata from a WebView's page icon and title. Each callback finds every key
 * in QsAutoLinkUtil.webViewMap whose WebView is the calling view, then gets or creates that key's
 * QsLinkBean in linkCache. It stores the icon (and later a dominant Palette color) or the title.
 * Once a bean holds both a title and a bitmap, QsAutoLinkUtil.endWebView is called for the view.
 */
package com.lormetia.soda.view.inputlayout

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.palette.graphics.Palette
import java.util.HashMap

class LinkMetaChromeClient :WebChromeClient() {
    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        if (view != null) {
            // The loop walks a copy of webViewMap, so any change to the map during the loop does
            // not disturb the iteration; one view may match several keys.
            HashMap(QsAutoLinkUtil.webViewMap).entries.forEach {
                if(it.value == view){
                    var bean = QsAutoLinkUtil.linkCache.get(it.key)
                    if (bean == null) {
                        bean = QsLinkBean(it.key)
                        QsAutoLinkUtil.linkCache.put(it.key, bean)
                    }
                    bean?.imageBitmap = icon
                    icon?.run {
                        // generate with a listener runs in the background, so color is set later
                        // and may still be 0 when endWebView runs below.
                        Palette.from(icon)
                            .maximumColorCount(10)
                            .generate {
                                it?.dominantSwatch?.apply {
                                    bean?.color = rgb
                                }
                            }
                    }
                    // title and icon are both known for this link
                    if(bean?.title != null && bean.imageBitmap != null){
                        QsAutoLinkUtil.endWebView(view)
                    }
                }
            }
        }
        Log.d("TAG", "onReceivedIcon:${view?.url} $icon")
    }
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // A title equal to the page URL is ignored and never becomes the bean's title.
        if(view != null && view?.url != null && title != view!!.url){
            HashMap(QsAutoLinkUtil.webViewMap).entries.forEach {
                if(it.value == view){
                    var bean = QsAutoLinkUtil.linkCache.get(it.key)
                    if (bean == null) {
                        bean = QsLinkBean(it.key)
                        QsAutoLinkUtil.linkCache.put(it.key, bean)
                    }
                    bean.title = title
                    // title and icon are both known for this link
                    if(bean.title != null && bean.imageBitmap != null){
                        QsAutoLinkUtil.endWebView(view)
                    }
                }
            }
            Log.d("TAG", "onReceivedTitle: $title")
        }
    }
}
