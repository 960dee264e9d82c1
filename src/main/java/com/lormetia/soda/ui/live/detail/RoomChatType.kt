/*
 * Chat message kinds, each with an integer code that serialize writes out, while deserialize maps
 * either the constant's exact name or its code as a decimal string back to a value through
 * GsonUtils.Codec.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.utils.GsonUtils
import java.io.Serializable

enum class RoomChatType(var value: Int) : Serializable, GsonUtils.Codec<RoomChatType> {
    CHAT_TYPE_UNSPECIFIED(0),
    CHAT_TYPE_NORMAL(1),
    CHAT_TYPE_REWARD(2),
    CHAT_TYPE_FOLLOW(3),
    ROOM_CHAT_JOIN(4),
    ROOM_AGREE_TAKE_SEAT(5),
    ROOM_MESSAGE_TYPE_SYSTEM(6);

    override fun serialize() = value

    /**
     * Matching is exact and case-sensitive, and the result does not depend on the receiver: "5"
     * gives ROOM_AGREE_TAKE_SEAT, "ROOM_CHAT_JOIN" gives ROOM_CHAT_JOIN, while "7",
     * "chat_type_normal" or "0" give CHAT_TYPE_UNSPECIFIED.
     */
    override fun deserialize(json: String): RoomChatType {
        return when {
            json == CHAT_TYPE_NORMAL.name || json == CHAT_TYPE_NORMAL.value.toString() -> CHAT_TYPE_NORMAL
            json == CHAT_TYPE_REWARD.name || json == CHAT_TYPE_REWARD.value.toString() -> CHAT_TYPE_REWARD
            json == CHAT_TYPE_FOLLOW.name || json == CHAT_TYPE_FOLLOW.value.toString() -> CHAT_TYPE_FOLLOW
            json == ROOM_MESSAGE_TYPE_SYSTEM.name || json == ROOM_MESSAGE_TYPE_SYSTEM.value.toString() -> ROOM_MESSAGE_TYPE_SYSTEM
            json == CHAT_TYPE_REWARD.name || json == CHAT_TYPE_REWARD.value.toString() -> CHAT_TYPE_REWARD
            json == ROOM_CHAT_JOIN.name || json == ROOM_CHAT_JOIN.value.toString() -> ROOM_CHAT_JOIN
            json == ROOM_AGREE_TAKE_SEAT.name || json == ROOM_AGREE_TAKE_SEAT.value.toString() -> ROOM_AGREE_TAKE_SEAT
            else -> CHAT_TYPE_UNSPECIFIED
        }
    }
}
