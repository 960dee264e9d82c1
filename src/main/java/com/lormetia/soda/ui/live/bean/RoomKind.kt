package com.lormetia.soda.ui.live.bean

import java.io.Serializable

/**
 * Room category whose id defaults to 0 and whose RoomTyp list is optional.
 */
data class RoomKind(
    var id: Long = 0,
    var name: String? = null,
    var configTyps: ArrayList<RoomTyp>? = null
) : Serializable
