/*
 * Builds outgoing room signalling messages as JSON and turns incoming message strings back into
 * typed event objects. Every outgoing message has a baseEvent object holding the bizEventType
 * value and a millisecond timestamp as id. Seat mute, unmute and mute-table updates go
 * peer-to-peer to the target roomUserId, while chat records are broadcast to the whole channel.
 * Both paths end in RtmManager through publishToChannel or sendToPeer. Incoming strings pass
 * through parseRtmEvent, which reads the event type first and then picks the concrete event class.
 * The only shared state is one lazily built Gson with enum adapters.
 */
package com.lormetia.soda.ui.live

import com.google.gson.Gson
import com.lormetia.soda.liveservice.RtmManager
import com.lormetia.soda.ui.live.bean.BeHostRequestStatus
import com.lormetia.soda.ui.live.bean.RoomBizEventType
import com.lormetia.soda.ui.live.detail.RoomChat
import com.lormetia.soda.ui.live.detail.RoomChatType
import com.lormetia.soda.ui.live.event.BeHostRequestStatusChanged
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomMuteSeat
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomUnMuteSeat
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomUpdateMuteSeat
import com.lormetia.soda.ui.live.event.HostListChangedEvent
import com.lormetia.soda.ui.live.event.LoginUserInRoomDataRefreshed
import com.lormetia.soda.ui.live.event.NeedToastEvent
import com.lormetia.soda.ui.live.event.OwnerDestroyRoomEvent
import com.lormetia.soda.ui.live.event.RoomBaseInfoUpdateEvent
import com.lormetia.soda.ui.live.event.RoomChatsCreatedEvent
import com.lormetia.soda.ui.live.event.RoomRoomWarningAlertEvent
import com.lormetia.soda.ui.live.event.RoomRoomWarningToastEvent
import com.lormetia.soda.ui.live.event.RoomUserWarningAlertEvent
import com.lormetia.soda.ui.live.event.RoomUserWarningToastEvent
import com.lormetia.soda.ui.live.event.RtmBaseEvent
import com.lormetia.soda.ui.live.event.SomeoneApplyToBeHostEvent
import com.lormetia.soda.ui.live.event.SomeoneInviteToBeHostEvent
import com.lormetia.soda.ui.live.event.UserRemovedFromHostEvent
import com.lormetia.soda.utils.GsonEnumTypeAdapter
import com.lormetia.soda.utils.GsonUtils
import org.json.JSONObject

/**
 * Description: 收到广播消息首先在这里反序列化
 */
object RtmMessageUtil {
    /**
     * Built by initGson and null until createChatMessage or parseRtmEvent first runs; the peer
     * send methods never use it.
     */
    private var gson: Gson? = null
    /**
     * Sends the target user the mute-seat event type, a timestamp id and roomUserId; if the user
     * has no roomUser, nothing is sent.
     */
    fun sendMuteSeat(user: LiveUser) {
        val map = mapOf(
            "baseEvent" to mapOf(
                "bizEventType" to RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_SEAT.value,
                "id" to System.currentTimeMillis()
            )
        )
        // JSONObject(Map) converts the nested map into a nested object, so baseEvent arrives as an
        // object and not as a string.
        val jsonObject = JSONObject(map)
        val roomUser = user.roomUser
        jsonObject.put("roomUserId", roomUser?.roomUserId)
        user.roomUser?.let {
            // The peer is addressed by roomUserId as a string, which is the same value placed in
            // the body.
            sendToPeer(it.roomUserId.toString(), jsonObject.toString())
        }
    }

    /**
     * 本端生成一条聊天记录，发全频道
     */
    fun createChatMessage(msg: String?, loginUser: LiveUser?): RoomChat {
        // Gson must exist before toJson below, because the safe calls would otherwise drop the
        // chat field without any error.
        initGson()
        val align = mapOf(
            "baseEvent" to mapOf(
                "bizEventType" to RoomBizEventType.ROOM_BIZ_EVENT_TYPE_CHAT_CREATED.value,
                "id" to System.currentTimeMillis()
            )
        )
        val jsonObject = JSONObject(align)
        // The chat id and the baseEvent id come from separate clock reads, so they can differ by a
        // millisecond or more.
        val roomChat = RoomChat().apply {
            this.id = System.currentTimeMillis()
            this.content = msg
            this.from = loginUser
            this.chatType = RoomChatType.ROOM_MESSAGE_TYPE_SYSTEM
        }
        val serialized = gson?.toJson(roomChat)
        serialized?.let {
            // The serialized chat is parsed back into a JSONObject so that it nests as an object
            // under "chat"; putting the raw string would embed quoted text instead.
            jsonObject.put("chat", JSONObject(serialized))
        }
        val data = jsonObject.toString()
        publishToChannel(data)
        // The record is returned as soon as publishing is requested, whatever the outcome of the
        // send, because ChannelMessageCallback only logs.
        return roomChat
    }

    /**
     * Users without a roomUser are skipped; all others are passed to sendUnmuteSeat by their
     * roomUserId.
     */
    fun unmuteSeat(user: LiveUser) {
        user.roomUser?.let {
            sendUnmuteSeat(it.roomUserId.toString())
        }
    }

    /**
     * Uses the same envelope as sendMuteSeat with the unmute event type, and roomUserId serves as
     * both the peer address and the body field.
     */
    fun sendUnmuteSeat(roomUserId: String) {
        val map = mapOf(
            "baseEvent" to mapOf(
                "bizEventType" to RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_UNMUTE_SEAT.value,
                "id" to System.currentTimeMillis()
            )
        )
        val jsonObject = JSONObject(map)
        jsonObject.put("roomUserId", roomUserId)
        sendToPeer(roomUserId, jsonObject.toString())
    }

