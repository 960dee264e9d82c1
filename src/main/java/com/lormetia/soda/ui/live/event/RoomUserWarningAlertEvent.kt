/*
 * Event carrying a LiveUser for a per-user warning alert.
 */
package com.lormetia.soda.ui.live.event

import com.lormetia.soda.ui.live.LiveUser
import java.io.Serializable

/**
 * 个人通知
 */
class RoomUserWarningAlertEvent : RtmBaseEvent(), Serializable {
    var liveUser: LiveUser? = null
}
