/*
 * Event carrying text to show as a toast.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NeedToastEvent : RtmBaseEvent(), Serializable {
    /**
     * Gson reads toast_content or toastContent; null when absent.
     */
    @SerializedName(value = "toast_content", alternate = arrayOf("toastContent"))
    var toastContent: String? = null
}
