/*
 * Bundles a User summary with stats, created podcasts and total listen-together seconds, cached in
 * SpCache under "user_detail". After deserialization the top-level stat is copied into the
 * summary, so both report the same figures. equals and hashCode cover all four fields, but the
 * summary part compares only user ids through User.equals.
 */
package com.lormetia.soda.entity

import com.google.gson.Gson
import com.lormetia.soda.utils.DeserializeCallback
import com.lormetia.soda.utils.SpCache
import java.io.Serializable

data class UserDetail (
    var summary: User? = null,
    var stat: BaseStatBean? = null,
    var creativePodcastSummaries: ArrayList<Podcast>? = null,
    var listenTogetherTotalSeconds: Long = 0
) : Serializable, DeserializeCallback {
    override fun doAfterDeserialize() {
        // Copies only a non-null stat, so the summary keeps its own stat otherwise. If summary is
        // null, nothing happens.
        if (stat != null) {
            summary?.apply {
                stat = this@UserDetail.stat
            }
        }
    }

    companion object {
        fun loadCachedDetail(): UserDetail? {
            // With no cached entry, the empty default makes Gson return null.
            val userDetail = SpCache["user_detail", ""]
            return Gson().fromJson(userDetail, UserDetail::class.java)
        }
    }

    fun save() {
        SpCache.put("user_detail", this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserDetail) return false

        // User.equals compares only user_id, so two details that differ only in other summary
        // fields are equal.
        if (summary != other.summary) return false
        if (stat != other.stat) return false
        if (creativePodcastSummaries != other.creativePodcastSummaries) return false
        if (listenTogetherTotalSeconds != other.listenTogetherTotalSeconds) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, and each field is folded in with the usual multiplier of 31.
        var result = summary?.hashCode() ?: 0
        result = 31 * result + (stat?.hashCode() ?: 0)
        result = 31 * result + (creativePodcastSummaries?.hashCode() ?: 0)
        result = 31 * result + listenTogetherTotalSeconds.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserDetail(summary=$summary, stat=$stat, creativePodcastSummaries=$creativePodcastSummaries, listenTogetherTotalSeconds=$listenTogetherTotalSeconds)"
    }


}
