/*
 * Serializable enum of a chat's state: unspecified, ok, hidden or deleted.
 */
package com.lormetia.soda.ui.live.detail

import java.io.Serializable

enum class ChatStatus : Serializable {
    CHAT_STATUS_UNSPECIFIED,
    CHAT_STATUS_OK,
    CHAT_STATUS_HIDE,
    CHAT_STATUS_DELETED
}
