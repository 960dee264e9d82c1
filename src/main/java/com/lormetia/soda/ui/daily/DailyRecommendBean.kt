/*
 * Holds one day's recommendation: its date, reason, banner, bitmap and a list of discover
 * containers. When doAfterDeserialize runs, it turns the separately delivered episodes into
 * episode-type containers, so a single list can drive the display.
 */
package com.lormetia.soda.ui.daily

import android.graphics.Bitmap
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.discover.bean.Banner
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.bean.RecommendContainerData
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable
import java.util.ArrayList

data class DailyRecommendBean(
    var recommend_date: Long, var recommend_reason: String? = null, var containers: ArrayList<DiscoverListBean>? = null,
    var banner: Banner? = null,
    var codeBmp: Bitmap? = null,
    var episodes: ArrayList<Episode>? = null,
): Serializable, DeserializeCallback {
    override fun doAfterDeserialize() {
        // Nothing happens when episodes is null. Otherwise containers is created if missing, and
        // each episode is appended after any existing entries in episode order. For example, 2
        // containers and 3 episodes give 5 entries.
        if (episodes != null) {
            if (containers == null) {
                containers = ArrayList()
            }
            episodes?.forEach {
                val listBean = DiscoverListBean(
                    data = RecommendContainerData(episode = it),
                    recommendItemType = RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE
                )
                containers?.add(listBean)
            }
        }
    }

}
