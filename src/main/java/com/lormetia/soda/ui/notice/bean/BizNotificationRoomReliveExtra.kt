/*
 * Notice payload holding a room and its owner's details for a room-relive notice.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.entity.UserDetail
import com.lormetia.soda.ui.live.Room
import java.io.Serializable

class BizNotificationRoomReliveExtra: NoticeExtra(), Serializable {
    var roomOwner: UserDetail? = null
    var room: Room? = null
}
