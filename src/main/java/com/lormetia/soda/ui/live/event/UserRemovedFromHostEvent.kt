/*
 * Event sent when a user is removed from the host list, carrying the related host request.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.bean.BeHostRequest
import java.io.Serializable

/**
 * remove from host
 */
class UserRemovedFromHostEvent : RtmBaseEvent(), Serializable {
    /**
     * Gson reads be_host_request or beHostRequest; it may be null.
     */
    @SerializedName(value = "be_host_request", alternate = arrayOf("beHostRequest"))
    var beHostRequest: BeHostRequest? = null
}
