/*
 * Holds the state for a recommendation detail screen that has a paged reply list. loadRecommend
 * fetches the recommendation and publishes it and its episode summary as LiveData. loadReplies
 * then reads both values to request reply pages, so it does nothing until an episode with an id
 * has been loaded. The request observers call the listeners that the screen sets for replies,
 * failures, deletions and selection. Deletes also post beans on LiveDataBus channels so other
 * screens can refresh.
 */
package com.lormetia.soda.ui.comment

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.play.model.ReplyWrapper
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class RecommendDetailViewModel : BaseListViewModel<Reply>() {
    var dialog: BaseListDialog? = null
    private var replyListener: ((Reply?) -> Unit)? = null
    private var failureListener: (() -> Unit)? = null
    private var recommendSelectedListener: ((RecommendBean) -> Unit)? = null
    private var replyCallback: ((Reply?) -> Unit)? = null
        private val episodeLiveData = MutableLiveData<Episode>()
    fun getEpisode() = episodeLiveData
    fun setOnAnyFailure(failureListener: (() -> Unit)?) {
        this.failureListener = failureListener
    }

    fun getFailureListener() = failureListener

    fun setOnRecommendSelected(recommendSelectedListener: ((RecommendBean) -> Unit)?) {
        this.recommendSelectedListener = recommendSelectedListener
    }

    fun getRecommendSelectedListener() = recommendSelectedListener

    fun setOnReplyCallback(replyCallback: ((Reply?) -> Unit)?) {
        this.replyCallback = replyCallback
    }

    fun getReplyCallback() = replyCallback

    /**
     * The raw wrapper passes through parseRecommendWrapper before it reaches the observer. The
     * episode LiveData is set from this same response, and loadReplies depends on it.
     */
    fun loadRecommend(id: String) {
        SodaApi2.getRecommendDetail(id)
            .flatMap { mapWrapper(it) }
            .subscribe(object : BaseViewModelObserver<RecommendWapperBean>(this, false) {
                override fun onNext(data: RecommendWapperBean?) {
                    // A null response or a missing recommend_reason sets both LiveData values to
                    // null.
                    recommendLiveData.value = data?.recommend_reason
                    episodeLiveData.value = data?.recommend_reason?.episode_summary
                }
            })
    }

    private val recommendLiveData = MutableLiveData<RecommendBean>()

    fun getRecommendLiveData() = recommendLiveData


    /**
     * Its type is sent as the sort argument of every reply page request, and hot ordering is the
     * default.
     */
    var order = CommentOrderBy.ORDER_BY_HOT

    fun setListener(itemSelectListener: BaseListDialog.OnItemSelectListener?) {
        this.itemSelectListener = itemSelectListener
    }

    fun getItemSelectListener() = itemSelectListener

    private var itemSelectListener: BaseListDialog.OnItemSelectListener? = null

    fun setOnReplyListener(listener: ((Reply?) -> Unit)?) {
        this.replyListener = listener
    }

    fun getReplyListener() = replyListener


    /**
     * Display labels for the two sort choices, with hot first and time second.
     */
    val sortOptions = arrayListOf("热门排序", "时间排序")

    /**
     * lastScore is inherited and is sent with each page request. refresh resets it to 0 to start
     * over, and the same flag is passed to the page transformer and to the list observer.
     */
    fun loadReplies(refresh: Boolean = false) {
        if (refresh) {
            lastScore = 0L
        }
        // Without a loaded episode id no request is made, so loadRecommend must have completed
        // first. The recommendation id is sent as the string form of the LiveData value's id.
        this.episodeLiveData.value?.episode_id?.let { episodeId ->
            SodaApi2.listRecommendReplies(
                episodeId,
                recommendLiveData.value?.id.toString(),
                lastScore,
                order.type
            )
                .flatMap { mapPage(it) }
                .compose(createPageTransformer(refresh))
                .subscribe(object : BaseListObserver(this, refresh) {

                })
        }
    }

    var recommendClickListener: ((Int, View, RecommendBean) -> Unit)? = null

    var replyClickListener: ((Int, View, Reply) -> Unit)? = null

    /**
     * When recommendId is null the recommendation's own id fills the last argument, so both id
     * arguments are then the same string.
     */
    fun postReply(recommend: RecommendBean?, content: String?, recommendId: String? = null) {
        SodaApi2.createReply(recommend?.id.toString(), content, recommendId ?: recommend?.id.toString())
            .subscribe(object : BaseViewModelObserver<ReplyWrapper>(this) {
                // The failure listener runs before the base error handling.
                override fun onError(e: Throwable) {
                    failureListener?.invoke()
                    super.onError(e)
                }
                override fun onNext(data: ReplyWrapper?) {
                    replyListener?.invoke(data?.reply)
                }
            })
    }

    fun deleteRecommend(recommend: RecommendBean?) {
        recommend?.let {
            // A null recommend, or one whose id is 0, sends no request.
            if (it.id != 0L)
                SodaApi2.deleteRecommend(it.id)
                    .subscribe(DeleteRecommendObserver(it, this))
        }
    }

    fun deleteReply(reply: Reply?) {
        SodaApi2.deleteReply(reply?.id)
            .subscribe(object : BaseViewModelObserver<Any>(this) {
                override fun onNext(t: Any?) {
                    // Decrements the cached reply count in place and treats a missing count as 0,
                    // so a count of 5 becomes 4. The same bean is then broadcast on
                    // UPDATE_RECOMMEND_REPLY before the reply callback runs.
                    recommendLiveData.value?.stat?.replyCount = (recommendLiveData.value?.stat?.replyCount ?: 0) - 1
                    LiveDataBus.get().with("UPDATE_RECOMMEND_REPLY", RecommendBean::class.java)
                        .postValue(recommendLiveData.value)
                    replyCallback?.invoke(reply)
                }
            })
    }

    /**
     * liked selects which endpoint is called. On failure, ToggleReplyLikeObserver hands that same
     * liked value back to the callback.
     */
    fun likeRecommend(liked: Boolean, id: String?, callback: ((liked: Boolean) -> Unit)?) {
        (if (liked) SodaApi2.likeRecommendReason(id)
        else SodaApi2.cancelRecommendReasonReplyLike(id))
            .subscribe(ToggleReplyLikeObserver(callback, liked, this))
    }

    /**
     * No liked flag is sent, only the episode string goes to the toggle endpoint. The result is
     * broadcast by LikeRecommendObserver.
     */
    fun toggleRecommendLike(episode: String?, callback: (() -> Unit)?) {
        SodaApi2.toggleRecommendReasonLike(
            episode.toString()
        )
            .subscribe(LikeRecommendObserver(callback, this))
    }

    /**
     * Both mappers run inside flatMap, so each QsAutoLinkUtil call has to return a stream for its
     * input.
     */
    private fun mapWrapper(wrapper: RecommendWapperBean) = QsAutoLinkUtil.parseRecommendWrapper(wrapper)

    private fun mapPage(page: PageBean<ArrayList<Reply>>) = QsAutoLinkUtil.parseReplyPage(page)
}
