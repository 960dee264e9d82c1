/*
 * Regex-annotated handler that accepts every request but does nothing with it and does not call
 * the callback.
 */
package com.lormetia.soda.manager

import com.sankuai.waimai.router.annotation.RouterRegex
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

@RouterRegex
class NoopRegexHandler : UriHandler() {
    protected override fun handleInternal(request: UriRequest, callback: UriCallback) {
    }

    protected override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
