/*
 * Handles http and https URIs for the router and always accepts them. A URI containing a fixed
 * web-app path opens RodeWebViewActivity; every other URI opens WebViewActivity. If a launch
 * throws, the callback gets CODE_ERROR instead of CODE_SUCCESS.
 */
package com.lormetia.soda.manager

import com.lormetia.soda.ui.web.RodeWebViewActivity
import com.lormetia.soda.ui.web.WebViewActivity
import com.sankuai.waimai.router.annotation.RouterRegex
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriResult

@RouterRegex("http|https")
class WebUriHandler : UriHandler() {
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        try {
            // This match is case-sensitive and can be found anywhere in the URI string.
            if (request.uri.toString().contains("webapp.example/rode",false)){
                RodeWebViewActivity.launchActivity(request.context,request.uri.toString())
            }
            else{
                WebViewActivity.launchActivity(request.context,request.uri.toString())
            }
            callback.onComplete(UriResult.CODE_SUCCESS)
        }catch (e:Exception){
            callback.onComplete(UriResult.CODE_ERROR)
        }
    }

}
