/*
 * Numbered event kinds; the constructor value is not kept as a property.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable

enum class EventType(value: Int) : Serializable {
    EVENT_TYPE_UNSPECIFIED(0),
    EVENT_TYPE_COMMENT(1), // 评论
    EVENT_TYPE_USER_LIKE(2), // 点赞
    EVENT_TYPE_REWARD(4), // 打赏
}
