/*
 * Notice payload for a room being created, holding the room and its owner's details.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.entity.UserDetail
import com.lormetia.soda.ui.live.Room
import java.io.Serializable

class BizNotificationRoomCreateExtra: NoticeExtra(), Serializable {
    var roomOwner: UserDetail? = null
    var room: Room? = null
}
