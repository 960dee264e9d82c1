/*
 * Preserves PageBean<ArrayList<Reply>> as a parameterized Type so Gson builds Reply list elements.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Reply

class ReplyPageTypeToken: TypeToken<PageBean<ArrayList<Reply>>>() {
}
