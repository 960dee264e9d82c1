package com.lormetia.soda.net

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.ui.episode.RecommendBean
import io.reactivex.rxjava3.core.Observable

/**
 * The episode calls of the player's notification and of the episode page's recommend reasons,
 * over [SodaApi2]'s endpoints.
 */
object EpisodeApi {

    /** Likes or unlikes an episode (the server toggles) and returns it updated. */
    @JvmStatic
    fun toggleLike(episodeId: String?, trace: TraceBean?): Observable<Episode> =
        SodaApi2.likeOrCancelEpisode(episodeId, trace)

    /** One recommend reason by its id. */
    @JvmStatic
    fun getRecommend(reasonId: String?): Observable<RecommendBean> =
        SodaApi2.getRecommendDetail(reasonId).map { it.recommend_reason }

    /** A page of an episode's recommend reasons from [lastScore]. */
    @JvmStatic
    fun getRecommendEpisodes(episodeId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<RecommendBean>>> =
        SodaApi2.getEpisodeRecommendReasons(episodeId, limit, lastScore)

    /** Deletes the caller's own recommend reason (the row menu's 删除). */
    @JvmStatic
    fun dislikeRecommend(reasonId: Long): Observable<Any> =
        SodaApi2.deleteRecommend(reasonId)
}
