/*
 * Gson-mapped response with account fields, user detail and three ListeningStat groups.
 * loadUserInfo reads detail and phone from it, copying phone into the summary when the summary's
 * user_id matches AppContext's sourceName. Each stat field accepts a camelCase primary key or its
 * snake_case alternate.
 */
package com.lormetia.soda.ui.profile.presenter

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.UserDetail

import java.io.Serializable

class UserInfo : Serializable {
    var token: String? = null
    var is_register = false
    var is_binding_invite_code = false
    var phone: String? = null
    var detail: UserDetail? = null
    var user: User? = null
    var user_info: User? = null
    @SerializedName(alternate = ["playing_listening_stat"], value = "playedListeningStat")
    var playing_listening_stat: ListeningStat? = null
    @SerializedName(alternate = ["will_play_listening_stat"], value = "willplayListeningStat")
    var will_play_listening_stat: ListeningStat? = null
    @SerializedName(alternate = ["finished_play_listening_stat"], value = "finishedplayListeningStat")
    var finished_play_listening_stat: ListeningStat? = null
}
