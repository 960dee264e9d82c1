/*
 * Binds subscribed podcasts into grid cells and opens a podcast's detail page on tap. Each cell
 * shows its cover through CoverImageView.bindPodcast and sets its click listener during bind. A
 * recycled cell therefore gets a listener for its current podcast whenever that podcast is
 * non-null.
 */
package com.lormetia.soda.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.view.CoverImageView

class SubscribeAdapter internal constructor(context: Context) :
	BaseAdapter<Podcast>(context) {


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Podcast> {
		return SubscribeViewHolder(inflateView(parent, R.layout.subscribe_grid_item))
	}

	inner class SubscribeViewHolder internal constructor(itemView: View) :
		BaseViewHolder<Podcast>(itemView) {

		override fun bind(position: Int, item: Podcast?) {
			// A null item binds nothing, leaving the cell's previous cover and click listener in
			// place.
			if (item != null) {
				val podcastImg = itemView.findViewById<CoverImageView>(R.id.subscribe_grid_item_image)
				podcastImg.bindPodcast(item, 10)

				itemView.setOnClickListener { onItemClick(this, item, it) }
			}
		}

		private fun onItemClick(holder: SubscribeViewHolder, podcast: Podcast, view: View) {
			// Rapid repeated taps are dropped, so the detail page opens once per quick burst of
			// taps.
			if (ClickDebouncer.isFastClick()) {
				return
			}
			PodcastDetailActivity.navigator.open(holder.itemView.context, podcast)
		}
	}
}
