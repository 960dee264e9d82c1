/*
 * Captures JoinRoom through TypeToken so Gson can resolve the target class reflectively.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.JoinRoom

class JoinRoomTypeToken2: TypeToken<JoinRoom>() {
}
