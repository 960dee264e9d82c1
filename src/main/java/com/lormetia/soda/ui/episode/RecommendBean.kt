/*
 * Models one recommendation reason for an episode, including its author, stats, like state,
 * creation time and top replies. The SerializedName alternates let Gson read both camel-case and
 * snake-case keys into the same fields.
 */
package com.lormetia.soda.ui.episode

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Reply
import java.io.Serializable
import java.util.ArrayList

data class RecommendBean(
    var id: Long = 0,
    @SerializedName(value = "string", alternate = ["content"]) var string: String? = null,
    var summaryDescription: String? = null,
    @SerializedName(value = "author", alternate = ["recommend_user_summary"]) var recommend_user_summary: User? = null,
    @SerializedName(value = "stat", alternate = ["recommend_reason_stat"]) var stat: BaseStatBean? = null,
    @SerializedName(value = "isLiked", alternate = ["is_liked"]) var is_liked: Boolean = false,
    @SerializedName(value = "createdAt", alternate = ["created_time_stamp"]) var created_time_stamp: Long = 0,
    @SerializedName(value = "episode", alternate = ["episode_summary"]) var episode_summary: Episode? = null,
    var isExtended: Boolean = false,
    var topReplies: ArrayList<Reply>? = null
    ) : Serializable {
    /**
     * Equality and hashing depend only on id. Beans with id 5 and different text are equal, while
     * ids 5 and 6 are not, which affects sets, maps and list lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecommendBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
