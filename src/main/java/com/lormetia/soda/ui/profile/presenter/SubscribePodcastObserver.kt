/*
 * After a subscribe request succeeds, sends the podcast given at construction, not the emitted
 * value, on update_subscribe, and true on UPDATE_PROFILE_SUBSCRIBE. Nothing is sent on error.
 */
package com.lormetia.soda.ui.profile.presenter

import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.LiveDataBus

class SubscribePodcastObserver(private val podcast: Podcast, presenter: PodcastListPresenter) :
    BasePresenterObserver<Podcast?>(presenter) {
    override fun onNext(t: Podcast?) {
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).postValue(podcast)
        LiveDataBus.get().with("UPDATE_PROFILE_SUBSCRIBE").postValue(true)
    }
}
