/*
 * Serializable room member record; role defaults to normal user and verified to false.
 */
package com.lormetia.soda.ui.live

import java.io.Serializable

data class RoomUser(
    var id: String,var roomUserId: Int,var role:UserRole? = UserRole.USER_LIVE_ROLE_NORMAL_USER,var userInRoomData: UserInRoomData? =null,var verified:Boolean =false
):Serializable {

}
