/*
 * Regex-annotated route handler that accepts every request, ignores its fields and starts
 * MainActivity with 2 as the second argument. It reports CODE_SUCCESS when that returns and
 * CODE_ERROR if it throws.
 */
package com.lormetia.soda.manager

import com.lormetia.soda.ui.main.MainActivity
import com.sankuai.waimai.router.annotation.RouterRegex
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriResult

@RouterRegex
class MainActivityRouteHandler : UriHandler() {
    protected override fun handleInternal(request: UriRequest, callback: UriCallback) {
        try {
            MainActivity.start(request.context, 2)
            callback.onComplete(UriResult.CODE_SUCCESS)
        } catch (e: Exception) {
            callback.onComplete(UriResult.CODE_ERROR)
        }
    }

    protected override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
