/*
 * Holds one episode record that Gson can fill from JSON using either camelCase or snake_case keys.
 * doAfterDeserialize, the DeserializeCallback hook, fills empty cover image URLs from the podcast
 * summary's cover, trims the title, builds base_trace from the loose trace fields, and runs
 * computeChatV4 on stat. getListDesc builds a list description from the summary or description
 * text and caches it in list_desc. Equality and hashing look only at episode_id.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.google.gson.annotations.SerializedName
import com.lormetia.soda.utils.DeserializeCallback

class Episode : Parcelable, DeserializeCallback {
    /**
     * Gson reads whichever of the listed keys is present and uses the value name when serializing;
     * the same pattern applies to each annotated field below.
     */
    @SerializedName(value = "episodeId", alternate = ["episode_id", "id"])
    var episode_id: String? = null
    var typ: EpisodeType = EpisodeType.TYP_NORMAL
    var contributionStatus: ContributionStatus = ContributionStatus.CONTRIBUTION_STATUS_UNSPECIFIED
    var title: String? = null
    @SerializedName(value = "coverImage", alternate = ["cover_image"])
    var cover_image: CoverImgBean? = null
    @SerializedName(value = "podcastSummary", alternate = ["podcast_summary"])
    var podcast_summary: Podcast? = null
    var stat: BaseStatBean? = null
    @SerializedName(value = "isLike", alternate = ["is_liked"])
    var is_liked: Boolean = false
    @SerializedName(value = "is_can_be_paid", alternate = ["isCanBePaid"])
    var isCanBePaid: Boolean = false
    @SerializedName(value = "is_already_be_paid", alternate = ["isAlreadyBePaid"])
    var isAlreadyBePaid: Boolean = false
    @SerializedName(value = "totalSeconds", alternate = ["total_seconds"])
    var total_seconds: Long = 0
    @SerializedName(value = "publishTime", alternate = ["publish_time_timestamp"])
    var publish_time_timestamp: Long = 0
    @SerializedName(value = "isInFinishedPlaylist", alternate = ["is_in_finished_playlist"])
    var is_in_finished_playlist: Boolean = false
    @SerializedName(value = "playUrl", alternate = ["play_url"])
    var play_url: String? = null
    var description: String? = null
    var authors: ArrayList<UserDetail>? = null
    var base_trace: TraceBean? = null
    var trace_id: String? = null
    var trace_info: String? = null
    var scene_id: String? = null
    @SerializedName(value = "summaryDescription", alternate = ["summary_description"])
    var summary_description: String? = null
    var isPrivate: Boolean = false
    var tag: String? = null
    var list_desc: String? = null
    @SerializedName(value = "listenAnchor", alternate = ["listen_anchor"])
    var listen_anchor: Long = 0
    @SerializedName(value = "isRecommended", alternate = ["is_recommend"])
    var is_recommend: Boolean = false


    companion object {
        private class EpisodeCreator : Parcelable.Creator<Episode> {
            /**
             * Reads the marker int that writeToParcel writes, so the parcel position advances past
             * it; the returned Episode keeps only default field values.
             */
            override fun createFromParcel(parcel: Parcel): Episode {
                parcel.readInt()
                return Episode()
            }

            override fun newArray(size: Int): Array<Episode?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<Episode> = EpisodeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker int is parceled; the fields are not carried over.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * After this runs, cover_image is never null. Each empty URL is copied from the podcast
     * summary's cover, which can still leave it null when that cover lacks it too.
     */
    override fun doAfterDeserialize() {
        if (cover_image == null)
            cover_image = podcast_summary?.cover_image ?: CoverImgBean()

        if (cover_image?.mini_size_url.isNullOrEmpty())
            cover_image?.mini_size_url = podcast_summary?.cover_image?.mini_size_url

        if (cover_image?.base_url.isNullOrEmpty())
            cover_image?.base_url = podcast_summary?.cover_image?.base_url

        if (cover_image?.middle_size_url.isNullOrEmpty())
            cover_image?.middle_size_url = podcast_summary?.cover_image?.middle_size_url

        title = title?.trim()

        // A new TraceBean is built when at least one trace field is non-empty; when all three are
        // empty, any existing base_trace stays as it is.
        if (!(trace_id.isNullOrEmpty() && trace_info.isNullOrEmpty() && scene_id.isNullOrEmpty())) {
            base_trace = TraceBean(trace_id, trace_info, scene_id)
        }

        stat?.computeChatV4()
    }

    /**
     * Returns list_desc as soon as it is non-null, even if it is empty. When nothing is found,
     * list_desc stays null and is rebuilt on the next call.
     */
    fun getListDesc(): String? {
        if(list_desc != null) {
            return list_desc
        }
        list_desc = summary_description?.trim()
        if(list_desc.isNullOrEmpty() && description != null) {
            list_desc = description?.trim()
        }
        // A blank summary means the text came from description. Here the HTML is stripped, e.g.
        // "<p>Hi</p>" becomes "Hi", and the result is cut to its first 500 chars.
        if(summary_description.isNullOrBlank() && list_desc != null) {
            list_desc = Html.fromHtml(list_desc).toString()
            if (list_desc?.length?:0 >= 500) {
                list_desc = list_desc?.substring(0, 500)
            }
            list_desc = list_desc?.trim()
        }
        return list_desc
    }

    override fun hashCode(): Int {
        return episode_id?.hashCode()?:0
    }

    /**
     * Two Episodes with null episode_id count as equal, which matches hashCode returning 0 for
     * both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Episode

        if (episode_id != other.episode_id) return false

        return true
    }
}
