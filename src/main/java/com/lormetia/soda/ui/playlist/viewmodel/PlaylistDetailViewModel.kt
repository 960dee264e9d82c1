/*
 * Backs a playlist detail screen. In one chain it loads the playlist and its first episode page;
 * it also pages further episodes and toggles collection. The detail is exposed as LiveData through
 * getPlaylistDetail(). loadMore does nothing until loadPlaylist has posted a non-null detail,
 * because the playlist id is read from it. A collect toggle flips the stored flag and rebroadcasts
 * the detail on LiveDataBus.
 */
package com.lormetia.soda.ui.playlist.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.LiveDataBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PlaylistDetailViewModel(context:Context, view: PageListView<Episode>) : BaseListPresenter<PageListView<Episode>>(context, view) {
    private val playlistDetail = MutableLiveData<DiscoverBean>()
    fun getPlaylistDetail() = playlistDetail

    private val collectedState = MutableLiveData<Boolean>()

    /**
     * The next page of 20 starts after lastRequestTime, a cursor from BaseListPresenter, and is
     * handled as a non-refresh load.
     */
    fun loadMore() {
        getPlaylistDetail().run {
            if(null != value) {
                SodaApi2.getPlaylistEpisodes(
                    value!!.id,
                    20,
                    lastRequestTime
                ).compose(pagingTransformer<Episode>(false))
                    .subscribe(object : ListObserver(this@PlaylistDetailViewModel, false, false){})
            }
        }
    }
    /**
     * Fetches the detail and posts it, then switches to the first episode page with cursor 0; the
     * transformer and observer run with refresh true.
     */
    fun loadPlaylist(id: String) {
        SodaApi2
            .getPlaylistById(id).flatMap {
                // keep the trace of the detail already shown
                if (null == playlistDetail.value?.base_trace || null == it.playlist_detail) {
                    // postValue is used because this flatMap may run off the main thread, so the
                    // new value lands later and a read of value right away can still see the old
                    // one.
                    getPlaylistDetail().postValue(it.playlist_detail)
                } else {
                    it.playlist_detail?.base_trace = playlistDetail.value?.base_trace
                    getPlaylistDetail().postValue(it.playlist_detail)
                }
                SodaApi2.getPlaylistEpisodes(id,
                    20,
                    0)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(pagingTransformer<Episode>(true))
            .subscribe(object : ListObserver(this@PlaylistDetailViewModel, true, false){})
    }

    /**
     * isCollected is the state before the tap. On success the stored flag becomes its negation,
     * for example true becomes false.
     */
    fun toggleCollect(discoverBean: DiscoverBean, isCollected: Boolean) {
        discoverBean.id?.run {
            // An empty id returns from toggleCollect with no request, and a null id skips the run
            // block entirely.
            if (this.isEmpty()) return
            SodaApi2.toggleCollectPlaylist(this,
                discoverBean.base_trace
            ).subscribe(object : BasePresenterObserver<Episode?>(this@PlaylistDetailViewModel) {
                override fun onNext(t: Episode?) {
                    getPlaylistDetail().run {
                        value?.is_collected = !isCollected
                        // setValue, which LiveData allows only on the main thread, re-emits the
                        // same object so observers see the flipped flag.
                        setValue(value)
                        // The updated detail is also posted under UPDATE_PLAY_LIST_DETAIL for any
                        // listener on that key.
                        LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java)
                            .postValue(this.value)
                    }

                }
            })
        }
    }
}
