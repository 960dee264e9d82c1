/*
 * handleInternal completes the router callback once on every path. The app's own scheme is
 * answered as not found without asking the system, any other URI is answered with success once
 * startActivity returns, and with not found when no activity resolves it.
 */
package com.lormetia.soda.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriResult

/**
 * Last child of AppUriRouter: a URI that no other handler took is offered to the system as a
 * view intent; 404 when nothing can open it, or when it is an app link (soda://) that no route
 * knows.
 */
class FallbackUriHandler : UriHandler() {
    /**
     * Always true, so this handler must stay the last child, or it would take URIs away from every
     * handler after it.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        // The system hands a soda:// link back to RouterActivity, so an unknown one ends here.
        if (request.uri.scheme == "soda") {
            callback.onComplete(UriResult.CODE_NOT_FOUND)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, request.uri)
        if (request.context !is Activity) {
            // Starting an activity from a context that is not an Activity requires this flag;
            // without it Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            request.context.startActivity(intent)
            callback.onComplete(UriResult.CODE_SUCCESS)
        } catch (e: ActivityNotFoundException) {
            callback.onComplete(UriResult.CODE_NOT_FOUND)
        }
    }
}
