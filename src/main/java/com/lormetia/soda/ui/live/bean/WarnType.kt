/*
 * Enum of notification target kinds; like WarnMethodTyp, it does not implement Serializable.
 */
package com.lormetia.soda.ui.live.bean

/**
 * 消息通知角色类型
 */
enum class WarnType {
    NOTIFICATION_TARGET_TYPE_UNSPECIFIED,
    NOTIFICATION_TARGET_TYPE_USER,
    NOTIFICATION_TARGET_TYPE_ROOM
}
