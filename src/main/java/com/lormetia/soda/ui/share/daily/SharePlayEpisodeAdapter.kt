/*
 * Adapter for the episode list inside a daily share card. It shows no more than three episodes
 * from the data BaseAdapter holds. Each row fills a cover, an episode title, a podcast title, a
 * play count and a comment count.
 */
package com.lormetia.soda.ui.share.daily

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.share.adapter.ShareViewHolder
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView

class SharePlayEpisodeAdapter (context: Context): BaseAdapter<Episode>(context) {
	override fun getItemCount(): Int {
		// Caps the rows at three: 5 items give 3, and 2 items give 2.
		return if (super.getItemCount() <= 3) super.getItemCount() else 3
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
		return PlayEpisodeViewHolder(inflateView(parent, 2131624147))
	}

	inner class PlayEpisodeViewHolder(itemView: View) : ShareViewHolder<Episode>(itemView) {
		/**
		 * Looked up once per holder from the activity's ViewModelProvider. The cast needs the
		 * item's context to be a FragmentActivity, or creating the holder throws.
		 */
		private var viewModel: MainViewModel =
			ViewModelProvider(itemView.context as FragmentActivity).get(MainViewModel::class.java)


		override fun bind(position: Int, bean: Episode?) {
			if (bean == null) return
			itemView.findViewById<CoverImageView>(R.id.item_episode_header).bindEpisode(bean)
			itemView.findViewById<TextView>(R.id.item_episode_title).text = bean.title
			itemView.findViewById<TextView>(R.id.item_episode_name).text = bean.podcast_summary?.title
			// A missing stat or play count shows as "0".
			itemView.findViewById<TextView>(R.id.item_episode_play_count).text = (bean.stat?.play_count ?: 0).toString()
			itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode = bean
		}
	}
}
