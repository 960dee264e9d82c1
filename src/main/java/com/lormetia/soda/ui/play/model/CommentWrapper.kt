/*
 * Wraps exactly one non-null Comment in a serializable holder.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable

data class CommentWrapper(var comment: Comment) : Serializable
