/*
 * Drives the comment list for one episode: posting, replying, deleting, liking and paging
 * comments. Posting and both fetch calls need episode to be set first, because they return early
 * when it has no id. Results reach the UI only through the nullable callback fields the caller
 * assigns. Paging runs through the inherited list machinery, with sortOrder and lastScore forming
 * the query.
 */
package com.lormetia.soda.ui.comment

import android.view.View
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.CommentWrapper
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.play.model.ReplyWrapper
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlin.math.max

class CommentViewModel : BaseListViewModel<Comment>() {
    var episode: Episode? = null
    var dialogListener: BaseListDialog.OnItemSelectListener? = null
    var listDialog: BaseListDialog? = null
    var commentCallback: ((Comment) -> Unit)? = null
    var commentErrorCallback: (() -> Unit)? = null
    var itemClickListener: ((Int, View, Comment) -> Unit)? = null
    var replyCallback: ((Comment?, Reply?) -> Unit)? = null
    var replyErrorCallback: (() -> Unit)? = null
    val timestamp: Long = 0L
    /**
     * Its type is sent with every page request made by refreshComments and fetchComments.
     */
    var sortOrder = CommentOrderBy.ORDER_BY_HOT
    val sortOptions = arrayListOf("热门排序", "时间排序")

    fun postComment(context: String, replyId: Long) {
        // When there is no episode or episode_id, nothing is sent and no callback fires.
        val episodeId = episode?.episode_id ?: return
        // A negative replyId is clamped, so -1 is sent as 0.
        SodaApi2.postComment(episodeId, context, max(replyId, 0L)).subscribe(object :
            BaseViewModelObserver<CommentWrapper>(this) {
            override fun onNext(s: CommentWrapper) {
                commentCallback?.invoke(s.comment)
            }

            // The base observer's error handling runs before commentErrorCallback.
            override fun onError(e: Throwable) {
                super.onError(e)
                commentErrorCallback?.invoke()
            }
        })
    }

    fun replyToComment(comment: Comment?, content: String?, rootId: String?, qsId: Long) {
        // A null rootId falls back to the replied comment's own id, so a reply to a top-level
        // comment uses that comment as its root; on success the original comment is handed back
        // with the new reply.
        SodaApi2.replyToComment(
            comment?.id,
            content,
            rootId ?: comment?.id,
            qsId
        ).subscribe(object : BaseViewModelObserver<ReplyWrapper>(this) {
            override fun onNext(s: ReplyWrapper) {
                replyCallback?.invoke(comment, s.reply)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                replyErrorCallback?.invoke()
            }
        })
    }

    fun deleteComment(comment: Comment?) {
        SodaApi2.deleteComment(comment?.id).subscribe(DeleteCommentObserver(comment, this))
    }

    /**
     * isLike picks the like or unlike endpoint; the callback fires only on failure.
     */
    fun toggleLike(isLike: Boolean, commentId: String?, callback: ((Boolean) -> Unit)?) {
        val observable =
            if (isLike) SodaApi2.likeComment(commentId) else SodaApi2.unlikeComment(commentId)
        observable.subscribe(LikeCommentObserver(callback, isLike, this))
    }

    fun refreshComments(refresh: Boolean) {
        // Resetting the cursor to 0 starts paging from the first page; a non-refresh call
        // continues from the current lastScore.
        if (refresh) lastScore = 0L
        // The cursor reset above still happens when this returns early.
        val id = episode?.episode_id ?: return
        // Each page is parsed by QsAutoLinkUtil, then goes through the page transformer and the
        // list observer with the same refresh flag.
        SodaApi2.fetchCommentPage(id, lastScore, sortOrder.type)
            .flatMap { result -> QsAutoLinkUtil.parseCommentPage(result) }
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, refresh) {})
    }

    fun fetchComments(result: (ArrayList<Comment>) -> Unit) {
        val id = episode?.episode_id ?: return
        // Always fetches from cursor 0 and does not touch lastScore, so it does not disturb
        // paging done by refreshComments.
        SodaApi2.fetchCommentPage(id, 0L, sortOrder.type).subscribe { t ->
            val list = t.list
            // A page with a null list never invokes result.
            if (list != null) {
                result(list)
            }
        }
    }
}
