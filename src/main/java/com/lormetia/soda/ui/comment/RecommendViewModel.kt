/*
 * Handles the recommendation reasons of one episode: it sends a new reason, posts replies, toggles
 * likes and loads the list page by page through SodaApi2. Results go back to the host through the
 * nullable callback fields and through LiveDataBus posts. Set episode before calling
 * sendRecommendReason or loadRecommendList. Without it, sending does nothing and loading asks for
 * a null episode id.
 */
package com.lormetia.soda.ui.comment

import android.view.View
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.play.model.ReplyWrapper
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecommendViewModel : BaseListViewModel<RecommendBean>() {
    var episode: Episode? = null
    var recommendReasonCallback: ((RecommendBean) -> Unit?)? = null
    var itemClickListener: ((position: Int, view: View, model: RecommendBean) -> Unit)? = null
    var sendErrorCallback: (() -> Unit)? = null
    var updateCallback: (() -> Unit)? = null
    var dialogCallback: BaseListDialog.OnItemSelectListener? = null
    var listDialog: BaseListDialog? = null
    var replyCallback: ((model: RecommendBean?, reply: Reply) -> Unit?)? = null
    var replyErrorCallback: (() -> Unit)? = null
    var orderBy: CommentOrderBy = CommentOrderBy.ORDER_BY_HOT
    val orderOptions = arrayListOf("热门排序", "时间排序")

    fun sendRecommendReason(recommendReason: String) {
        // Both a null episode and a null episode_id end the call silently, with no request and no
        // error callback.
        episode?.apply {
            QsAppLogWrapper.onEventEpisode("recommend_episode_click", this, mapOf("scene" to "播放页推荐"))
            episode_id?.let { ep_id ->
                SodaApi2.createRecommendReason(ep_id, recommendReason).subscribe(
                    object : BaseViewModelObserver<RecommendWapperBean>(this@RecommendViewModel) {
                        override fun onNext(t: RecommendWapperBean) {
                            recommendReasonCallback?.invoke(t.recommend_reason)
                            // The 220 ms wait runs on an IO coroutine, then a main-dispatcher
                            // coroutine runs updateCallback and posts the episode. That episode
                            // object is the one held before the request; the response is not
                            // copied into it.
                            GlobalScope.launch(Dispatchers.IO) {
                                delay(220)
                                GlobalScope.launch(Dispatchers.Main) {
                                    updateCallback?.invoke()
                                    LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java).postValue(episode)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            // The base observer's error handling runs first, then the caller's
                            // sendErrorCallback.
                            super.onError(e)
                            sendErrorCallback?.invoke()
                        }
                    })
            }
        }
    }

    fun postReply(recommendBean: RecommendBean?, text: String?) {
        SodaApi2.createReply(
            recommendBean?.id.toString(),
            text
        ).subscribe(object : BaseViewModelObserver<ReplyWrapper>(this) {
            override fun onNext(t: ReplyWrapper) {
                // The callback fires only when the response carries a reply, and it gets back the
                // same bean that was passed in.
                t.reply?.let { reply -> replyCallback?.invoke(recommendBean, reply) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                replyErrorCallback?.invoke()
            }
        })
    }

    fun likeRecommend(recommendId: Long, error: () -> Unit) {
        // An id of 0 returns at once without a request and without calling error.
        if (recommendId == 0L) return
        SodaApi2.toggleRecommendReasonLike(recommendId.toString()).subscribe(
            object :
                BaseViewModelObserver<RecommendWapperBean>(this@RecommendViewModel, false) {
                override fun onNext(t: RecommendWapperBean) {
                    updateCallback?.invoke()
                    // Other observers get the updated bean from the server on the
                    // "UPDATE_EPISODE_RECOMMEND_LIKE" channel.
                    LiveDataBus.get().with("UPDATE_EPISODE_RECOMMEND_LIKE", RecommendBean::class.java).postValue(t.recommend_reason)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    error()
                }
            })
    }

    fun loadRecommendList(refresh: Boolean) {
        // On refresh, lastScore goes back to 0 before it is sent along with the page size of 20.
        // The same refresh flag also tells createPageTransformer how to handle the page.
        if (refresh) {
            lastScore = 0
        }
        SodaApi2.getEpisodeRecommendReasons(episode?.episode_id, 20, lastScore)
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, true) {})
    }

}
