/*
 * Base for room events: an id, an optional nested base event and a type, with equality decided by
 * class and id alone.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.bean.RoomBizEventType
import java.io.Serializable

/*
id	Уникален для каждого события
base_event	базовое событие
bizEventType	Тип события
 */
open class RtmBaseEvent : Serializable {
    /**
     * Two same-class events with id 5 are equal, so a HashSet keeps only one of them.
     */
    var id: Long = 0L
    @SerializedName(value = "base_event", alternate = arrayOf("baseEvent"))
    var base_event: RtmBaseEvent? = null

    @SerializedName(value = "biz_event_type", alternate = arrayOf("bizEventType"))
    var bizEventType: RoomBizEventType = RoomBizEventType.ROOM_BIZ_EVENT_TYPE_UNSPECIFIED

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Events of different classes are never equal, even with the same id.
        if (javaClass != other?.javaClass) return false
        other as RtmBaseEvent
        if (id != other.id) return false
        return true
    }

    /**
     * Hashes the id alone, which matches equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

}
