/*
 * Loads pages of liked episodes for a user. A refresh resets the lastScore cursor and gets a
 * header placeholder inserted into its page before the shared page transformer and observer handle
 * the result.
 */
package com.lormetia.soda.ui.profile.like

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2

class ProfileLikeViewModel : BaseListViewModel<Episode>() {
    private var user = MutableLiveData<User>()

    fun loadData(isRefresh: Boolean, userId: String?) {
        if (isRefresh) {
            lastScore = 0
        }
        SodaApi2.instance.getLikeEpisodes(userId, lastScore)
            .map {
                addHeaderItem(isRefresh, it)
            }
            .compose(createPageTransformer(isRefresh))
            .subscribe(object : BaseListObserver(this, isRefresh) {

            })
    }

    // On refresh a placeholder episode is put first to back the header row.
    private fun addHeaderItem(isRefresh: Boolean, bean: PageBean<ArrayList<Episode>>): PageBean<ArrayList<Episode>> {
        // A null list becomes an empty one so the placeholder always exists: a refresh with 3
        // episodes yields 4 items, and one with none yields 1, which the adapter and activity
        // treat as empty.
        if (isRefresh) {
            if ((bean.list) == null) {
                bean.list = ArrayList()
            }
            val e = Episode()
            bean.list?.add(0, e)
        }
        return bean
    }
}
