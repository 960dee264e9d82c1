/*
 * Fetches a user's playlists from SodaApi2.getUserPlayLists and reshapes each page before the
 * shared page transformer and BaseListObserver handle it. loadPlayLists pages by 20 and prepends a
 * header placeholder. loadPreviewPlayLists asks for 3 and may append a trailing placeholder. A
 * null userId skips the request in both.
 */
package com.lormetia.soda.ui.profile.playlist

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.AppContext

class ProfilePlayListViewModel : BaseListViewModel<DiscoverBean>() {
    // Empty item at index 0 serves as the header row
    private fun prependHeader(
        isLoadMore: Boolean,
        data: PageBean<ArrayList<DiscoverBean>>
    ): PageBean<ArrayList<DiscoverBean>> {
        // The caller passes isRefresh, so only a first page gets the empty header item; later
        // pages are appended without one.
        if (isLoadMore) {
            val item = DiscoverBean()
            data.list?.add(0, item)
        }
        return data
    }

    // Trailing item without id: "more" footer or create-playlist entry
    private fun addMoreItem(
        userId: String,
        data: PageBean<ArrayList<DiscoverBean>>
    ): PageBean<ArrayList<DiscoverBean>> {
        // The trailing item is added for the host's own list or when more pages exist. is_more and
        // isHost record which case applied.
        if (userId == AppContext.getInstance().source || data.has_more) {
            val item = DiscoverBean()
            item.is_more = data.has_more
            item.isHost = userId == AppContext.getInstance().source
            data.list?.add(item)
        }
        return data
    }

    fun loadPlayLists(isRefresh: Boolean, userId: String?) {
        // A refresh restarts paging from lastScore 0, while load-more keeps the current value.
        if (isRefresh) lastScore = 0
        userId?.let {
            SodaApi2.getUserPlayLists(userId, 20, lastScore)
                .map { data ->
                    prependHeader(
                        isRefresh,
                        data
                    )
                }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {})
        }

    }

    fun loadPreviewPlayLists(userId: String?) {
        userId?.let {
            SodaApi2.getUserPlayLists(userId, 3, lastScore)
                .map { data ->
                    addMoreItem(
                        userId,
                        data
                    )
                }
                .compose(createPageTransformer(true))
                .subscribe(object : BaseListObserver(this, true) {})
        }

    }
}
