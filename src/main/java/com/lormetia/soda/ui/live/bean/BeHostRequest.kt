/*
 * Serializable record of a request on a room, linking two room users with a status and creation
 * and update timestamps, mapped for Gson. When a key is missing from the JSON, the field keeps its
 * default of zero or UNSPECIFIED.
 */
package com.lormetia.soda.ui.live.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BeHostRequest: Serializable {
    var id: Long = 0
    /**
     * Gson reads either the snake_case name or its camelCase alternate, and always writes the
     * snake_case name.
     */
    @SerializedName(value = "room_id", alternate = arrayOf("roomId"))
    var roomId: Long = 0
    @SerializedName(value = "from_room_user_id", alternate = arrayOf("fromRoomUserId"))
    var fromRoomUserId: Int = 0
    @SerializedName(value = "to_room_user_id", alternate = arrayOf("toRoomUserId"))
    var toRoomUserId: Int = 0
    /**
     * The enum's own deserialize maps unknown or missing codes to UNSPECIFIED.
     */
    @SerializedName(value = "be_host_request_status", alternate = arrayOf("beHostRequestStatus"))
    var beHostRequestStatus: BeHostRequestStatus = BeHostRequestStatus.BE_HOST_REQUEST_STATUS_UNSPECIFIED
    @SerializedName(value = "created_at_timestamp", alternate = arrayOf("createdAtTimestamp"))
    var createdAtTimestamp: Long = 0
    @SerializedName(value = "updated_at_timestamp", alternate = arrayOf("updatedAtTimestamp"))
    var updatedAtTimestamp: Long = 0
}
