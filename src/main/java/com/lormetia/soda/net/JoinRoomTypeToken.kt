/*
 * Gson type token that resolves to JoinRoom for parsing JSON into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.JoinRoom

class JoinRoomTypeToken: TypeToken<JoinRoom>() {
}
