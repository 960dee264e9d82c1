/*
 * Models one reply: its text, author, the reply it answers, stats and episode, with createdAt or
 * createdAtTimestamp read by Gson into one field. When doAfterDeserialize runs, a recommendation
 * reason's episode summary replaces episode.
 */
package com.lormetia.soda.ui.play.model

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

data class Reply(
    var id: String? = null,
    var content: String? = null,
    var author: User? = null,
    var isLiked: Boolean,
    var listenAnchor: Long = 0,
    var replied: Reply? = null,
    var stat: BaseStatBean,
    @SerializedName(value = "createdAtTimestamp", alternate = ["createdAt"])
    var createdAtTimestamp: Long = 0,
    var episode: Episode? = null,
    var reason: RecommendBean? = null,
    var type: Int = 0
) : Serializable, DeserializeCallback {

    override fun doAfterDeserialize() {
        reason?.let {
            val episode = it.episode_summary
            // A null summary leaves any episode already parsed untouched, so only a present
            // summary overrides it.
            if (episode != null)
                this.episode = episode
        }
    }
}
