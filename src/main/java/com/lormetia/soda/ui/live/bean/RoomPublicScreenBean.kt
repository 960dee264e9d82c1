/*
 * Serializable holder for a room's public screen settings: optional background URLs, announcement
 * text (empty by default) and a screen type.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class RoomPublicScreenBean(
    var bgUrls: ArrayList<String>? = null,
    var announcement: String = "",
    var roomMainScreenTyp: PublicScreenType = PublicScreenType.ROOM_MAIN_SCREEN_TYP_UNSPECIFIED
) :
    Serializable