    /**
     * Sends one user a whole seat mute table. Keys become JSON string keys, for example {1=true,
     * 3=false} becomes "map":{"1":true,"3":false}.
     */
    fun updateMuteSeat(roomUserId: String, map: HashMap<Int, Boolean>) {
        val eventMap = mapOf(
            "baseEvent" to mapOf(
                "bizEventType" to RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_UPDATE.value,
                "id" to System.currentTimeMillis()
            )
        )
        val jsonObject = JSONObject(eventMap)
        jsonObject.put("roomUserId", roomUserId)
        val seatMap = JSONObject().apply {
            map.mapValues {
                // Each entry is written into seatMap inside the lambda, and the map that mapValues
                // returns is not kept.
                put(it.key.toString(), it.value == true)
            }
        }
        jsonObject.put("map", seatMap)
        sendToPeer(roomUserId, jsonObject.toString())
    }

    /**
     * Decodes in two passes: the message is first read as RtmBaseEvent only to get
     * base_event.bizEventType, then read again in full as the subclass for that type. Null input,
     * a missing base_event, a type with no branch and any exception all give null, so callers need
     * only a null check.
     */
    fun parseRtmEvent(msg: String?): RtmBaseEvent? {
        return try {
            initGson()
            if (msg == null) return null
            return when (gson?.fromJson(msg, RtmBaseEvent::class.java)
                ?.let { it.base_event?.bizEventType }) {
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_HOST_LIST_CHANGED -> gson?.fromJson(
                    msg,
                    HostListChangedEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_SOMEONE_APPLY_TO_BE_HOST -> gson?.fromJson(
                    msg,
                    SomeoneApplyToBeHostEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_TOAST -> gson?.fromJson(
                    msg,
                    NeedToastEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_LOGIN_USER_INROOMDATA_REFRESHED -> gson?.fromJson(
                    msg,
                    LoginUserInRoomDataRefreshed::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_BEHOST_REQUEST_STATUS_CHANGED -> gson?.fromJson(
                    msg,
                    BeHostRequestStatusChanged::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_ROOM_BASE_INFO_UPDATED -> gson?.fromJson(
                    msg,
                    RoomBaseInfoUpdateEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_SOMEONE_INVITE_TO_BE_HOST -> gson?.fromJson(
                    msg,
                    SomeoneInviteToBeHostEvent::class.java
                )
                RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_SEAT -> gson?.fromJson(
                    msg,
                    ClientEventTypeRoomMuteSeat::class.java
                )
                RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_UNMUTE_SEAT -> gson?.fromJson(
                    msg,
                    ClientEventTypeRoomUnMuteSeat::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_USER_REMOVED_FROM_HOST -> gson?.fromJson(
                    msg,
                    UserRemovedFromHostEvent::class.java
                )
                RoomBizEventType.CLIENT_ROOM_BIZ_EVENT_TYPE_ROOM_MUTE_UPDATE -> gson?.fromJson(
                    msg,
                    ClientEventTypeRoomUpdateMuteSeat::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_OWNER_DESTROY_ROOM -> gson?.fromJson(
                    msg,
                    OwnerDestroyRoomEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_CHAT_CREATED -> gson?.fromJson(
                    msg,
                    RoomChatsCreatedEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_ROOM_WARNING_ALERT -> gson?.fromJson(
                    msg,
                    RoomRoomWarningAlertEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_USER_WARNING_ALERT -> gson?.fromJson(
                    msg,
                    RoomUserWarningAlertEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_USER_WARNING_TOAST -> gson?.fromJson(
                    msg,
                    RoomUserWarningToastEvent::class.java
                )
                RoomBizEventType.ROOM_BIZ_EVENT_TYPE_ROOM_WARNING_TOAST -> gson?.fromJson(
                    msg,
                    RoomRoomWarningToastEvent::class.java
                )
                else -> {
                    // Types with no branch end here, including ROOM_BIZ_EVENT_TYPE_UNSPECIFIED.
                    null
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a field type mismatch is caught here and reported as null, the
            // same as an unknown event.
            null
        }
    }

    /**
     * Builds the Gson once from GsonUtils' builder, and later calls stop at the null check. Each
     * of the three enums gets a GsonEnumTypeAdapter constructed with that enum's UNSPECIFIED
     * constant.
     */
    private fun initGson() {
        if (gson == null) {
            gson = GsonUtils.getGsonBuilder().apply {
                registerTypeAdapter(
                    RoomBizEventType::class.java,
                    GsonEnumTypeAdapter(RoomBizEventType.ROOM_BIZ_EVENT_TYPE_UNSPECIFIED)
                )
                registerTypeAdapter(
                    BeHostRequestStatus::class.java,
                    GsonEnumTypeAdapter(BeHostRequestStatus.BE_HOST_REQUEST_STATUS_UNSPECIFIED)
                )
                registerTypeAdapter(
                    RoomChatType::class.java,
                    GsonEnumTypeAdapter(RoomChatType.CHAT_TYPE_UNSPECIFIED)
                )
            }.create()
        }
    }

    /**
     * Passes the string to RtmManager.sendChannelMessage with a new ChannelMessageCallback, so
     * failures are not reported back to callers.
     */
    fun publishToChannel(message: String) {
        RtmManager.sendChannelMessage(message, ChannelMessageCallback())
    }

    /**
     * Passes the string to RtmManager.sendPeerMessage for the given roomUserId with a new
     * PeerMessageCallback, which only logs success.
     */
    fun sendToPeer(roomUserId: String, message: String) {
        RtmManager.sendPeerMessage(roomUserId, message, PeerMessageCallback())
    }
}
