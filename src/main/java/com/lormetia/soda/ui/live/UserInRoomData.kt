/*
 * Serializable record of a user's role and live state in one room, roomId defaulting to zero.
 */
package com.lormetia.soda.ui.live

import com.lormetia.soda.ui.live.bean.LiveState
import com.lormetia.soda.ui.live.bean.RoleState
import java.io.Serializable

class UserInRoomData(
    var roleState: RoleState? = null,var liveState: LiveState? =
        null,
    var roomId:Long =0
): Serializable {

}
