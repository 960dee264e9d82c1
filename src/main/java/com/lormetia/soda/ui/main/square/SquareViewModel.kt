/*
 * Sends the square feed, like and subscribe requests through SodaApi2 and passes the results back
 * to the screen. loadList and fetchSquare request the same three activity types and parse the
 * responses with QsAutoLinkUtil.parseSquarePage. loadList pages by lastScore, runs through
 * createPageTransformer and reports to BaseListObserver. fetchSquare always starts at 0 and hands
 * the parsed list straight to a callback. Each like or subscribe action uses its own nested
 * BaseViewModelObserver subclass, which invokes the caller's callback on error, and for episodes
 * also on success.
 */
package com.lormetia.soda.ui.main.square

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class SquareViewModel : BaseListViewModel<SquareWrapper>() {
    fun updateRecommendLike(id: Long, error: () -> Unit) {
        // An id of 0 sends no request and never invokes the error callback.
        if (id == 0L) {
            return
        }
        SodaApi2.instance
            .toggleRecommendReasonLike(id.toString())
            .subscribe(RecommendLikeObserver(error, this))
    }

    class RecommendLikeObserver(private val callback: () -> Unit, model: SquareViewModel) :
        BaseViewModelObserver<RecommendWapperBean>(model, false) {
        /**
         * On success the updated recommend reason is posted under "UPDATE_EPISODE_RECOMMEND_LIKE",
         * so any screen observing that key receives it. The error callback runs only after the
         * base error handling.
         */
        override fun onNext(t: RecommendWapperBean) {
            LiveDataBus.get().with("UPDATE_EPISODE_RECOMMEND_LIKE", RecommendBean::class.java)
                .postValue(t.recommend_reason)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            callback.invoke()
        }
    }

    fun loadList(refresh: Boolean) {
        if (refresh) {
            // A refresh resets lastScore so the request starts from the beginning. Load-more calls
            // reuse the current value.
            lastScore = 0
        }
        // Activity types shown in the square feed
        SodaApi2.instance.getActivities(
            arrayOf(
                "1",
                "2",
                ActivityType.ACTIVITY_TYPE_CONTRIBUTION_AUDIT_PASS.value.toString()
            ), lastScore
        )
            .flatMap { QsAutoLinkUtil.parseSquarePage(it) }
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, refresh) {})
    }

    /**
     * lastScore is neither read nor changed here, so a later load-more continues from where
     * loadList stopped.
     */
    fun fetchSquare(callback: ((ArrayList<SquareWrapper>) -> Unit)?) {
        SodaApi2.instance.getActivities(
            arrayOf(
                "1",
                "2",
                ActivityType.ACTIVITY_TYPE_CONTRIBUTION_AUDIT_PASS.value.toString()
            ), 0
        )
            .flatMap { QsAutoLinkUtil.parseSquarePage(it) }
            .subscribe(SquareListObserver(callback, this))
    }

    class SquareListObserver(private val callback: ((ArrayList<SquareWrapper>) -> Unit)?, model: SquareViewModel) :
        BaseViewModelObserver<PageBean<ArrayList<SquareWrapper>>>(model) {
        override fun onNext(t: PageBean<ArrayList<SquareWrapper>>) {
            // A page with a null list never invokes the callback.
            t.list?.run {
                callback?.invoke(this)
            }
        }
    }

    /**
     * isLike chooses the like or cancel endpoint, and commentId is passed through as given,
     * including null.
     */
    fun setCommentLike(isLike: Boolean, commentId: String?, callback: ((Boolean) -> Unit)?) {
        val request = if (isLike) {
            SodaApi2.instance.likeComment(commentId)
        } else {
            SodaApi2.instance.cancelLikeComment(commentId)
        }
        request.subscribe(CommentLikeObserver(callback, isLike, this))
    }

    class CommentLikeObserver(private val callback: ((Boolean) -> Unit)?, private val like: Boolean, model: SquareViewModel) :
        BaseViewModelObserver<Comment>(model) {
        /**
         * On failure the callback receives the like value that was requested. Success invokes
         * nothing because onNext is empty.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            callback?.invoke(like)
        }

        override fun onNext(t: Comment) {
        }
    }

    fun subscribeEpisode(episodeId: String, callback: ((Boolean) -> Unit)?) {
        SodaApi2.instance.likeOrCancelEpisode(episodeId)
            .subscribe(EpisodeSubscribeObserver(callback, this))
    }

    class EpisodeSubscribeObserver(private val callback: ((Boolean) -> Unit)?, model: SquareViewModel) :
        BaseViewModelObserver<Episode>(model, false) {
        /**
         * The callback gets true when an Episode is returned and false on error. It is skipped
         * when the callback is null.
         */
        override fun onNext(t: Episode) {
            callback?.run {
                this.invoke(true)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            callback?.run {
                this.invoke(false)
            }
        }
    }
}
