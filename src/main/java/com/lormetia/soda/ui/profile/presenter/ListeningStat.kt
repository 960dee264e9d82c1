/*
 * Gson-mapped play statistic holding a count and a list of episodes; each field is read from its
 * camelCase key or from its snake_case alternate.
 */
package com.lormetia.soda.ui.profile.presenter

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.Episode

import java.io.Serializable

data class ListeningStat(
        @SerializedName(alternate = ["play_count"], value = "total")
        var play_count: Int = 0,
        @SerializedName(alternate = ["top_episode_summaries"], value = "topEpisodes")
        var top_episode_summaries: List<Episode>? = null
) : Serializable
