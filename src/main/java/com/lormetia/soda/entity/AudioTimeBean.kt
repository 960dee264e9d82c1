/*
 * Holds a listening time for one podcast; two beans are equal, and hash alike, when their
 * podcast_id matches, whatever their time values.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class AudioTimeBean(
    var podcast_id: String? = null,
    var time: Long = 0,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return podcast_id == (other as AudioTimeBean).podcast_id
    }

    override fun hashCode(): Int {
        return podcast_id?.hashCode() ?: 0
    }
}
