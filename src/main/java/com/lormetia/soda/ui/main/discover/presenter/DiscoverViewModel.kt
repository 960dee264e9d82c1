/*
 * Drives the discover screen. It loads banners and a paged home feed, and sends subscribe and
 * recommend-reason requests through SodaApi2, each handled by an observer bound to this model. The
 * feed pipeline adds a header on refresh, marks some episodes as wide cards using pageOffset, runs
 * QsAutoLinkUtil.parseHomeFeed, then stores the list with setData or appendData. Only after that
 * does HomeFeedObserver finish the refresh or load-more.
 */
package com.lormetia.soda.ui.main.discover.presenter

import android.annotation.SuppressLint
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.DiscoverBannerListener
import com.lormetia.soda.ui.main.discover.bean.BannerWrapperBean
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.bean.HomeFeedListBean
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class DiscoverViewModel : BaseListViewModel<DiscoverListBean>() {
    /**
     * Receives the banner list; a null banner list is dropped.
     */
    var view: DiscoverBannerListener? = null
    var firstLoad = true
    var errorCallback: (() -> Unit)? = null
    /**
     * Running layout offset kept across load-more pages: a normal episode adds 1, any other item
     * adds 2, a wide episode adds nothing.
     */
    var pageOffset = 0

    @SuppressLint("CheckResult")
    fun toggleSubscribe(podcast: Podcast, subscribed: Boolean, traceBean: TraceBean?) {
        // Vibrates only when the call subscribes, that is when the podcast was not subscribed
        // before.
        if (!subscribed) {
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)
        }
        SodaApi2.subscribePodcast(podcast, subscribed, traceBean)
            .subscribe(PodcastSubscribeObserver(podcast, subscribed, this))
    }

    @SuppressLint("CheckResult")
    fun loadPodcastById(podcastId: Long, errorCallback: () -> Unit) {
        // A zero id sends no request and never runs errorCallback.
        if (podcastId == 0L)
            return
        SodaApi2.toggleRecommendReasonLike(podcastId.toString())
            .subscribe(RecommendErrorObserver(errorCallback, this))
    }

    fun loadBanners() {
        SodaApi2.getHomeBanners(arrayOf("1", "2", "3", "4"))
            .subscribe(object : BaseViewModelObserver<BannerWrapperBean>(this, false, false) {
                override fun onNext(t: BannerWrapperBean) {
                    t.banners?.let { view?.showBanners(it) }
                }
            })
    }

    fun loadHomeFeed(refresh: Boolean) {
        if (refresh) {
            lastScore = 0
            pageOffset = 0
        }
        SodaApi2.getHomeFeed(refresh)
            .map {
                if (it.recommendContainers == null)
                    it.recommendContainers = arrayListOf()
                // The header goes in before the layout pass, so it adds 2 to pageOffset like any
                // other non-episode item.
                if (refresh) {
                    it.recommendContainers?.add(0,
                        DiscoverListBean(recommendItemType = RecommendItemType.DISCOVER_HEADER))
                }
                it
            }
            .map {
                // Example from pageOffset 0 with [header, episode, podcast]: the header lifts the
                // offset to 2, the episode sits at an even offset before a podcast so it becomes
                // wide, and the podcast lifts the offset to 4. An episode followed by another
                // episode stays normal and adds 1.
                it.recommendContainers?.forEachIndexed { index, discoverListBean ->
                    val nextContainer = if (index + 1 < (it.recommendContainers?.size ?: 0)) {
                        it.recommendContainers?.get(index + 1)
                    } else {
                        null
                    }
                    // A single episode at an even offset is shown as a wide card
                    if (discoverListBean?.recommendItemType == RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE && pageOffset % 2 == 0
                        && nextContainer?.recommendItemType != RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE
                    ) {
                        discoverListBean?.recommendItemType = RecommendItemType.DISCOVER_WIDE_EPISODE
                    } else {
                        pageOffset += if (discoverListBean?.recommendItemType == RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE) 1 else 2
                    }
                }
                it
            }
            .flatMap{QsAutoLinkUtil.parseHomeFeed(it as HomeFeedListBean)}
            .map {
                if (refresh) {
                    setData(it.recommendContainers)
                } else {
                    appendData(it.recommendContainers)
                }
                it
            }
            .subscribe(
                HomeFeedObserver(
                    refresh,
                    this
                )
            )
    }
}
