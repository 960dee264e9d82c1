/*
 * Holds one search result row: its SearchType, its payload and the raw container type number.
 * After deserialization, doAfterDeserialize derives searchType from search_container_type when no
 * type was set. Equality and hashing use only data, so rows with equal payloads but different
 * types compare equal.
 */
package com.lormetia.soda.ui.search

import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

data class SearchBean(
    var searchType: SearchType = SearchType.SEARCH_TYPE_UNSPECIFIED,
    var data: SearchDataBean? = null,
    var search_container_type: Int = 0,
) : Serializable, DeserializeCallback {

    // 反序列化后未得到类型时，按 search_container_type 推断
    override fun doAfterDeserialize() {
        if (searchType == null || searchType == SearchType.SEARCH_TYPE_UNSPECIFIED) {
            searchType = SearchType.findByValue(search_container_type)
        }
    }

    companion object {
        /**
         * Container type values: the powers of two 1 to 8, plus 255.
         */
        const val EPISODE_TYPE = 1
        const val PODCAST_TYPE = 2
        const val USER_TYPE = 4
        const val PLAYLIST_TYPE = 8
        const val BLANK_TYPE = 255
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchBean
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
