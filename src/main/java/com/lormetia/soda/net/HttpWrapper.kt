package com.lormetia.soda.net

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.live.music.LiveMusic
import com.lormetia.soda.ui.search.SearchBean
import io.reactivex.rxjava3.core.Observable

/**
 * The calls of the live room's background-music picker: search, the room's songs and the fixed
 * playlist, over [SodaApi2]'s endpoints.
 */
object HttpWrapper {

    /** A search page of [types] for [keyword] from [lastScore]. */
    @JvmStatic
    fun search(
        keyword: String?,
        limit: Int,
        lastScore: Long,
        types: Array<String>?,
        rawQuery: String?,
        metricsId: String?
    ): Observable<PageBean<ArrayList<SearchBean>>> =
        SodaApi2.search(keyword, limit, lastScore, types, rawQuery, metricsId)

    /** Songs for [keyword] of [songTypes]. */
    @JvmStatic
    fun searchRoomSongs(keyword: String, songTypes: Array<String>, lastScore: Long, limit: Int): Observable<PageBean<ArrayList<LiveMusic>>> =
        SodaApi2.searchRoomSongs(keyword, songTypes, lastScore, limit)

    /** A page of a playlist's episodes. */
    @JvmStatic
    fun getPlaylistEpisodes(playlistId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Episode>>> =
        SodaApi2.getPlaylistEpisodes(playlistId, limit, lastScore)

    /** The hot songs offered first. */
    @JvmStatic
    fun getLiveHotSongs(): Observable<ArrayList<LiveMusic>> = SodaApi2.getLiveHotSongs()
}
