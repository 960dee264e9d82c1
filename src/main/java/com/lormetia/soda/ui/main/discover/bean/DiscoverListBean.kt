/*
 * Holds one discover feed container with its payload, label, item type and trace. After
 * deserialization, the container-level baseTrace is copied onto the nested object in
 * recommendContainerExtra that recommendItemType selects. An unspecified type that holds a daily
 * payload becomes DISCOVER_SODA_DAILY.
 */
package com.lormetia.soda.ui.main.discover.bean

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType.*
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

data class DiscoverListBean(
    var data: RecommendContainerData? = null,
    var label: Label? = null,
    var recommendItemType: RecommendItemType? = null,
    var recommendContainerExtra: RecommendContainerData? = null,
    var baseTrace: TraceBean? = null
) : Serializable, DeserializeCallback {

    override fun doAfterDeserialize() {
        baseTrace?.apply {
            when (recommendItemType) {
                RECOMMEND_ITEM_TYPE_EPISODE -> {
                    recommendContainerExtra?.episode?.base_trace = baseTrace
                }

                RECOMMEND_ITEM_TYPE_PLAYLIST -> {
                    recommendContainerExtra?.playlist?.base_trace = baseTrace
                }

                RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST -> {
                    recommendContainerExtra?.podcast?.base_trace = baseTrace
                }

                // Here the trace goes on the episode summary inside the recommend reason, not on
                // recommendContainerExtra.episode.
                RECOMMEND_ITEM_TYPE_RECOMMEND_REASON -> {
                    recommendContainerExtra?.episodeRecommendReason?.episode_summary?.base_trace =
                        baseTrace
                }

                RECOMMEND_ITEM_TYPE_UNSPECIFIED -> {
                    if (recommendContainerExtra?.daily != null)
                        recommendItemType = DISCOVER_SODA_DAILY
                }

                else -> {}
            }
        }
        // Repeats the daily promotion outside the trace block, so it also happens when baseTrace
        // is null; when baseTrace is set, the type is already DISCOVER_SODA_DAILY and this check
        // fails.
        if (recommendItemType == RECOMMEND_ITEM_TYPE_UNSPECIFIED
            && (recommendContainerExtra?.daily) != null
        ) {

            recommendItemType = DISCOVER_SODA_DAILY
        }
    }
}
