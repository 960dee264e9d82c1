/*
 * Requests pages of episodes from SodaApi2.listLikedEpisodes, sending the base class's
 * lastRequestTime as the point to continue from. When the server reports more, it appends a blank
 * Episode to the page, then passes the page through the shared paging transformer to a
 * ListObserver bound to this presenter.
 */
package com.lormetia.soda.ui.profile.presenter

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2

class EpisodeListPresenter(context: Context, view: PageListView<Episode>) :
    BaseListPresenter<PageListView<Episode>>(context, view) {
    private val userLiveData = MutableLiveData<User>()
    fun loadEpisodes(isRefresh: Boolean, uid: String?) {
        if (isRefresh) {
            // A refresh sends zero, so the first page is fetched again; otherwise the stored value
            // is sent unchanged.
            lastRequestTime = 0
        }
        SodaApi2.listLikedEpisodes(uid, lastRequestTime, 3)
            .map { pageBean: PageBean<ArrayList<Episode>> ->
                // 还有更多时在列表末尾追加一个空的占位项
                if (pageBean.listResponse?.hasMore == true) {
                    // The page list is changed in place, so the view gets one more row than the
                    // server sent; a null list is left alone.
                    val more = Episode()
                    (pageBean.list as ArrayList<Episode?>?)?.add(more)
                }
                pageBean
            }
            .compose(pagingTransformer(isRefresh))
            .subscribe(object : ListObserver(this, isRefresh) {})
    }

}
