/*
 * Serializable room type with an id, a kind id, a name and an optional list of RoomSubject
 * entries, whose identity rests only on id.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

/**
 * 房间类型
 */
data class RoomTyp(
    var id: Long = 0,
    var kindId: Long = 0,
    var name: String? = null,
    var configSubjects: ArrayList<RoomSubject>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (RoomTyp::class.java != other?.javaClass) {
            return false
        }
        other as RoomTyp
        // Only id is compared, so two types with the same id but different names or subjects count
        // as equal, for example in a set lookup.
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes id alone to stay consistent with equals.
        return id.hashCode()
    }
}
