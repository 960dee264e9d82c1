/*
 * Lists subscribed podcasts for a user through SodaApi2.getSubscribedPodcasts, 20 per request,
 * using the base class's lastRequestTime and resetting it on refresh. Subscribe or unsubscribe
 * requests go to SubscribePodcastObserver, which broadcasts the result.
 */
package com.lormetia.soda.ui.profile.presenter

import android.content.Context

import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.PodcastListView
import com.lormetia.soda.utils.VibrationHelper

class PodcastListPresenter(context: Context, view: PodcastListView) :
    BaseListPresenter<PodcastListView>(context, view) {
    /**
     * Starts true and is set to false after every delivered page. Nothing in this class sets it
     * back to true, not even a refresh.
     */
    var hasMore = true
    fun loadPodcasts(uid: String?, isRefresh: Boolean) {
        if (isRefresh) {
            lastRequestTime = 0
        }
        SodaApi2.getSubscribedPodcasts(uid, 20, lastRequestTime)
            .compose(pagingTransformer(isRefresh))
            .subscribe(object : ListObserver(this, isRefresh, false) {
                override fun onNext(t: PageBean<*>?) {
                    super.onNext(t)
                    hasMore = false
                }
            })
    }

    fun subscribePodcast(podcast: Podcast, subscribe: Boolean) {
        // The vibration checks the podcast's stored is_subscribe, not the subscribe argument. It
        // fires before the request, so it happens even if the request then fails.
        if (!podcast.is_subscribe) {
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)
        }
        SodaApi2.subscribePodcast(podcast, subscribe, podcast.base_trace)
            .subscribe(SubscribePodcastObserver(podcast, this))
    }
}
