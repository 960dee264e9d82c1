/*
 * Backs the play screen by holding the shown episode in currentEpisode and sending listener,
 * reward, comment, recommendation, follow, subscription and recharge requests for it. Several
 * calls read currentEpisode.value when invoked and return early if it or its episode_id is null,
 * so fetchEpisodeById must have posted a value first. Results reach the screen through nullable
 * callback properties that the screen assigns, or through LiveData and LiveDataBus posts.
 * commentMap caches timeline events keyed by playback time; loadAnchors fills it and rewardEpisode
 * prepends to it. Recharges pass through the pay observers and listeners, which end in
 * refreshEpisode or refreshAfterRecharge and then payFinishedCallback.
 */
package com.lormetia.soda.ui.play

import android.app.Activity
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.play.adapter.PlayCommentAdapter
import com.lormetia.soda.ui.play.model.CommentWrapper
import com.lormetia.soda.ui.play.model.Event
import com.lormetia.soda.ui.play.model.EventContainer
import com.lormetia.soda.ui.play.model.EventType
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PlayViewModel : BaseListViewModel<Event>() {

    var episodeCallback: ((Episode) -> Unit)? = null
    var commentAdapter: PlayCommentAdapter? = null
    var playbackPaused: Boolean = false

    var commentCallback: CommentCallback? = null
    var followFailedCallback: (() -> Unit)? = null
    var userSummariesCallback: ((users: ArrayList<User>) -> Unit)? = null
    var retryCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null
    var playStateCallback: ((Boolean) -> Unit)? = null
    var paymentCallback: ((Boolean, Int) -> Unit)? = null
    var rectCallback: ((Rect) -> Unit)? = null
    var autoPlay: Boolean = false

    val rewardedState = MutableLiveData(false)
    /**
     * Holds timeline events keyed by playback time. loadAnchors fills the entries, and a
     * successful reward prepends a reward event to the entry for its time.
     */
    val commentMap = HashMap<Long, ArrayList<Event>>()
    var rewardSuccessCallback: ((Rect) -> Unit)? = null
    var balanceNotEnoughCallback: ((Int) -> Unit)? = null

    /**
     * Kept so that startPlayback can dispose a pending timer before it starts a new one. The
     * timer's own tick also disposes it.
     */
    var timerSubscription: Disposable? = null
        private set
    var payFinishedCallback: (() -> Unit)? = null

    private val users = ArrayList<User>()

    private val loadingState = MutableLiveData<Boolean>()
    val recommendReason = MutableLiveData<RecommendBean>()

    /**
     * Records the lastTime of the latest loadAnchors call that was not a refresh. Refresh calls
     * leave it unchanged.
     */
    var pageSize: Long = 15L

    val currentEpisode: MutableLiveData<Episode> = MutableLiveData()

    /**
     * Fetches the current episode's listeners and passes their user summaries to
     * userSummariesCallback. An empty or missing list is replaced by a one-item list holding the
     * cached user, or a blank User when none is cached, so the callback does not receive an empty
     * list.
     */
    fun loadUserSummaries() {
        SodaApi2.listEpisodeListeners(currentEpisode.value?.episode_id)
            .subscribe(object :
                BaseViewModelObserver<Listener>(this, false, false) {
                override fun onNext(t: Listener?) {
                    t?.run {
                        val currentUsers = user_summaries
                        var summaries = if (currentUsers.isNullOrEmpty()) {
                            val list = ArrayList<User>()
                            list.add(User.loadCachedUser() ?: User())
                            list
                        } else {
                            currentUsers
                        }
                        userSummariesCallback?.invoke(summaries)
                    }
                }

            })
    }

    /**
     * Sends a reward of amount 1 at the given playback time. Any type other than TYP_NORMAL goes
     * to the contribution endpoint.
     */
    fun rewardEpisode(rewardedEpisodeId: String, time: Long, rect: Rect, typ: EpisodeType) {
        val observable = if (typ == EpisodeType.TYP_NORMAL) {
            SodaApi2.rewardEpisode(rewardedEpisodeId, 1, time)
        } else {
            SodaApi2.rewardContribution(rewardedEpisodeId, 1, time)
        }
        observable
            .subscribe(object : BaseViewModelObserver<Any>(this, false, true) {

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A 400 with this reason is reported only through balanceNotEnoughCallback(1)
                    // and skips the message toast. super.onError still runs first.
                    if (e is QSExceptionV4 && e.code == 400 && e.reason == "ERROR_REASON_USER_BALANCE_NOT_ENOUGH") {
                        balanceNotEnoughCallback?.invoke(1)
                        return
                    }
                    (e as? QSExceptionV4)?.message?.run { showShortMsg(this) }
                }

                override fun onNext(t: Any) {
                    val reward = Event(
                        EventType.EVENT_TYPE_REWARD.name, EventContainer(
                            null,
                            RewardOrder(null, null, null, null, 0, 0, null, User.loadCachedUser() ?: User(), currentEpisode.value?.podcast_summary)
                        )
                    )
                    // The reward event, built from the cached user and the episode's podcast, goes
                    // to the head of this time's list. For example, time 30 with no entry gets a
                    // new one-item list.
                    if (commentMap.containsKey(time)) {
                        val list = commentMap[time] ?: ArrayList()
                        list.add(0, reward)
                    } else {
                        val list = ArrayList<Event>()
                        list.add(0, reward)
                        commentMap[time] = list
                    }
                    // The log labels the type with the Chinese words for an episode or a
                    // contribution.
                    val episodeType = if (typ == EpisodeType.TYP_NORMAL) "单集" else "稿件"
                    QsAppLogWrapper.sendEvent(
                        "reward_episode_success", mapOf(
                            "episode_id" to rewardedEpisodeId,
                            "amount" to 1,
                            "episode_type" to episodeType
                        )
                    )
                    rewardSuccessCallback?.invoke(rect)
                }

            })
    }

    /**
     * Fires once after one second on the main thread. It uploads the trace only if audio is still
     * playing, clears the syncing flag that startPlayback set, then disposes its own subscription.
     */
    fun startTimer() {
        timerSubscription = Observable.timer(1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (QSAudioManager.isPlaying()) QSAudioManager.uploadTrace()
                QSAudioManager.syncing = false
                timerSubscription?.dispose()
            }
    }

    /**
     * Clears only the private users list; commentMap and currentEpisode are kept.
     */
    fun clear() {
        users.clear()
    }

    /**
     * Posts a new comment on the current episode at max(position, 0), so a position of -500 is
     * sent as 0. On failure commentCallback receives the original text, the clamped time and the
     * error.
     */
    fun loadComments(context: String, position: Long) {
        val episodeId = currentEpisode.value?.episode_id ?: return
        val time = Math.max(position, 0)
        SodaApi2.createComment(episodeId, context, time)
            .subscribe(object : BaseViewModelObserver<CommentWrapper>(this) {

                override fun onNext(t: CommentWrapper?) {
                    commentCallback?.onComment(t?.comment)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    commentCallback?.onError(context, time, e)
                }
            })
    }

    /**
     * Logs the click before the request, so the click is logged even when a null episode_id makes
     * the call return without sending anything. On success it broadcasts the episode on
     * UPDATE_EPISODE and publishes the returned reason; on failure recommendReason is set to null.
     */
    fun recommendEpisode(recommend_reason: String) {
        val episode = currentEpisode.value ?: return

        QsAppLogWrapper.onEventEpisode(
            "recommend_episode_click",
            episode,
            mapOf("scene" to "播放页推荐")
        )

        SodaApi2.createRecommendReason(
            episode.episode_id ?: return,
            recommend_reason
        )
            .subscribe(object : BaseViewModelObserver<RecommendWapperBean>(this) {
                override fun onNext(bean: RecommendWapperBean?) {
                    LiveDataBus.get()
                        .with("UPDATE_EPISODE", Episode::class.java)
                        .postValue(currentEpisode.value)
                    this@PlayViewModel.recommendReason.postValue(bean?.recommend_reason)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    recommendReason.postValue(null)
                }
            })
    }

    /**
     * Channel 0 creates an order handled by PayCallbackObserver, matching the channel it registers
     * with PayManager.
     */
    fun payWithAlipay(context: Activity, amount: Float) {
        SodaApi2.createRechargeOrder(0, amount)
            .subscribe(PayCallbackObserver(context, this))
    }

    /**
     * Channel 1 creates an order handled by WechatPayObserver, matching the channel it registers
     * with PayManager.
     */
    fun payWithWeChat(context: Activity, amount: Float) {
        SodaApi2.createRechargeOrder(1, amount)
            .subscribe(WechatPayObserver(context, this))
    }

    /**
     * Flips is_followed on the first author before the request is sent. If the request fails, it
     * flips the flag back and calls followFailedCallback; on success it broadcasts the episode on
     * UPDATE_EPISODE.
     */
    fun toggleAuthorFollow() {
        val user = currentEpisode.value?.podcast_summary?.author_summaries?.firstOrNull()
        user?.run {
            is_followed = !is_followed
            SodaApi2.setFollowUser(user_id, is_followed)
                .subscribe(object : BaseViewModelObserver<Any>(this@PlayViewModel) {
                    override fun onNext(ignored: Any?) {
                        LiveDataBus.get()
                            .with("UPDATE_EPISODE", Episode::class.java)
                            .postValue(currentEpisode.value)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        user.is_followed = !user.is_followed
                        followFailedCallback?.invoke()
                    }
                })
        }
    }

    /**
     * Sends the current episode id and base_trace as they are, even if null, and reports the
     * outcome as true or false through playStateCallback.
     */
    fun reportPlayTrace() {
        val episodeId = currentEpisode.value?.episode_id
        val baseTrace = currentEpisode.value?.base_trace
        SodaApi2.likeOrCancelEpisode(episodeId, baseTrace)
            .subscribe(object : BaseViewModelObserver<Episode>(this, false, false) {
                override fun onNext(t: Episode?) {
                    playStateCallback?.invoke(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    playStateCallback?.invoke(false)
                }
            })
    }

    /**
     * Fills currentEpisode through EpisodeTraceObserver, which keeps the player's base_trace when
     * the ids match.
     */
    fun fetchEpisodeById(episodeId: String?) {
        SodaApi2.getEpisodeDetail(episodeId)
            .subscribe(EpisodeTraceObserver(episodeId, this))
    }

    /**
     * When no list is loading, clears any playing episode and sets syncing. In every case it
     * restarts the one-second timer, whose tick clears syncing again.
     */
    fun startPlayback() {
        if (!QSAudioManager.loadingList) {
            if (QSAudioManager.isPlaying()) {
                QSAudioManager.clearPlayingEpisode()
            }
            QSAudioManager.syncing = true
        }
        // Disposing first stops an earlier pending tick from firing as well.
        timerSubscription?.dispose()
        startTimer()
    }

    /**
     * Fetches timeline anchors from start with lastTime, then requests the events at those times
     * with the fixed type arguments, and stores each returned list in commentMap. A refresh clears
     * commentMap first; otherwise lastTime is saved in pageSize.
     */
    fun loadAnchors(start: Long = 0, lastTime: Long = 15L, refresh: Boolean = false) {
        val episode = currentEpisode.value ?: return
        if (refresh) {
            commentMap.clear()
        } else {
            pageSize = lastTime
        }
        var episodeId = episode.episode_id
        // An empty or null id stops here. Otherwise the id must parse as a Long for the timeline
        // request.
        if (episodeId.isNullOrEmpty()) return
        val id = episodeId.toLong()
        SodaApi2.getTimeline(id, start, lastTime)
            .flatMap {
                val timeLines = it.timeline.anchors
                val len = timeLines.size
                val timeArray = arrayOfNulls<String>(len)
                timeLines.forEachIndexed { i, wrapper ->
                    val longTime = wrapper.second
                    // On a refresh, each anchor past index 40 only gets an empty commentMap entry
                    // and its timeArray slot stays null. For example, with 50 anchors, indices 41
                    // to 49 are prefilled with empty lists.
                    if (refresh && i > 40) {
                        this.commentMap[longTime] = ArrayList()
                    } else timeArray[i] = longTime.toString()
                }
                if (len == 0) null
                else SodaApi2.listAnchorEvents(id, timeArray, arrayOf("1", "4"))
            }
            .flatMap { QsAutoLinkUtil.parseEventMap(it) }
            .subscribe { t ->
                val anchorMap = t.responseMap
                // Each key in the response replaces any existing entry, and a key without a
                // wrapper maps to an empty list.
                for (key in anchorMap!!.keys) {
                    val wrapper = anchorMap[key]
                    commentMap[key] = wrapper?.events ?: ArrayList()
                }
            }
    }

    /**
     * Requires a podcast that has a podcast_id. It sends the podcast's current is_subscribe,
     * copies the returned is_subscribe onto the summary, and broadcasts the summary on
     * update_subscribe.
     */
    fun subscribePodcast() {
        val podcast = currentEpisode.value?.podcast_summary ?: return
        podcast.podcast_id ?: return

        SodaApi2.subscribePodcast(podcast, podcast.is_subscribe, podcast.base_trace)
            .subscribe(object : BaseViewModelObserver<Podcast>(this, false, false) {
                override fun onNext(t: Podcast?) {
                    t?.run {
                        currentEpisode.value?.podcast_summary?.is_subscribe = is_subscribe
                        LiveDataBus.get()
                            .with("update_subscribe", Podcast::class.java)
                            .postValue(currentEpisode.value?.podcast_summary)
                    }
                }

                // Failure uses followFailedCallback, the same callback a failed author follow
                // uses.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    followFailedCallback?.invoke()
                }

            })
    }

    /**
     * Contributions follow the author, and every other type subscribes to the podcast. Nothing
     * happens without a current episode.
     */
    fun followOrSubscribe() {
        currentEpisode.value?.run {
            if (typ == EpisodeType.TYP_CONTRIBUTION) {
                toggleAuthorFollow()
            } else {
                subscribePodcast()
            }
        }
    }

    /**
     * Called by WechatPayResultListener. It confirms the order, passing the id as text, and fires
     * payFinishedCallback when a value is emitted.
     */
    fun refreshAfterRecharge(orderId: Long) {
        SodaApi2.confirmWeixinPay(orderId.toString())
            .subscribe {
                payFinishedCallback?.invoke()
            }
    }

    /**
     * Called by PayResultListener. It confirms the order through aliPayConfirm and does not reload
     * the episode.
     */
    fun refreshEpisode(orderId: Long) {
        SodaApi2.aliPayConfirm(orderId.toString())
            .subscribe { payFinishedCallback?.invoke() }
    }
}
