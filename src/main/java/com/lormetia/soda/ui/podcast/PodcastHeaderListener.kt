/*
 * Callbacks for the podcast header's sort-order toggle and search button.
 */
package com.lormetia.soda.ui.podcast

interface PodcastHeaderListener {
    fun onSortChanged(ascending: Boolean)
    fun onSearchClick()
}
