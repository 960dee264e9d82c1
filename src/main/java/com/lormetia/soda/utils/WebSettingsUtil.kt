/*
 * Gathers WebView helpers. buildHtmlContent wraps an HTML fragment in a page with forced styles
 * and an image-resizing script. linkifyText rewrites show-notes text into markup with timestamp,
 * email and anchor links. configureWebView applies cookie, JavaScript, zoom, storage and
 * user-agent settings. addJsBridge exposes an AndroidJsInterface to page scripts, which relies on
 * the JavaScript support enabled by configureWebView. parseUriParams splits a URL's query into a
 * map.
 */
package com.lormetia.soda.utils

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Patterns
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.lormetia.soda.ui.episode.presenter.ShowNotesPatterns
import com.lormetia.soda.ui.web.AndroidJsInterface

object WebSettingsUtil {
    // html内容添加样式
    fun buildHtmlContent(content: String, textColor: String): String {
        // Only anchor color and wrapping depend on textColor. For example, "#FF0000" yields
        // a{color:#FF0000!important;...}. The value is inserted as given, so it must be a valid
        // CSS color.
        val css = "a{color:$textColor!important;\n" +
                "word-wrap:break-word!important;\n" +
                "}"

        // Forces translucent white text, a 24px line height, 15px font size and a transparent
        // background on common text elements, and strips list markers and indents. The !important
        // flags override the content's own non-important styles.
        val style =
            "<style type=\"text/css\">div,body,p,span,h1,h2,h3,h4,strong{ color:rgba(255,255,255,0.6)!important;" +
                    "line-height:24px!important; \n font-size:15px!important; \n" +
                    " background-color:rgba(255,255,255,0)!important; text-align: left!important} \n" +
                    css + "\n" +
                    " pre{white-space: pre-wrap!important;}\n" +
                    " blockquote,ul,li{margin-left:10!important;margin-top:0!important;padding:0!important;list-style-type:none!important\uff1btext-indent:0!important;}\n" +
                    "</style>"
        // The script is placed after the body so the img elements already exist when it runs. The
        // trailing line breaks pad the bottom of the page.
        return "<html> " + style +
                " <body>" + content + " </body> " +
                scriptTag +
                "</br></br></br></br></br></br></html>"
    }

    /**
     * Stretches every image to full width while keeping its proportions through automatic height.
     */
    private val scriptTag: String =
        "<script type=\"text/javascript\"> " +
                "var imgs = document.getElementsByTagName('img'); " +
                "for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%'; imgs[i].style.height = 'auto'; " +
                "} " +
                "</script>"

    /**
     * Applies a fixed chain of regex rewrites in order, with each step working on the previous
     * result. The order matters: timestamps and emails are linked before anchors are rebuilt.
     */
    fun linkifyText(context: String): String {

        var result = context

        try {
            val patterns = ShowNotesPatterns

            val timestamp = patterns.timestampPattern
            // If it does not contain any HTML tags, add <br>s
            if (!result.contains("</?(br|p|a|div)>".toRegex())) {
                // Runs of two or more line breaks become a paragraph gap before single breaks are
                // converted, so "a\n\nb\nc" becomes "a<br><br>b<br>c". Swapping the two steps
                // would collapse every run into a single <br>.
                result = result.replace("[\\r\\n]{2,}".toRegex(), "<br><br>")
                result = result.replace("[\\r\\n]+".toRegex(), "<br>")
            }
            // Turn timestamp patterns into links
            result = result.replace(
                (timestamp + "(?!((?!<(a|img))[\\s\\S])*</(a|img)>)").toRegex()
            ) {
                var text = it.value

                // The two span-wrapped emoji fragments are removed, so only the time text is
                // parsed and shown as the link label.
                text =
                    patterns.normalizeText(text).replace("<span>\u2b55\ufe0f&nbsp;</span>", "")
                        .replace(
                            "<span>\u2b55\ufe0f&nbsp;<span>",
                            ""
                        )
                "<a href=\"soda://audioPlay?time=" + DateUtils.parseDurationSeconds(
                    text
                ) * 1000 + "\">$text</a>"
            }

            // Strip span tags around timestamps
            result = result.replace("<span>$timestamp</span>".toRegex()) {
                // Only the span tags around a matched timestamp are dropped; the timestamp text
                // itself stays.
                it.value.replace("</?span>".toRegex(), "")
            }

            // Turn email addresses into links
            result = result.replace(
                (Patterns.EMAIL_ADDRESS.toString() + "(?!((?!<(a|img))[\\s\\S])*(a|img|/)>)").toRegex()
            ) {
                "<a href=\"mailto:" + it.groups[0]?.value + "\">" + it.groups[0]?.value + "</a>"
            }

            // Turn heading tags into h4
            result = result.replace(patterns.headingOpenTag.toRegex(), "<h4>")
            // Heading open and close tags are normalized separately, so headings render as h4 with
            // the forced h4 style.
            result = result.replace(patterns.headingCloseTag.toRegex(), "</h4>")

            // Remove media tags
            result = result.replace(patterns.mediaTagPattern.toRegex(), "")

            // Turn Content into actual links
            result = result.replace(patterns.anchorTagPattern.toRegex()) {
                // For each anchor match, url is the text between the first '>' and the next '<'.
                // If either character is missing, url falls back to the whole match. For a match
                // such as <a>xyz</a>, url is xyz.
                var content = it.groups[0]?.value ?: ""
                val url = content.substringAfter(">", content).substringBefore("<", content)
                val hasHref = content.contains("href=")
                // Only the opening tag up to '>' is kept, which drops the original link text and
                // closing tag. The element is rebuilt below with a label made of url's part
                // between "://" and the next '/'.
                content = content.substringBefore(">")

                // An anchor without an href gets its own text as the target, so <a>xyz</a> becomes
                // <a href="xyz">xyz</a>.
                if (!hasHref) {
                    content += " href=\"$url\""
                }
                content =
                    content.replace(timestamp.toRegex()) { "soda://audioPlay?time=" + DateUtils.parseDurationSeconds(
                            patterns.normalizeText(it.value).replace("<span>\u2b55\ufe0f&nbsp;</span>", "")
                                .replace(
                                    "<span>\u2b55\ufe0f&nbsp;<span>",
                                    ""
                                )
                        ) * 1000 }
                    .replace("#t=", "")

                "$content>${url.substringAfter("://").substringBefore("/")}</a>"
            }


        } catch (e: Exception) {
            // A failing step is reported and logged, not rethrown. The caller gets the text as
            // rewritten up to that point.
            CrashReporter.reportException(e)
            e.printStackTrace()
        }

        return result
    }

