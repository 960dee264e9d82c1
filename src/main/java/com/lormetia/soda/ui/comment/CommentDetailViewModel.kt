/*
 * Backs a comment detail screen that shows one comment, its episode and a paged list of replies.
 * loadEpisode first fetches the comment, passes it through QsAutoLinkUtil and stores it in the
 * comment LiveData, and then fetches the episode. loadReplies needs both the episode id and the
 * selected comment id, so it only does useful work after loadEpisode has delivered an episode.
 * Results of posting, deleting and liking are not exposed as LiveData: they are reported through
 * the nullable callback fields, which the screen must assign before calling these methods.
 */
package com.lormetia.soda.ui.comment

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.play.model.ReplyWrapper
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class CommentDetailViewModel : BaseListViewModel<Reply>() {
    val episodeLiveData = MutableLiveData<Episode>()
    private val selectedComment = MutableLiveData<Comment>()

    var dialog: BaseListDialog? = null
    var dialogCallback: BaseListDialog.OnItemSelectListener? = null
    /**
     * Read as orderBy.type by loadReplies, so a change takes effect on the next load and should
     * normally be followed by a refresh.
     */
    var orderBy = CommentOrderBy.ORDER_BY_HOT
    var time: Long = 0L
    var commentClickListener: ((Int, View, Comment) -> Unit)? = null
    var replyClickListener: ((Int, View, Reply) -> Unit)? = null
    var onReplyAdded: ((Reply?) -> Unit)? = null
    var onReplyFailed: (() -> Unit)? = null
    var onCommentDeleted: ((Comment?) -> Unit)? = null
    var onReplyDeleted: ((Reply?) -> Unit)? = null

    fun getCommentLiveData(): MutableLiveData<Comment> = selectedComment
    val orderOptions = arrayListOf(
        "热门排序",
        "时间排序"
    )

    /**
     * The two requests run one after the other. The episode request is made only after the comment
     * detail has been parsed, so the selected comment is set before episodeLiveData receives a
     * value.
     */
    fun loadEpisode(episodeId: String?, commentId: String?) {
        SodaApi2.getCommentDetail(commentId)
            .flatMap { wrapper -> QsAutoLinkUtil.parseCommentWrapper(wrapper) }
            .flatMap { commentWrapper ->
                getCommentLiveData().value = commentWrapper?.comment
                SodaApi2.getEpisodeDetail(episodeId)
            }

            .subscribe(object : BaseViewModelObserver<Episode>(this, false) {
                override fun onNext(episode: Episode) {
                    episodeLiveData.value = episode
                }
            })
    }

    fun loadReplies(isRefresh: Boolean) {
        // A refresh restarts paging from score 0. Otherwise the inherited lastScore is sent, which
        // continues from where the previous page ended.
        if (isRefresh) lastScore = 0

        // If no episode has loaded yet, nothing is requested and no list observer is notified. A
        // null selected comment id is still passed through to the request.
        episodeLiveData.value?.episode_id?.let { episodeId ->
            SodaApi2.listCommentReplies(
                episodeId,
                getCommentLiveData().value?.id,
                lastScore,
                orderBy.type
            )
                .flatMap { pageBean -> QsAutoLinkUtil.parseReplyPage(pageBean) }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {})
        }
    }



    fun postReply(comment: Comment?, content: String?, replyId: String?, episodeCommentCreationInfo: Long) {
        // The reply target is replyId when answering a reply, otherwise the comment's own id. For
        // a top-level reply, the same id is therefore sent both as the comment id and as the
        // target.
        val commentId = replyId ?: comment?.id
        SodaApi2.createCommentReply(comment?.id, content, commentId, episodeCommentCreationInfo)
            .subscribe(object : BaseViewModelObserver<ReplyWrapper>(this) {
                override fun onNext(t: ReplyWrapper?) {
                    onReplyAdded?.invoke(t?.reply)
                }

                // The failure callback runs before the base error handling, so the screen can undo
                // its optimistic state first.
                override fun onError(e: Throwable) {
                    onReplyFailed?.invoke()
                    super.onError(e)
                }
            })
    }

    fun deleteComment(comment: Comment?) {
        SodaApi2.deleteComment(comment?.id)
            .subscribe(object : BaseViewModelObserver<Any>(this) {
                override fun onNext(t: Any?) {
                    onCommentDeleted?.invoke(comment)
                }
            })
    }

    fun deleteReply(reply: Reply?) {
        SodaApi2.deleteReply(reply?.id)
            .subscribe(object : BaseViewModelObserver<Any>(this) {
                override fun onNext(t: Any?) {
                    onReplyDeleted?.invoke(reply)
                }
            })
    }

    /**
     * isLiked is the requested new state: true sends a like and false cancels one. On success, the
     * currently selected comment is posted on the bus key, not the Comment returned by the server.
     * On error, onFailed receives the same isLiked so the caller can restore the opposite state.
     */
    fun toggleCommentLike(isLiked: Boolean, commentId: String?, onFailed: ((Boolean) -> Unit)?) {
        val observable = if (isLiked) {
            SodaApi2.likeComment(commentId)
        } else {
            SodaApi2.cancelLikeComment(commentId)
        }
        observable.subscribe(object : BaseViewModelObserver<Comment>(this) {
            override fun onNext(t: Comment?) {
                LiveDataBus.get().with("UPDATE_COMMENT_LIKE_COUNT", Comment::class.java)
                    .postValue(getCommentLiveData().value)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onFailed?.invoke(isLiked)
            }
        })
    }

    /**
     * This follows the same pattern as toggleCommentLike, but success has no effect here; only
     * failure is reported, through onFailed(isLiked).
     */
    fun toggleReplyLike(isLiked: Boolean, replyId: String?, onFailed: ((Boolean) -> Unit)?) {
        val observable = if (isLiked) {
            SodaApi2.likeReply(replyId)
        } else {
            SodaApi2.cancelReplyLike(replyId)
        }
        observable.subscribe(object : BaseViewModelObserver<Reply>(this) {
            override fun onNext(t: Reply?) {
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onFailed?.invoke(isLiked)
            }
        })
    }
}
