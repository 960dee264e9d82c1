/*
 * Discover-feed item parsed from JSON, where several fields accept both camelCase and snake_case
 * keys through alternate names. After parsing, doAfterDeserialize gathers the trace strings into
 * base_trace and turns a single author summary into the authors list. Equality and hashing depend
 * on the id alone.
 */
package com.lormetia.soda.ui.main.discover.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.CoverImgBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

data class DiscoverBean(
    var stat: BaseStatBean? = null,
    var title: String? = null,
    var description: String? = null,
    @SerializedName(value = "isCollected", alternate = ["is_collected"])
    var is_collected: Boolean = false,
    var author_summary: User? = null,
    @SerializedName("authors")
    var authors: ArrayList<User>? = ArrayList(),
    @SerializedName(value = "lastPlayUsers", alternate = ["last_play_user_summaries"])
    var last_play_user_summaries: List<User>? = null,
    @SerializedName(value = "coverImage", alternate = ["cover_image"])
    var cover_image: CoverImgBean? = null,
    var id: String? = null,
    var base_trace: TraceBean? = null,
    @SerializedName(value = "topEpisodes", alternate = ["top_episode_list"])
    var top_episode_list: List<Episode>? = null,
    var trace_id: String? = null,
    var trace_info: String? = null,
    var scene_id: String? = null,
    @SerializedName(value = "isUnderAudit", alternate = ["is_audit"])
    var is_audit: Boolean=false,
    @SerializedName(value = "isMore", alternate = ["is_more"])
    var is_more: Boolean=false,
    var isHost: Boolean=false
) : Serializable, DeserializeCallback {
    override fun doAfterDeserialize() {
        // base_trace is rebuilt when any of the three trace strings is non-empty. If all three are
        // null or empty, whatever base_trace was parsed stays.
        if (!trace_id.isNullOrEmpty() || !trace_info.isNullOrEmpty() || !scene_id.isNullOrEmpty())
            base_trace = TraceBean(trace_id, trace_info, scene_id)
        // An author_summary replaces any parsed authors list with a one-element list.
        author_summary?.let {
            authors = arrayListOf(it)
        }


    }

    /**
     * This replaces the data-class equality. Two beans with the same id are equal even if every
     * other field differs, and two beans whose ids are both null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DiscoverBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals: a null id hashes to 0.
        return id?.hashCode() ?: 0
    }
}
