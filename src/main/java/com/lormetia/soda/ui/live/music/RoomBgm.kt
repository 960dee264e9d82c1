/*
 * Wraps either a song or an episode as one background-music item, with identity chosen by its type
 * and display fields by which payload is present.
 */
package com.lormetia.soda.ui.live.music

import com.lormetia.soda.entity.Episode
import java.io.Serializable

data class RoomBgm(var roomBgmType: RoomBgmType,
                   var song: LiveMusic? = null,
                   var episode: Episode? = null): Serializable {
    /**
     * Equality follows this item's type: song items match on song id, others on episode id, so two
     * items both missing the compared payload are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RoomBgm) {
            return false
        }
        return if (this.roomBgmType == RoomBgmType.ROOM_BGM_TYPE_SONG) {
            other.song?.id == this.song?.id
        } else {
            other.episode?.episode_id == this.episode?.episode_id
        }
    }

    override fun hashCode(): Int = getId().hashCode()

    /**
     * Song items return the song id as text; other items return the episode id, or an empty string
     * when there is none.
     */
    fun getId(): String {
        return if (this.roomBgmType == RoomBgmType.ROOM_BGM_TYPE_SONG) {
            this.song?.id.toString()
        } else {
            this.episode?.episode_id.orEmpty()
        }
    }

    /**
     * The display getters prefer the episode whenever one is set, regardless of roomBgmType.
     */
    fun getTitle(): String? {
        return if (episode != null) episode?.title else song?.name
    }

    fun getUrl(): String? {
        return if (episode != null) episode?.play_url else song?.playUrl
    }

    fun getDesc(): String? {
        return if (episode != null) episode?.description else song?.singer
    }
}
