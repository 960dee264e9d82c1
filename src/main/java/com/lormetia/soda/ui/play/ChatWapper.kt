/*
 * Serializable wrapper holding one nullable chat summary in the field chat_summary.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.entity.PlayChatBean
import java.io.Serializable

class ChatWapper : Serializable {
    var chat_summary: PlayChatBean? = null
}
