/*
 * Keeps the full PageBean<ArrayList<Reply>> type intact so Gson parses each Reply.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Reply

class ReplyPageTypeToken2: TypeToken<PageBean<ArrayList<Reply>>>() {
}
