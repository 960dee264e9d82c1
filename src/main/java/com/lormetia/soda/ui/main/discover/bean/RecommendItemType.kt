/*
 * Defines discover item types with integer codes and a Gson codec for them. The non-negative codes
 * belong to the first five constants. The negative constants are client-side kinds that
 * deserialize never returns.
 */
package com.lormetia.soda.ui.main.discover.bean

import com.lormetia.soda.utils.GsonUtils
import java.io.Serializable

enum class RecommendItemType(var value: Int) : Serializable, GsonUtils.Codec<RecommendItemType> {
    RECOMMEND_ITEM_TYPE_UNSPECIFIED(0),
    RECOMMEND_ITEM_TYPE_EPISODE(1),
    RECOMMEND_ITEM_TYPE_RECOMMEND_REASON(2),
    RECOMMEND_ITEM_TYPE_PLAYLIST(4),
    RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST(5),
    DISCOVER_FLAG(-1),
    DISCOVER_WIDE_EPISODE(-2),
    DISCOVER_HEADER(-3),
    DISCOVER_SODA_DAILY(-4);

    override fun serialize(): Int {
        return value
    }

    /**
     * Accepts either the constant name or its numeric string; for example "4" gives
     * RECOMMEND_ITEM_TYPE_PLAYLIST, while null, "0", "3" or "-4" all give
     * RECOMMEND_ITEM_TYPE_UNSPECIFIED.
     */
    override fun deserialize(serialized: String?): RecommendItemType? {
        return when (serialized) {
            RECOMMEND_ITEM_TYPE_EPISODE.name, "1" -> RECOMMEND_ITEM_TYPE_EPISODE
            RECOMMEND_ITEM_TYPE_RECOMMEND_REASON.name, "2" -> RECOMMEND_ITEM_TYPE_RECOMMEND_REASON
            RECOMMEND_ITEM_TYPE_PLAYLIST.name, "4" -> RECOMMEND_ITEM_TYPE_PLAYLIST
            RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST.name, "5" -> RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST
            else -> RECOMMEND_ITEM_TYPE_UNSPECIFIED
        }
    }

}
