/*
 * Records a member's arrival as a join-type chat message on the activity.
 */
package com.lormetia.soda.ui.live

import com.lormetia.soda.ui.live.detail.RoomChat
import com.lormetia.soda.ui.live.detail.RoomChatType

internal class MemberJoinChatAction(private val activity: LiveDetailActivity) : (LiveUser) -> Unit {
    override fun invoke(user: LiveUser) {
        val chat = RoomChat()
        // The millisecond clock is the id, so joins within one millisecond share an id.
        chat.id = System.currentTimeMillis()
        chat.from = user
        chat.chatType = RoomChatType.ROOM_CHAT_JOIN
        activity.addChatMessage(chat)
    }
}
