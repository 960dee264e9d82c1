/*
 * Event carrying one newly created room chat.
 */
package com.lormetia.soda.ui.live.event

import com.lormetia.soda.ui.live.detail.RoomChat
import java.io.Serializable

/**
 * new chat created
 */
class RoomChatsCreatedEvent : RtmBaseEvent(), Serializable {
    /**
     * Nullable, so readers must handle a missing chat.
     */
    var chat: RoomChat? = null
}
