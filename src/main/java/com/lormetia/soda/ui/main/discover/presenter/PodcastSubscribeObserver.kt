/*
 * After a successful subscribe request, it sets is_subscribe on the passed podcast to the opposite
 * of its old state. It then posts that podcast on the "update_subscribe" LiveDataBus channel, so
 * its observers see the new state.
 */
package com.lormetia.soda.ui.main.discover.presenter

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.LiveDataBus

class PodcastSubscribeObserver(
    private val podcast: Podcast,
    private val subscribed: Boolean,
    private val home: DiscoverViewModel
) :
    BaseViewModelObserver<Podcast>(home, false) {
    override fun onNext(t: Podcast) {
        podcast.is_subscribe = !subscribed
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).postValue(podcast)
    }
}
