/*
 * Event carrying the full set of mute flags.
 */
package com.lormetia.soda.ui.live.event

import java.io.Serializable
import java.util.HashMap

/**
 *
 * 屏蔽状态 拉全量数据
 */
class ClientEventTypeRoomUpdateMuteSeat : RtmBaseEvent(), Serializable {
    /**
     * Room user id to muted flag; may be null.
     */
    var map: HashMap<Int, Boolean>? = null
}
