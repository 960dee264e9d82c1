/*
 * Regex-annotated route handler that accepts every request and launches a mini program through
 * IWXAPI. It reads the user name and path from the Bundle that the router stores as the request's
 * intent extra.
 */
package com.lormetia.soda.manager

import android.os.Bundle
import com.sankuai.waimai.router.annotation.RouterRegex
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriResult
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLDecoder

@RouterRegex
class WxMiniProgramHandler : UriHandler() {
    private var api: IWXAPI? = null
    protected override fun handleInternal(request: UriRequest, callback: UriCallback) {
        try {
            // The API object is created on the first request and reused by this handler instance.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(request.context, "YOUR_WX_APP_ID")
            }
            val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
            // A missing bundle fails Kotlin's null check and a missing path makes decode throw;
            // both end in CODE_ERROR through the catch.
            var bundle: Bundle = request.getField(Bundle::class.java, "com.sankuai.waimai.router.activity.intent_extra")
            req.userName = bundle.getString("username")
            req.path = URLDecoder.decode(bundle.getString("path"))
            api?.sendReq(req)
            callback.onComplete(UriResult.CODE_SUCCESS)
        } catch (e: Exception) {
            callback.onComplete(UriResult.CODE_ERROR)
        }
    }

    protected override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
