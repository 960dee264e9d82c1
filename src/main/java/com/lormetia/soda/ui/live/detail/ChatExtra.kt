/*
 * Serializable holder for optional chat extras: a followed user, mentioned users and a reward
 * order. Gson reads the annotated keys in camelCase or snake_case, and followed uses its field
 * name.
 */
package com.lormetia.soda.ui.live.detail

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.LiveRewardOrder

import java.io.Serializable

data class ChatExtra(
    var followed: LiveUser? = null,
    @SerializedName("atUsers", alternate = ["at_users"])
    var atUsers: ArrayList<LiveUser>? = null,
    @SerializedName("rewardOrder", alternate = ["reward_order"])
    var rewardOrder: LiveRewardOrder? = null
) : Serializable
