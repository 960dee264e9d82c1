/*
 * Holds one SearchThinkBean entry: a SearchBean container plus the metrics id, raw query and
 * suggested query that go with it. It is Serializable.
 */
package com.lormetia.soda.ui.search.bean

import com.lormetia.soda.ui.search.SearchBean

import java.io.Serializable

data class SearchThinkBean(var searchContainer: SearchBean? = null, var metricsId: String?=null,var rawQuery: String?=null, var suggestQuery: String?=null) : Serializable {
    // Only searchContainer takes part in equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SearchThinkBean
        if (searchContainer != other.searchContainer) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals, so two entries with null containers both hash to 0 and compare equal.
        return searchContainer?.hashCode() ?: 0
    }
}
