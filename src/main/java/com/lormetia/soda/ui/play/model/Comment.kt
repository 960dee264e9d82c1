/*
 * A serializable comment record whose identity rests only on id, so copies with different content
 * compare equal.
 */
package com.lormetia.soda.ui.play.model

import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import java.io.Serializable
import java.util.ArrayList

data class Comment(
        var id: String? = null,
        var content: String? = null,
        var author: User? = null,
        var isLiked: Boolean = false,
        var listenAnchor: Long = 0,
        var stat: BaseStatBean? = null,
        var createdAtTimestamp: Long = 0,
        var topReplies: ArrayList<Reply>? = null,
        var episode: Episode? = null,
) : Serializable {
    /**
     * Only the class and id are compared, so two comments whose ids are both null count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Comment
        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only id, or gives 0 when id is null, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
