/*
 * Reports a failed like or unlike by passing the requested isLike value to the callback; a
 * successful response is ignored.
 */
package com.lormetia.soda.ui.comment

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.play.model.Comment

class LikeCommentObserver(val callback: ((Boolean) -> Unit)?, val isLike: Boolean, model: CommentViewModel) :
    BaseViewModelObserver<Comment>(model) {
    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(isLike)
    }

    override fun onNext(t: Comment) {
    }
}
