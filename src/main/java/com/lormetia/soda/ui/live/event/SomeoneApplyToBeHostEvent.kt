/*
 * Event for a request to become host, carrying the request and the requesting user.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.BeHostRequest
import java.io.Serializable

/**
 * someone applies to be host
 */
class SomeoneApplyToBeHostEvent : RtmBaseEvent(), Serializable {
    /**
     * Gson reads be_host_request or beHostRequest.
     */
    @SerializedName(value = "be_host_request", alternate = arrayOf("beHostRequest"))
    var beHostRequest: BeHostRequest? = null
    /**
     * Mapped by its field name, with no alternate key.
     */
    var liveUser: LiveUser? = null
}
