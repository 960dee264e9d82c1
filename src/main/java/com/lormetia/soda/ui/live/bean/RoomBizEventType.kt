/*
 * Lists room event kinds with integer codes and converts them through GsonUtils.Codec, where
 * serialize writes the code and deserialize reads a name or code.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.utils.GsonUtils
import java.io.Serializable

enum class RoomBizEventType(var value:Int):Serializable, GsonUtils.Codec<RoomBizEventType> {
    ROOM_BIZ_EVENT_TYPE_UNSPECIFIED(0),
    ROOM_BIZ_EVENT_TYPE_HOST_LIST_CHANGED(1),
    ROOM_BIZ_EVENT_TYPE_SOMEONE_APPLY_TO_BE_HOST(2),
    ROOM_BIZ_EVENT_TYPE_TOAST(3),
    ROOM_BIZ_EVENT_TYPE_LOGIN_USER_INROOMDATA_REFRESHED(4),
    ROOM_BIZ_EVENT_TYPE_BEHOST_REQUEST_STATUS_CHANGED(5),

    ROOM_BIZ_EVENT_TYPE_ROOM_BASE_INFO_UPDATED(6),
    ROOM_BIZ_EVENT_TYPE_SOMEONE_INVITE_TO_BE_HOST(7),

    ROOM_BIZ_EVENT_TYPE_USER_REMOVED_FROM_HOST(10),
    ROOM_BIZ_EVENT_TYPE_OWNER_DESTROY_ROOM(11),
    ROOM_BIZ_EVENT_TYPE_CHAT_CREATED(12),
    ROOM_BIZ_EVENT_TYPE_USER_WARNING_ALERT(13),
    ROOM_BIZ_EVENT_TYPE_ROOM_WARNING_ALERT(14),
    /**
     * Declared before code 15, but lookups match by value, so declaration order does not matter.
     */
    ROOM_BIZ_EVENT_TYPE_USER_WARNING_TOAST(16),
    ROOM_BIZ_EVENT_TYPE_ROOM_WARNING_TOAST(15),

    CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_SEAT(10000),
    CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_UNMUTE_SEAT(10001),
    CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_UPDATE(10002);

    /**
     * Writes the explicit code rather than the ordinal, so reordering constants keeps serialized
     * values stable.
     */
    override fun serialize(): Int {
        return value
    }

    // Matches either the constant's name or its numeric value
    override fun deserialize(s: String?): RoomBizEventType {
        // For "3" or "ROOM_BIZ_EVENT_TYPE_TOAST" this returns TOAST, while null or unmatched text
        // falls back to UNSPECIFIED, so it never returns null.
        return RoomBizEventType.values().find { s == it.name || s == it.value.toString() }
            ?: return RoomBizEventType.ROOM_BIZ_EVENT_TYPE_UNSPECIFIED
    }
}
