/*
 * Loads pages of room background-music entries (RoomBgm) from four sources: a combined
 * episode-and-contribution search, a song search, a fixed episode playlist and a hot-song list.
 * Each method maps its HttpWrapper response into a PageBean of RoomBgm, passes it through
 * createPageTransformer(firstPage) and hands it to a BaseListObserver bound to this view model.
 * Paging state lives in fields: searchEpisode keeps its own two cursors and has-more flags, while
 * searchSong and loadFixedEpisodes both read the inherited lastScore and reset it when firstPage
 * is true.
 */
package com.lormetia.soda.ui.live.music

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.HttpWrapper
import com.lormetia.soda.net.ListResponse
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.ui.live.bean.SongType
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.bean.SearchType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.core.Observable

open class MusicViewModel : BaseListViewModel<RoomBgm>() {
    val messageLiveData = MutableLiveData<CharSequence>()
    /**
     * Paging cursors and has-more flags for the two searches run by searchEpisode; each is written
     * when its response arrives and reset on a first page.
     */
    var last_score_episode = 0L
    var lastScoreContribution = 0L
    var hasMoreEpisode = true
    var hasMoreContribution = true

    fun searchEpisode(
        keyword: String?,
        firstPage: Boolean,
        raw_query: String? = null,
        metrics_id: String? = null
    ) {
        // A first page clears both cursors and re-enables both sources, so a new keyword starts
        // from the top of each result set.
        if (firstPage) {
            last_score_episode = 0L
            lastScoreContribution = 0L
            hasMoreEpisode = true
            hasMoreContribution = true
        }
        val episodeObservable = HttpWrapper.search(
            keyword,
            20,
            last_score_episode,
            arrayOf(SearchType.SEARCH_TYPE_EPISODE.value.toString()),
            raw_query,
            metrics_id
        ).map { res ->
            res.apply {
                type = 0
                // Side effect inside map: the next call pages from this lastScore, and a missing
                // listResponse sets the cursor back to 0 and marks the source as exhausted.
                last_score_episode = listResponse?.lastScore ?: 0L
                hasMoreEpisode = listResponse?.hasMore ?: false
            }
        }
        val contributionObservable = HttpWrapper.search(
                keyword,
                20,
                lastScoreContribution,
                arrayOf(SearchType.SEARCH_TYPE_CONTRIBUTION.value.toString()),
                raw_query,
                metrics_id
        ).map { res ->
            res.apply {
                type = 1
                lastScoreContribution = listResponse?.lastScore ?: 0L
                hasMoreContribution = listResponse?.hasMore ?: false
            }
        }
        // Only sources that still report more results are requested, so once episodes run out,
        // later pages zip the contribution request alone.
        val l = ArrayList<Observable<*>>()
        if (hasMoreEpisode) {
            l.add(episodeObservable)
        }
        if (hasMoreContribution) {
            l.add(contributionObservable)
        }
        Observable.zip(
            l
        ) {
            // 合并两个请求返回的数据
                t: Array<Any?> ->
            val cs = ArrayList<SearchBean?>()
            // Results are merged by the type tag set above: episodes (0) are appended and
            // contributions (1) are inserted at the front, so episodes [E1, E2] with contributions
            // [C1] give [C1, E1, E2].
            t.forEach { o ->
                if (o is com.lormetia.soda.net.PageBean<*>) {
                    val pb = o as com.lormetia.soda.net.PageBean<ArrayList<SearchBean>>
                    pb.list?.let { list ->
                        if (pb.type == 0) {
                            cs.addAll(list)
                        } else cs.addAll(0, list)
                    }
                }

            }
            PageBean<ArrayList<RoomBgm>>().apply {
                list = ArrayList<RoomBgm>().apply {
                    cs.forEach {
                        // Every merged hit becomes an episode-type RoomBgm, taking the
                        // contribution payload for contribution hits and the episode payload
                        // otherwise.
                        val episode = if (it?.searchType == SearchType.SEARCH_TYPE_CONTRIBUTION) {
                            it?.data?.contribution
                        } else it?.data?.episode
                        add(RoomBgm(RoomBgmType.ROOM_BGM_TYPE_EPISODE, episode = episode))
                    }
                }
                // The merged page reports more data while either source still has more.
                has_more = hasMoreContribution || hasMoreEpisode
                listResponse = ListResponse(hasMore = hasMoreContribution || hasMoreEpisode)
            }
        }.compose(createPageTransformer(firstPage))
            .subscribe(object : BaseListObserver(this, firstPage, false, false) {

            })
    }

