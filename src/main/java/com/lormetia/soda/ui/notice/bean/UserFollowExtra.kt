/*
 * Notice payload for a new follower; Gson fills user from the JSON key "fan", and it may be null.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import java.io.Serializable

class UserFollowExtra(
    /**
     * 关注自己的用户
     */
    @SerializedName("fan")
    var user: User? = null
) : NoticeExtra(), Serializable
