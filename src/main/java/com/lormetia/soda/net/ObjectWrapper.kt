/*
 * Serializable holder with one nullable slot each for live-room data.
 */
package com.lormetia.soda.net

import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.bean.LiveAccount
import com.lormetia.soda.ui.live.bean.LiveMusicSummary
import com.lormetia.soda.ui.live.bean.RoomKind
import com.lormetia.soda.ui.live.detail.RoomChat
import com.lormetia.soda.ui.live.music.LiveMusic
import java.io.Serializable

/**
 * Groups a live account, a room detail, a chat, lists of room kinds, rooms, users and songs, a
 * song summary, and a map of users by string key. Every slot starts null.
 */
class ObjectWrapper: Serializable {
    var account: LiveAccount? = null

    var detail: Room? = null

    var chat: RoomChat? = null

    var roomKinds: ArrayList<RoomKind>? = null

    var rooms: ArrayList<Room>? = null

    var users: ArrayList<LiveUser>? = null

    var songs: ArrayList<LiveMusic>? = null

    var songDetail: LiveMusicSummary? = null

    var liveUsers: HashMap<String, LiveUser>? = null
}
