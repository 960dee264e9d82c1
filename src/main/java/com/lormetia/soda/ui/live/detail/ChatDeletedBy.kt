/*
 * Serializable enum naming who removed a chat: unspecified, author, admin or room owner.
 */
package com.lormetia.soda.ui.live.detail

import java.io.Serializable

enum class ChatDeletedBy : Serializable {
    CHAT_DELETED_BY_UNSPECIFIED,
    CHAT_DELETED_BY_AUTHOR,
    CHAT_DELETED_BY_ADMIN,
    CHAT_DELETED_BY_ROOM_OWNER
}
