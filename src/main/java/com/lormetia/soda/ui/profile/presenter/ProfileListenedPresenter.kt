/*
 * Requests the listened episodes of uid in pages of 20. A refresh resets lastRequestTime to 0
 * before the request, so the time kept from an earlier page is not sent. pagingTransformer and
 * ListObserver are both told whether this is a refresh, and they carry the result to the view.
 */
package com.lormetia.soda.ui.profile.presenter

import android.content.Context

import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2

/** Pages through the episodes a user has listened to, 20 at a time. */
class ProfileListenedPresenter(context: Context, view: PageListView<Episode>) :
    BaseListPresenter<PageListView<Episode>>(context, view) {
    fun loadListened(isRefresh: Boolean, uid: String?) {
        if (isRefresh) {
            lastRequestTime = 0
        }
        SodaApi2.getListenedEpisodes(uid, 20, lastRequestTime, 0)
            .compose(pagingTransformer(isRefresh))
            .subscribe(object : ListObserver(this, isRefresh) {})
    }
}
