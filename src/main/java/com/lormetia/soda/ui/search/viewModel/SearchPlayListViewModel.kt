/*
 * Pages playlist search through the inherited lastScore cursor, page transformer and list
 * observer. It also sends a collect request for a playlist. The result of that request is
 * broadcast on the UPDATE_PLAY_LIST_DETAIL bus channel, so other screens showing the playlist can
 * update.
 */
package com.lormetia.soda.ui.search.viewModel

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.utils.LiveDataBus

class SearchPlayListViewModel : BaseListViewModel<SearchBean>(){

    /**
     * On success it republishes the same playlist object unchanged. On error it first lets the
     * base observer handle the error, then inverts is_collected before republishing.
     */
    class CollectPlayListObserver(private val playList: DiscoverBean, model: SearchPlayListViewModel) : BaseViewModelObserver<Any>(model) {
        override fun onNext(t: Any) {
            LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java).postValue(playList)

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            playList.is_collected = !playList.is_collected
            LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java).postValue(playList)    //revert the status of isCollected
        }
    }
    /**
     * A playlist with a null id sends no request and posts nothing to the bus.
     */
    fun collectPlayList(playList: DiscoverBean) {
        playList.id?.let {
            SodaApi2.collectPlaylist(it,baseTrace = playList.base_trace)
                    .subscribe(CollectPlayListObserver(playList, this@SearchPlayListViewModel))
        }

    }
     fun searchPlayLists(query: String?, isRefresh: Boolean, rawQuery: String? = null, metricsId: String? = null) {
        // A refresh restarts from the first page. Otherwise the request uses whatever lastScore
        // the base class holds.
        if (isRefresh) {
            lastScore = 0L
        }
        SodaApi2.searchPlaylists(query, lastScore = lastScore,metrics_id=metricsId,raw_query = rawQuery)
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh, false) {})

    }

}
