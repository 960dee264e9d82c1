/*
 * Serializable room model that holds name, owner, statistics, backgrounds, type, status and music
 * fields, all nullable except id. Equality and hashing use only id, so Room objects with the same
 * id match in sets and maps even when their other fields differ.
 */
package com.lormetia.soda.ui.live

import com.lormetia.soda.ui.live.bean.RoomKind
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.ui.live.bean.RoomStat
import com.lormetia.soda.ui.live.bean.RoomStatus
import com.lormetia.soda.ui.live.bean.RoomSubject
import com.lormetia.soda.ui.live.bean.RoomTyp
import com.lormetia.soda.ui.live.music.RoomBgm
import java.io.Serializable

class Room(
    var id: Long = 0,
    var name: String? = null,
    var desc: String? = null,
    var owner: LiveUser? = null,
    var roomStat: RoomStat? = null,
    var backgroundImgUrls: ArrayList<String>? = null,
    var roomKind: RoomKind? = null,
    var roomTyp: RoomTyp? = null,
    var roomSubject: RoomSubject? = null,
    var roomMainScreen: RoomPublicScreenBean? = null,
    var latestJoiners: ArrayList<LiveUser>? = null,
    var roomStatus: RoomStatus? = null,
    var roomBgm: RoomBgm? = null,
) : Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check means a subclass instance never equals a plain Room.
        if (javaClass != other?.javaClass) return false

        other as Room

        if (id != other.id) return false

        return true
    }

    /**
     * Uses id alone, matching equals, so equal rooms hash the same.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
