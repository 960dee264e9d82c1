/*
 * A serializable chat message carrying its sender, times, text forms, error state, emoji data, a
 * nested replied-to message and mentioned users, whose identity rests on only four of those
 * fields.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class PlayChatBean(
    var chat_id: Long = 0,
    var user: User? = null,
    var created_at_timestamp: Long = 0,
    var listening_anchor_seconds: Long = 0,
    var is_show_listening_seconds: Boolean = false,
    var content: String? = null,
    var rich_content: String? = null,
    var contentTemp: CharSequence? = null,
    var isError: Boolean = false,
    var throwable: Throwable? = null,
    var chat_emoji_send_status: EmojiStateBean? = null,
    var chat_stat: EmojiStatBean? = null,
    var replied_chat: PlayChatBean? = null,
    var at_user_summaries: HashMap<String, User>? = null,
    var at_user_ids_str: String = ""
) :
    Serializable {

    /**
     * Two messages are equal only when chat_id, user, listening_anchor_seconds and rich_content
     * all match, so messages differing only in content, timestamp, error state or emoji data
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (PlayChatBean::class.java != other?.javaClass) {
            return false
        }
        other as PlayChatBean
        if (chat_id != other.chat_id) {
            return false
        }
        if (user != other.user) {
            return false
        }
        if (listening_anchor_seconds != other.listening_anchor_seconds) {
            return false
        }
        if (rich_content != other.rich_content) {
            return false
        }
        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal messages always share a hash.
     */
    override fun hashCode(): Int {
        var result = chat_id.hashCode()
        // This is Kotlin's nullable hashCode extension, which yields 0 for a null user instead of
        // throwing.
        result = 31 * result + user.hashCode()
        result = 31 * result + listening_anchor_seconds.hashCode()
        result = 31 * result + (rich_content?.hashCode() ?: 0)
        return result
    }


}
