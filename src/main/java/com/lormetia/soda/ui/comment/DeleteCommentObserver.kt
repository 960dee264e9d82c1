/*
 * Handles a successful deletion by showing the delete_success toast and posting the deleted
 * comment, which may be null, on the DELETE_COMMENT LiveDataBus channel; errors are left to the
 * base observer.
 */
package com.lormetia.soda.ui.comment

import android.app.Application
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils

class DeleteCommentObserver(val comment: Comment?, model: CommentViewModel) :
    BaseViewModelObserver<Any>(model) {

    override fun onNext(t: Any) {
        val application: Application = AppContext.getApplication()
        val string = AppContext.getApplication().getString(R.string.delete_success)
        ToastUtils.showShort(application, string)
        LiveDataBus.get().with("DELETE_COMMENT", Comment::class.java).postValue(comment)
    }
}
