/*
 * Adds error display and an episodes-updated callback to the paged episode-list view.
 */
package com.lormetia.soda.ui.podcast

import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Episode

interface PodcastDetailView : PageListView<Episode> {
    fun showError(e: Throwable?)
    fun onEpisodesUpdated()
}
