package com.lormetia.soda.ui.live.event

import java.io.Serializable

/**
 * get this event if the status changes
 */
class BeHostRequestStatusChanged : RtmBaseEvent(), Serializable {
    /**
     * This is true when the be-host request was accepted, and false by default.
     */
    var pass: Boolean = false
}
