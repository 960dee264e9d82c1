/*
 * Drives the podcast detail screen by loading the podcast, its episode pages and related podcasts,
 * and sending subscription changes. loadPodcast fires two requests at once: one for the podcast
 * info and one for the first episode page, which is paged through BaseListPresenter. Later pages
 * use lastRequestTime as the cursor. The onPodcastLoaded and onPodcastListLoaded callbacks should
 * be set before loading, because results are only handed to them. Subscribe and push changes are
 * broadcast on the "update_subscribe" bus key.
 */
package com.lormetia.soda.ui.podcast.presenter

import android.content.Context
import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.guomai.GuoMaiWrapper
import com.lormetia.soda.ui.podcast.PodcastDetailView
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.VibrationHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PodcastDetailPresenter(context: Context, view: PodcastDetailView)
    : BaseListPresenter<PodcastDetailView>(context, view) {
    /**
     * Holds the current podcast; it is replaced on each successful info load.
     */
    var podcast: Podcast? = null
    /**
     * This sort order is passed to every episode request, so the first page and later pages share
     * it.
     */
    var ascending = true
    /**
     * This value is stamped onto every podcast that loadPodcast receives.
     */
    var from: String? = ""
    var onPodcastLoaded: ((Podcast) -> Unit)? = null
    var onPodcastListLoaded: ((ArrayList<Podcast>) -> Unit)? = null
    fun loadPodcast(podcastId: String?) {
        SodaApi2.getPodcastInfo(podcastId).subscribe(object :
            BasePresenterObserver<Podcast>(this) {
            override fun onNext(it: Podcast) {
                view.showError(null)
                // The previous podcast's base_trace is copied onto the fresh one so the trace
                // survives a reload.
                podcast?.base_trace?.let { trace ->
                    it.base_trace = trace
                }
                podcast = it
                podcast?.from = from
                // Inside apply, it still refers to the newly received podcast, so the callback
                // gets that podcast.
                podcast?.apply {
                    onPodcastLoaded?.invoke(it)
                }
            }

            override fun onError(e: Throwable) {
                view.showError(e)
            }
        })
        // The first page uses time 0 and gets a blank Episode placed at index 0. For example, 20
        // fetched episodes become a list of 21. A null response passes through unchanged.
        SodaApi2.listEpisodes(podcastId, 0L, ascending).map {
                    // Prepend an empty episode before the loaded items
                    val episode = Episode()
                    val episodes: java.util.ArrayList<Episode> = arrayListOf(episode)
                    if (it != null) {
                        val list = it.list
                        if (list != null) {
                            episodes.addAll(list)
                        }
                    }
                    if (it != null) {
                        it.list = episodes
                    }
                    return@map it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(pagingTransformer(true))
                .subscribe(object : ListObserver(this, true, false) {})
    }

    /**
     * Later pages start from lastRequestTime and get no blank leading episode.
     */
    fun loadEpisodePage(podcastId: String?) {
        SodaApi2.listEpisodes(podcastId, lastRequestTime, ascending)
            .compose(pagingTransformer(false))
            .subscribe(object : ListObserver(this, false, false) {})
    }

    fun loadRelatedPodcasts() {
        // This uses the current podcast's id, so it needs loadPodcast to have succeeded first, or
        // the id is null.
        SodaApi2.recommendPodcastsAfterSubscribed(podcast?.podcast_id)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                it?.apply {
                    it.list?.let { list ->
                        onPodcastListLoaded?.invoke(list)
                    }
                }
            }
    }

    fun loadGuoMai(callback: ((GuoMaiWrapper) -> Unit)?) {
        // If getGuoMaiWrapper returns null, no request is made and the callback is never called.
        SodaApi2.getGuoMaiWrapper()?.subscribe {
            callback?.invoke(it)
        }
    }

    /** Subscribes to or unsubscribes from a related podcast; the change is told as any subscribe is. */
    fun toggleRelatedSubscribe(related: Podcast) {
        // The current is_subscribe is sent to the server, and the local flag is flipped only after
        // a successful response.
        SodaApi2.subscribePodcast(related, related.is_subscribe, related.base_trace).subscribe(object : BasePresenterObserver<Podcast>(this@PodcastDetailPresenter) {
            override fun onNext(podcast2: Podcast?) {
                related.is_subscribe = !related.is_subscribe
                LiveDataBus.get().with("update_subscribe", Podcast::class.java).postValue(related)
            }
        })
    }

    /**
     * Vibrates only when subscribed is false. On success, is_need_push becomes !subscribed; for
     * example, false gives true. The screen is then refreshed and the podcast is posted.
     */
    fun toggleSubscribe(podcastId: String?, subscribed: Boolean) {
        if (!subscribed) {
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)
        }
        SodaApi2.setPodcastNeedPush(podcastId).subscribe(object : BasePresenterObserver<Podcast>(this@PodcastDetailPresenter) {
            override fun onNext(podcast2: Podcast?) {
                podcast?.is_need_push = !subscribed
                view?.onEpisodesUpdated()
                LiveDataBus.get().with("update_subscribe", Podcast::class.java).postValue(podcast)
            }
        })
    }
}
