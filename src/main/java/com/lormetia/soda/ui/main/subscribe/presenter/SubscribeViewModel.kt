/*
 * Issues the subscribe screen's server calls: a paged feed of posts from subscribed podcasts and
 * users, beginner guides, subscription toggles and recommendation-reason likes. Feed pages go
 * through the base list machinery, guides land in guideLiveData, and toggle and like results are
 * broadcast on LiveDataBus. A successful feed page triggers a guide reload, and the caller-set
 * page decides which post types are requested.
 */
package com.lormetia.soda.ui.main.subscribe.presenter

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.main.subscribe.Post
import com.lormetia.soda.ui.main.subscribe.PostTyp
import com.lormetia.soda.ui.main.subscribe.SubscribeGuideBean
import com.lormetia.soda.ui.main.subscribe.SubscribeGuideWrapper
import com.lormetia.soda.ui.main.subscribe.SubscribedTyp
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.VibrationHelper
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class SubscribeViewModel : BaseListViewModel<Post>() {

    /**
     * 0 makes loadSubscribedPosts also request recommended episodes; any other value leaves them
     * out.
     */
    private var page: Int = 0

    fun setPage(value: Int) {
        page = value
    }

    fun getPage(): Int {
        return page
    }

    fun updateSubscription(podcast: Podcast, state: Boolean, updateUI: () -> Unit) {
        // The adapter flips the flag before calling, so vibration happens when a tap turns a
        // subscription off.
        if (!podcast.is_subscribe) {
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)
        }
        // state is forwarded as given; from the adapter it is the value before the tap.
        SodaApi2.subscribePodcast(podcast, state, podcast.base_trace)
            .subscribe(PodcastSubscribeObserver(updateUI, podcast, this))
    }

    class PodcastSubscribeObserver(val updateUI: (() -> Unit)?,
                                   val podcast: Podcast,
                                   val model: SubscribeViewModel): BaseViewModelObserver<Podcast>(model) {
        override fun onNext(body: Podcast?) {
            // Broadcasts the local podcast object, not the response body, so listeners see the
            // flag the UI already set.
            LiveDataBus.get().with("update_subscribe", Podcast::class.java).postValue(podcast)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            updateUI?.invoke()
        }
    }

    fun fetchPodcast(id: Long, error: () -> Unit) {
        // An id of 0 sends nothing and does not invoke error.
        if (id == 0L) return
        SodaApi2.toggleRecommendReasonLike(id.toString())
            .subscribe(EpisodeRecommendObserver(error, this))
    }

    /**
     * Counts consecutive feed failures for retryWhen; reset on success or after giving up.
     */
    private var retryCount = 0
    private val guideLiveData = MutableLiveData<ArrayList<SubscribeGuideBean>>()

    fun getGuideLiveData(): MutableLiveData<ArrayList<SubscribeGuideBean>> {
        return guideLiveData
    }

    fun loadBeginnerGuides() {
        SodaApi2.recommendSubPodcastForBeginner()
            .map { wrapper: SubscribeGuideWrapper? ->
                val list = wrapper?.beginner_sub_recommends
                // A null wrapper, null list or empty list all become an empty list, so observers
                // get a non-null value.
                if (list.isNullOrEmpty()) arrayListOf() else list
            }
            .subscribe(object : BaseViewModelObserver<ArrayList<SubscribeGuideBean>>(this) {
                override fun onNext(t: ArrayList<SubscribeGuideBean>) {
                    guideLiveData.value = t
                }
            })
    }

    fun loadSubscribedPosts(refresh: Boolean) {
        if (refresh) {
            // lastScore is sent with the request, so a refresh asks with 0 instead of the score
            // kept from earlier loads.
            lastScore = 0
        }
        val postTypes = if (page == 0) {
            arrayOf(
                PostTyp.POST_TYP_EPISODE.ordinal.toString(),
                PostTyp.POST_TYP_CONTRIBUTION.ordinal.toString(),
                PostTyp.POST_TYP_RECOMMEND_EPISODE.ordinal.toString()
            )
        } else {
            arrayOf(
                PostTyp.POST_TYP_EPISODE.ordinal.toString(),
                PostTyp.POST_TYP_CONTRIBUTION.ordinal.toString()
            )
        }
        val cacheLiveData = SodaApi2.fetchSubscribedPosts(
            arrayOf(SubscribedTyp.SUBSCRIBED_TYP_PODCAST.ordinal.toString(),
                SubscribedTyp.SUBSCRIBED_TYP_USER.ordinal.toString()),
            postTypes,
            lastScore)
        cacheLiveData.compose(createPageTransformer(refresh))
            .retryWhen {
                it.flatMap { error->
                    if (++retryCount <= 1) {
                        Observable.timer(1000, TimeUnit.MILLISECONDS)
                    } else {
                        retryCount = 0
                        Observable.error(error)
                    }

                }
            }
            .subscribe(object : BaseListObserver(this, refresh, false, false) {
                override fun onNext(t: PageBean<*>?) {
                    super.onNext(t)
                    retryCount = 0
                    // Every successful page, not only the first, reloads the beginner guides.
                    loadBeginnerGuides()
                }
            })
    }

    class EpisodeRecommendObserver(private val errorCallback: () -> Unit, val model: SubscribeViewModel): BaseViewModelObserver<RecommendWapperBean>(model, false){
        override fun onNext(t: RecommendWapperBean) {
            LiveDataBus.get().with("UPDATE_EPISODE_RECOMMEND_LIKE", RecommendBean::class.java).postValue(t.recommend_reason)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            errorCallback.invoke()
        }
    }
}
