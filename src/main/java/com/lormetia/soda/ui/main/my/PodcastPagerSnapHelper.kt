/*
 * Pager snap behaviour for RecyclerView, the same as PagerSnapHelper with no overrides.
 */
package com.lormetia.soda.ui.main.my

import androidx.recyclerview.widget.PagerSnapHelper

class PodcastPagerSnapHelper : PagerSnapHelper()
