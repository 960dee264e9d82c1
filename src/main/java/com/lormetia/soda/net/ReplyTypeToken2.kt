/*
 * Type token yielding Reply as a runtime Type for Gson fromJson calls.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Reply

class ReplyTypeToken2: TypeToken<Reply>() {
}
