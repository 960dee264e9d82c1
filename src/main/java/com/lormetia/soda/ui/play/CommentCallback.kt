/*
 * Callback contract for receiving a loaded comment, or an error tagged with a type string and id.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.ui.play.model.Comment

interface CommentCallback {
    fun onComment(comment: Comment?)
    fun onError(type: String, id: Long, t: Throwable)
}
