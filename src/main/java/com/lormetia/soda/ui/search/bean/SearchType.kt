/*
 * Enumerates search categories with integer codes, and findByValue maps a code back to its
 * constant.
 */
package com.lormetia.soda.ui.search.bean

import java.io.Serializable

enum class SearchType (var value:Int): Serializable{
    SEARCH_TYPE_UNSPECIFIED(0),
    SEARCH_TYPE_EPISODE(1),
    SEARCH_TYPE_PODCAST(2),
    SEARCH_TYPE_USER(4),
    SEARCH_TYPE_PLAYLIST(8),
    SEARCH_TYPE_CONTRIBUTION(16),
    SEARCH_TYPE_BLANK(255);

    companion object {
        /**
         * first throws NoSuchElementException when no constant has the code, for example 3.
         */
        fun findByValue(value: Int): SearchType = values().first { it.value == value }
    }
}
