/*
 * Type token yielding JoinRoom as a runtime Type for Gson fromJson calls.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.JoinRoom

class JoinRoomTypeToken3: TypeToken<JoinRoom>() {
}
