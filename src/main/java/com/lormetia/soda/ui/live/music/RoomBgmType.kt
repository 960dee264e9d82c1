/*
 * Kinds of background-music item: unspecified, episode or song.
 */
package com.lormetia.soda.ui.live.music

import java.io.Serializable

enum class RoomBgmType: Serializable {
    ROOM_BGM_TYPE_UNSPECIFIED, ROOM_BGM_TYPE_EPISODE, ROOM_BGM_TYPE_SONG
}
