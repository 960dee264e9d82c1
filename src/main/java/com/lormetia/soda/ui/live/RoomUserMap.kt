/*
 * Serializable holder of an integer-keyed map of live users, starting empty.
 */
package com.lormetia.soda.ui.live

import java.io.Serializable

class RoomUserMap: Serializable {
    var liveUsers: HashMap<Int, LiveUser> = HashMap()
}
