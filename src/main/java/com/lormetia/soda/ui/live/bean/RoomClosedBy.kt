package com.lormetia.soda.ui.live.bean

/**
 * Room-closing causes with no explicit codes, and UNSPECIFIED is the first constant.
 */
enum class RoomClosedBy {
    ROOM_CLOSED_BY_UNSPECIFIED,
    ROOM_CLOSED_BY_ADMIN,
    ROOM_CLOSED_BY_OWNER,
    ROOM_CLOSED_BY_ALL_LEAVE,
}
