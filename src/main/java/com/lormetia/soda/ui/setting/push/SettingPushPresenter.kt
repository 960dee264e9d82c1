/*
 * Fetches pages of push podcasts for the cached user in steps of 20, and sends switch changes to
 * the server, reporting failures back to the view.
 */
package com.lormetia.soda.ui.setting.push

import android.content.Context
import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2

class SettingPushPresenter(context: Context, view: SettingPushView):BaseListPresenter<SettingPushView>(context,view) {

    fun loadPodcasts(isRefresh: Boolean){
        if (isRefresh)
            // A refresh asks from time 0 so the first page is fetched again; load-more passes on
            // whatever lastRequestTime holds.
            lastRequestTime = 0
        SodaApi2.getPushPodcasts(User.loadCachedUser()?.user_id,20,lastRequestTime)
            .compose(pagingTransformer(isRefresh))
            .subscribe(object : ListObserver(this,isRefresh){})
    }

    fun updatePush(position: Int,podcastId:String,check:Boolean){
        SodaApi2.switchPodcastPush(podcastId).subscribe(object: BasePresenterObserver<Podcast>(this, false, false){
            override fun onNext(t: Podcast) {
            }

            // Only failure reaches the view: it gets !check, the value the row had before the tap.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.onPushChanged(position,!check)
            }

        })
    }
}
