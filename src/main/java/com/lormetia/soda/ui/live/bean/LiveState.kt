/*
 * Serializable live-room state; hostIdx defaults to -1, and room id and join time default to 0.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class LiveState(
    var isMute: Boolean,
    var isSpeak: Boolean,
    var hostIdx: Int = -1,
    var currentRoomId: Long = 0L,
    var joinedAt: Long = 0L,
    var isOffline: Boolean = false
) : Serializable
