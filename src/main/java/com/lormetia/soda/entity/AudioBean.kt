package com.lormetia.soda.entity

import java.io.Serializable

class AudioBean: Serializable {

    var url:String? = null
    var title: String? = null
    var curProgress = 0L
    var length = 0L
    var thumbnailUrl:String? = null
    var videoId:String? = null
    var userId:String? = null
    var isBlock = false
    var episode:Episode? = null
    var isStart = false

    /**
     * Equality compares only episode ids, so two beans with no episode are equal; hashCode is
     * overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        other as AudioBean
        if (episode?.episode_id != other.episode?.episode_id) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return episode?.episode_id?.hashCode() ?: 0
    }


}
