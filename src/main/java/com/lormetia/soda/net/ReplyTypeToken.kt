/*
 * Gson type token describing a single Reply for JSON deserialization.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Reply

class ReplyTypeToken: TypeToken<Reply>() {
}
