/*
 * Observes a reply like request and acts only on failure, where it hands the original liked flag
 * back to the callback.
 */
package com.lormetia.soda.ui.comment

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.play.model.Reply

internal class ToggleReplyLikeObserver(private val callback: ((liked: Boolean) -> Unit)?, private val liked: Boolean, viewModel: RecommendDetailViewModel) : BaseViewModelObserver<Reply>(viewModel) {
    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(liked)
    }

    /**
     * Success needs no handling here.
     */
    override fun onNext(t: Reply?) {}
}
