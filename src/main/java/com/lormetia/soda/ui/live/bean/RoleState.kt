/*
 * Holds three independent Boolean role flags, all required at construction.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class RoleState(
    var isHost: Boolean,
    var isRoomAdminister: Boolean,
    var isOwner: Boolean
) : Serializable
