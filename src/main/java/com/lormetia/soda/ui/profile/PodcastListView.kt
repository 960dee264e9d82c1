/*
 * Paged list view contract whose items are Podcast entities.
 */
package com.lormetia.soda.ui.profile

import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Podcast

interface PodcastListView : PageListView<Podcast>
