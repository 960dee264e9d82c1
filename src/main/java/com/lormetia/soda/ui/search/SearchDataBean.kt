/*
 * Holds the payload of one search result, with one nullable slot for each kind: episode,
 * contribution, podcast, user, playlist and blank text. equals and hashCode are written by hand so
 * that contribution is left out, which keeps the two consistent with each other.
 */
package com.lormetia.soda.ui.search

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import java.io.Serializable

data class SearchDataBean(
    var episode: Episode?=null,
    var contribution: Episode?=null,
    var podcast: Podcast?=null,
    var user: User?=null,
    var playlist: DiscoverBean?=null,
    var blank: String?=null
) :Serializable{

    // contribution 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchDataBean
        // Two beans that differ only in contribution are equal, and so are SearchBeans that wrap
        // them.
        if (episode != other.episode) return false
        if (podcast != other.podcast) return false
        if (user != other.user) return false
        if (playlist != other.playlist) return false
        if (blank != other.blank) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0 before the multiply by 31, so a bean with every field null hashes
        // to 0.
        var result = episode?.hashCode() ?: 0
        result = 31 * result + (podcast?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (playlist?.hashCode() ?: 0)
        result = 31 * result + (blank?.hashCode() ?: 0)
        return result
    }
}
