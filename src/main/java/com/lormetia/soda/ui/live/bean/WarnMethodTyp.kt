/*
 * Enum of notification methods; unlike RoomStatus and SongType, it is not Serializable.
 */
package com.lormetia.soda.ui.live.bean

/**
 * 消息通知方式
 */
enum class WarnMethodTyp {
    NOTIFICATION_METHOD_TYP_UNSPECIFIED,
    NOTIFICATION_METHOD_TYP_ALERT,
    NOTIFICATION_METHOD_TYP_TOAST
}