    fun configureWebView(webView: WebView?, debug: Boolean) {
        if (webView == null) {
            return
        }
        val webSettings =
            webView.settings
        val cookieManager = CookieManager.getInstance()
        // CookieManager is a process-wide singleton, so this setting affects every WebView in the
        // app.
        cookieManager.setAcceptCookie(true)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView and exists only from Lollipop on.
            // flush persists cookies there, while older versions use CookieSyncManager.sync
            // instead.
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
        //支持JS
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        //设置本地资源文件
        webSettings.setAllowFileAccess(true)
        //支持一列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        //设置缩放图
        webSettings.setSupportZoom(true)
        // Pinch zoom is enabled, while the on-screen zoom buttons are hidden further down.
        webSettings.setBuiltInZoomControls(true)
        //不支持多个窗口
        webSettings.setSupportMultipleWindows(false)
        webSettings.setLoadWithOverviewMode(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAllowContentAccess(true)
        //设置文字大小
        webSettings.setTextZoom(100)
        // Geolocation data is stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(webView.context.filesDir.path)
        webSettings.setGeolocationEnabled(true)
        // Keeps the WebView's default user agent and appends a fixed token followed by the app's
        // version name, so pages can see which app version is loading them.
        webSettings.setUserAgentString(
            TextUtils.concat(
                webSettings.getUserAgentString(),
                String.format(
                    " ExampleCo/%s (Android)/",
                    AppInfoUtils.getVersionName(AppContext.getApplication())
                )
            ) as String
        )
        // Removes interfaces that some older system WebViews register by default, so page scripts
        // cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the debug flag; this is a static setting that applies to
            // every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(debug)
        }
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        //设置文字默认的编码
        webSettings.setDefaultTextEncodingName("UTF-8")
    }

    // 增加webView回调
    fun addJsBridge(webView: WebView, callBack: AndroidJsInterface.CallBack?) {
        //声明对象
        val androidJsInterface = AndroidJsInterface(webView)
        androidJsInterface.setCallBack(callBack)
        // Page scripts reach the bridge as window.androidJsInterface. Like any added interface, it
        // becomes visible only after the next page load.
        webView.addJavascriptInterface(androidJsInterface, "androidJsInterface")
    }

    /**
     * 解析Uri参数
     */
    fun parseUriParams(url: String): HashMap<String, String> {
        val parseUri = Uri.parse(url)
        // Only the text between the first and second '?' is read, with no URL decoding. For
        // "p?x=1&y=&w&z=2=3", the result is {x=1, y=, z=2}.
        val split = url.split("?")
        val hashMap = HashMap<String, String>()
        if (parseUri != null && split.size > 1 && split[1] != null) {
            for (key in split[1].split("&")) {
                // A pair without '=' is skipped. A value holding a second '=' keeps only the part
                // before it, and a repeated key keeps its last value.
                val s = key.split("=")
                if (s.size > 1) {
                    hashMap[s[0]] = s[1]
                }
            }
        }
        return hashMap
    }
}
