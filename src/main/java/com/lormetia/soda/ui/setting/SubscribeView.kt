/*
 * Adds to the paged list view a callback that receives the podcasts of a finished OPML import.
 */
package com.lormetia.soda.ui.setting

import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Podcast

interface SubscribeView : PageListView<Podcast> {
    fun onPodcastsImported(podcasts: ArrayList<Podcast>)
}