    fun searchSong(keyword: String?, firstPage: Boolean, q: String? = null, contentLayoutId: String? = null) {
        if (firstPage) {
            // Resets the inherited lastScore cursor, which loadFixedEpisodes also reads.
            lastScore = 0L
        }
        // Requests twenty songs per page across four song types, sent as the ordinals of SongType.
        HttpWrapper.searchRoomSongs(
            keyword.orEmpty(),
            arrayOf(
                SongType.SONG_TYPE_SONG_TYPE_COMPOSITE.ordinal.toString(),
                SongType.SONG_TYPE_ONLY_ORIGINAL.ordinal.toString(),
                SongType.SONG_TYPE_COMPOSITE_MV.ordinal.toString(),
                SongType.SONG_TYPE_ONLY_MV.ordinal.toString(),
            ),
            lastScore,
            20
        )
            .map { d ->
                val data = PageBean<ArrayList<RoomBgm>>()
                // Each song becomes a song-type RoomBgm; a null list gives an empty page, and
                // missing paging info becomes cursor 0 with no more data.
                data.list = (d.list?.map {
                    RoomBgm(RoomBgmType.ROOM_BGM_TYPE_SONG, song = it)
                }?.toMutableList() ?: ArrayList<RoomBgm>()) as ArrayList<RoomBgm>
                data.has_more = d.has_more
                data.listResponse = ListResponse(
                    d.listResponse?.lastScore ?: 0L,
                    d.listResponse?.hasMore ?: false
                )
                data
            }
            .compose(createPageTransformer(firstPage))
            .subscribe(object : BaseListObserver(this, firstPage, false, false) {

            })
    }

    /**
     * The scrolling view most recently passed to setScrollView.
     */
    private var scrollView: View? = null
    fun setScrollView(view: View?) {
        // Before storing the new view, turns nested scrolling off on the previously stored one
        // when it is a RecyclerView or SmartRefreshLayout; the new view itself is stored
        // unchanged.
        if (scrollView is RecyclerView) {
            (scrollView as RecyclerView).isNestedScrollingEnabled = false
        } else if (scrollView is SmartRefreshLayout) {
            (scrollView as SmartRefreshLayout).isNestedScrollingEnabled = false
        }
        scrollView = view
    }

    fun loadFixedEpisodes(firstPage: Boolean) {
        if (firstPage)
            lastScore = 0L
        // Pages twenty episodes at a time from one fixed playlist id, using the inherited
        // lastScore cursor.
        HttpWrapper.getPlaylistEpisodes("240011170029780992", 20, lastScore)
            .map { r ->
                PageBean<ArrayList<RoomBgm>>().apply {
                    list = r.list?.map { RoomBgm(RoomBgmType.ROOM_BGM_TYPE_EPISODE, episode = it) }
                        ?.toMutableList() as ArrayList<RoomBgm>
                    has_more = r.has_more
                    listResponse = ListResponse(r.listResponse?.lastScore ?: 0L, r.listResponse?.hasMore ?: false)
                }
            }
            .compose(createPageTransformer(firstPage))
            .subscribe(object : BaseListObserver(this, firstPage, false) {

            })
    }

    /**
     * Loads the hot-song list as a single first page that never reports more data.
     */
    fun loadDefaultSongs() {
        HttpWrapper.getLiveHotSongs()
            .map { r ->
                PageBean<ArrayList<RoomBgm>>().apply {
                    list = ArrayList<RoomBgm>().apply {
                        r?.forEach {
                            add(RoomBgm(RoomBgmType.ROOM_BGM_TYPE_SONG, song = it))
                        }
                        // One unspecified-type entry is always appended after the songs, so a null
                        // or empty response still yields a one-item list.
                        add(RoomBgm(RoomBgmType.ROOM_BGM_TYPE_UNSPECIFIED))
                    }
                    has_more = false
                    listResponse = ListResponse(0L, false)
                }
            }
            .compose(createPageTransformer(true))
            .subscribe(object : BaseListObserver(this, true, false, false) {

            })
    }
}
