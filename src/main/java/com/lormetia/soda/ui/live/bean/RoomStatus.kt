/*
 * Serializable enum of room states; lifecycle values such as living, closed, destroying and
 * destroyed sit alongside hidden and unattended.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

/**
 * 房间状态
 */
enum class RoomStatus : Serializable {

    /**
     * This is the first constant, so its ordinal is 0.
     */
    ROOM_STATUS_UNSPECIFIED,

    // 直播中
    ROOM_STATUS_LIVING,
    ROOM_STATUS_CLOSED,

    // 房间已销毁
    ROOM_STATUS_DESTROYED,

    // 隐藏房间
    ROOM_STATUS_HID,

    // 无人值守
    ROOM_STATUS_UNATTENDED,

    // 销毁中
    ROOM_STATUS_DESTROYING
}
