/*
 * Holds the episode detail screen's state in episodeData and runs its network actions through
 * SodaApi2, each with a BaseViewModelObserver bound to this model. loadEpisode fills episodeData.
 * followAuthor, recommendEpisode, subscribePodcast and applyCoverColor read episodeData, so their
 * success handling does nothing until an episode has been loaded. Results go out through callbacks
 * and through the LiveDataBus keys "UPDATE_FOLLOW", "UPDATE_EPISODE" and "update_subscribe".
 */
package com.lormetia.soda.ui.episode.presenter

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.guomai.GuoMaiWrapper
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

open class EpisodeViewModel() : BaseViewModel() {

    /**
     * On success it posts the first author summary of the loaded episode's podcast to
     * "UPDATE_FOLLOW". The callback is invoked only on error, and then with false.
     */
    fun followAuthor(
        podcastId: String?,
        isSubscribe: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        SodaApi2.followUser(podcastId, isSubscribe)
            .subscribe(object : BaseViewModelObserver<Any>(this@EpisodeViewModel) {
                override fun onNext(t: Any) {
                    episodeData.value?.podcast_summary?.author_summaries?.firstOrNull()?.let {
                        LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).postValue(it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback?.invoke(false)
                }
            })
    }

    /**
     * episodeData is the one shared source for every action below, and it is read through .value
     * at the moment each response arrives.
     */
    val episodeData = MutableLiveData<Episode>()
    var recommendCallback: ((recommendReason: RecommendBean?) -> Unit)? = null
    /**
     * coverColor stays this gray until applyCoverColor derives it from the cover's main_color.
     */
    var coverColor = Color.parseColor("#4c4c4c")
    /**
     * textColor stays 0 until applyCoverColor runs.
     */
    var textColor = 0

    fun loadGuoMai(callback: ((GuoMaiWrapper) -> Unit)?) {
        val api = SodaApi2.guoMaiWrapper
        // When SodaApi2.guoMaiWrapper is null nothing is loaded and the callback is never called.
        if (api != null) {
            api.subscribe { it1 -> callback?.invoke(it1) }
        }
    }

    fun loadEpisode(episodeId: String?) {
        SodaApi2.getEpisodeDetail(
            episodeId
        ).subscribe(object : BaseViewModelObserver<Episode>(this, false) {
            override fun onNext(t: Episode) {
                showDataEmptyView(false)
                //合并trace信息
                val traceBean = episodeData.value?.base_trace
                // A trace already held from an earlier value replaces the fresh response's
                // base_trace, so it survives a reload.
                if (traceBean != null) {
                    t.base_trace = traceBean
                }
                episodeData.value = t
            }
        })
    }

    fun applyCoverColor() {
        // This does nothing while mContext is null, and both colors keep their previous values.
        mContext?.let {
            coverColor = ColorUtils.parseHexColor(episodeData.value?.cover_image?.main_color)
            // A brightness below 0.4 or above 0.97 gives a fixed translucent white for text. In
            // between, for example at 0.5, the text takes the cover color itself.
            textColor = if (ColorUtils.getBrightness(coverColor) < 0.4 || ColorUtils.getBrightness(coverColor
                    ) > 0.97
            ) it.resources.getColor(R.color.white_trans_50) else coverColor
        }
    }

    fun recommendEpisode(recommendReason: String) {

        // With no loaded episode, neither the log event nor the request happens.
        episodeData.value?.let {
            QsAppLogWrapper.onEventEpisode(
                "recommend_episode_click",
                it, mapOf("scene" to "\u5355\u96c6\u8be6\u60c5\u63a8\u8350")
            )

            val episodeId: String = episodeData.value?.episode_id ?: return
            SodaApi2.postEpisodeRecommend(episodeId, recommendReason)
                .subscribe(object : BaseViewModelObserver<RecommendWapperBean?>(this@EpisodeViewModel) {
                    override fun onNext(t: RecommendWapperBean?) {
                        // On success the current episode object is rebroadcast and the server's
                        // recommend_reason goes to recommendCallback. An error passes null
                        // instead.
                        LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java).postValue(
                            episodeData.value
                        )
                        recommendCallback?.invoke(t?.recommend_reason)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        recommendCallback?.invoke(null)
                    }
                })
        }
    }

    fun subscribePodcast(podcast: Podcast, isSubscribe: Boolean, traceBean: TraceBean?,
                         callback: ((isSubscribe: Boolean) -> Unit)?) {
        // The vibration fires only when isSubscribe is false.
        if (!isSubscribe)
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)//long click vibration

        SodaApi2.updatePodcastSubscribe(
            podcast,
            isSubscribe, traceBean
        ).subscribe(object : BaseViewModelObserver<Podcast>(
            this,
            false
        ) {
            override fun onNext(s: Podcast) {
                // The stored flag becomes the negation of the argument, so passing false stores
                // true. The updated podcast summary is then broadcast on "update_subscribe".
                episodeData.value?.podcast_summary?.is_subscribe = !isSubscribe
                LiveDataBus.get()
                    .with("update_subscribe", Podcast::class.java)
                    .postValue(episodeData.value?.podcast_summary)

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The callback runs only on failure, and it receives the unchanged isSubscribe
                // argument.
                callback?.invoke(isSubscribe)
            }
        })
    }
}
