/*
 * Carries the rtc and rtm tokens, the room and the joining user for a live-room join.
 */
package com.lormetia.soda.ui.live

import java.io.Serializable

data class JoinRoom(
    var rtcToken: String? = null,
    var rtmToken: String? = null,
    var room: Room? = null,
    var joiner: LiveUser? = null
) : Serializable {

    /**
     * Equality checks the room only, so two joins to equal rooms match whatever their tokens or
     * joiner.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JoinRoom

        if (room != other.room) return false

        return true
    }

    /**
     * Hashes the room only, as equals does, and a null room gives 0.
     */
    override fun hashCode(): Int {
        return room?.hashCode() ?: 0
    }

}
