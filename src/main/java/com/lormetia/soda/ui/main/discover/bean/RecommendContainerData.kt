/*
 * Carries the possible payloads of one discover container. Which field is read depends on the
 * container's RecommendItemType, and the other fields default to null.
 */
package com.lormetia.soda.ui.main.discover.bean

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.episode.RecommendBean
import java.io.Serializable

data class RecommendContainerData(
    var daily: DailyRecommendBean? = null,
    var episode: Episode? = null,
    var podcast: Podcast? = null,
    var playlist: DiscoverBean? = null,
    var episodeRecommendReason : RecommendBean? = null
):Serializable
