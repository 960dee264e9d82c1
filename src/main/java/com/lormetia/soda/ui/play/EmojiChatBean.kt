/*
 * Serializable holder of one nullable chat summary, shaped the same as ChatWapper.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.entity.PlayChatBean
import java.io.Serializable

class EmojiChatBean : Serializable {
    var chat_summary: PlayChatBean? = null
}
