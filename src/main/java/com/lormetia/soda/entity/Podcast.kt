/*
 * A podcast model filled from JSON by Gson, where each SerializedName with alternates lets one
 * field accept either camelCase or snake_case keys. After parsing, doAfterDeserialize trims the
 * title and gathers the loose trace strings into a TraceBean. Identity and hashing depend on
 * podcast_id alone, and updateSubscribe copies subscription and payment flags from another
 * instance. As a Parcelable it writes only one int, and its creator reads that int back and
 * returns a new default Podcast.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lormetia.soda.utils.DeserializeCallback

class Podcast : DeserializeCallback, Parcelable {
    /**
     * Gson fills this from "id", "podcast_id" or "podcastId"; if several of these keys appear, the
     * one processed last sets the value.
     */
    @SerializedName(value = "id", alternate = ["podcast_id", "podcastId"])
    var podcast_id: String? = null
    var title: String? = null

    @SerializedName(value = "isSubscribed", alternate = ["is_subscribe"])
    var is_subscribe = false
    var description: String? = null

    @SerializedName(value = "coverImage", alternate = ["cover_image"])
    var cover_image: CoverImgBean? = null
    var stat: BaseStatBean? = null

    @SerializedName(value = "userSummaries", alternate = ["authorSummaries", "author_summaries"])
    var author_summaries: ArrayList<User>? = null


    @SerializedName(value = "sourceAuthors", alternate = ["source_authors"])
    var source_authors: ArrayList<String>? = null

    @SerializedName(value = "summaryDescription", alternate = ["summary_description"])
    var summary_description: String? = null

    /**
     * 是否为私密播客
     */
    @SerializedName(value = "isPrivate", alternate = ["is_private"])
    var is_private = false

    /**
     * The field initializer sets this to true, so it stays true when the JSON leaves the key out.
     */
    @SerializedName(value = "isNeedPush", alternate = ["is_need_push"])
    var is_need_push = true

    @SerializedName(value = "is_already_be_paid", alternate = ["isAlreadyBePaid"])
    var isAlreadyBePaid = false

    @SerializedName(value = "is_can_be_paid", alternate = ["isCanBePaid"])
    var isCanBePaid = false

    @SerializedName(value = "is_can_be_rewarded", alternate = ["isCanBeRewarded"])
    var isCanBeRewarded = false

    var trace_id: String? = null
    var trace_info: String? = null
    var scene_id: String? = null

    var base_trace: TraceBean? = null

    /**
     * Starts as an empty string rather than null.
     */
    var from: String? = ""

    var price = 0L

    /**
     * Builds base_trace only when at least one of the three trace strings is non-empty, and leaves
     * it unchanged otherwise. For example, trace_id "" and scene_id "x" give TraceBean("", null,
     * "x") with the default SCENE_FEED_V4.
     */
    override fun doAfterDeserialize() {
        title = title?.trim()
        if (!trace_id.isNullOrEmpty() || !trace_info.isNullOrEmpty() || !scene_id.isNullOrEmpty()) {
            base_trace = TraceBean(trace_id, trace_info, scene_id)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (Podcast::class.java != other?.javaClass) {
            return false
        }
        other as Podcast
        if (podcast_id != other.podcast_id) {
            return false
        }
        return true
    }

    /**
     * A null podcast_id hashes to 0 through the nullable extension, consistent with equals
     * treating two null ids as equal.
     */
    override fun hashCode(): Int {
        return podcast_id.hashCode()
    }

    /**
     * Copies only the subscription and two payment flags; is_private, price and every other field
     * keep their current values.
     */
    fun updateSubscribe(fromPodcast: Podcast) {
        is_subscribe = fromPodcast.is_subscribe
        isAlreadyBePaid = fromPodcast.isAlreadyBePaid
        isCanBePaid = fromPodcast.isCanBePaid
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class PodcastCreator : Parcelable.Creator<Podcast> {
        /**
         * Consumes the single int written by writeToParcel so the parcel's read position stays
         * aligned.
         */
        override fun createFromParcel(source: Parcel): Podcast {
            source.readInt()
            return Podcast()
        }

        override fun newArray(size: Int): Array<Podcast?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes this as a static field named CREATOR, which is where Android's
         * Parcelable machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Podcast> = PodcastCreator()
    }
}
