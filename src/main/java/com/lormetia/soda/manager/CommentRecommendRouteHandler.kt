/*
 * Regex-annotated route handler that claims every request and opens the comment recommendation
 * screen for the request's episodeId field, passing 1 as the last argument. Any exception while
 * starting it is reported as CODE_ERROR instead of escaping.
 */
package com.lormetia.soda.manager

import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.sankuai.waimai.router.annotation.RouterRegex
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriResult

@RouterRegex
class CommentRecommendRouteHandler : UriHandler() {
    protected override fun handleInternal(request: UriRequest, callback: UriCallback) {
        try {
            CommentRecommendActivity.startWithEpisodeId(request.context, request.getStringField("episodeId", null), 1)
            callback.onComplete(UriResult.CODE_SUCCESS)
        } catch (e: Exception) {
            callback.onComplete(UriResult.CODE_ERROR)
        }
    }

    protected override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
