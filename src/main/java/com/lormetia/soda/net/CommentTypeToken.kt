/*
 * Gson type token describing a single Comment for JSON deserialization.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Comment

class CommentTypeToken: TypeToken<Comment>() {
}
