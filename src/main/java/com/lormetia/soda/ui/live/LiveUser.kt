package com.lormetia.soda.ui.live

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import java.io.Serializable

data class LiveUser (

    @SerializedName("summary")
    var user: User,
    var roomUser: RoomUser? = null
) : Serializable {
    /**
     * Equality compares only roomUserId, so two entries with null roomUser are equal whatever
     * their user.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveUser) return false //如果参数 other 是不同的类型
        if (roomUser?.roomUserId != other.roomUser?.roomUserId) return false

        return true
    }

    /**
     * The hash uses only roomUserId, as equals does, so equal LiveUsers hash the same.
     */
    override fun hashCode(): Int {
        return roomUser?.roomUserId.hashCode()
    }
}
