/*
 * Lists at most three episodes, inflating item_home_episode when layoutStyle is 0 and
 * item_play_memory_episode for any other value. Each holder looks its views up by id on every
 * bind. In compact mode with a scale below 1 it enlarges the text by dividing the base sizes by
 * scale, and applies the scaling helpers to the margins and sizes. Only the non-compact mode binds
 * the player and state view and sets a card click. Header clicks cache a podcast behavior and open
 * podcast detail. Card clicks cache an episode behavior and open episode detail.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.share.adapter.ShareViewHolder
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

class PlayEpisodeAdapter(context: Context, private val layoutStyle: Int = 0, val isCompact: Boolean = false) :
    BaseAdapter<Episode>(context) {
    /**
     * Read only while binding, and only when isCompact is true and the value is below 1. It must
     * be set before items are bound to take effect.
     */
    var scale = 1f

    override fun getItemCount(): Int {
        // The item count is capped at 3. For example, 5 episodes show 3 and 2 episodes show 2.
        return super.getItemCount().run {
            if (this <= 3) {
                super.getItemCount()
            } else {
                3
            }
        }
    }

    /**
     * viewType is ignored; only the constructor's layoutStyle chooses the layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return if (layoutStyle == 0) {
            PlayEpisodeViewHolder(inflateView(parent, R.layout.item_home_episode))
        } else {
            PlayEpisodeViewHolder(inflateView(parent, R.layout.item_play_memory_episode))
        }
    }

    inner class PlayEpisodeViewHolder(itemView: View) : ShareViewHolder<Episode>(itemView) {
        private val viewModel = ViewModelProvider(itemView.context as FragmentActivity).get(MainViewModel::class.java)

        /**
         * The behavior comes from item's podcast summary and is skipped when there is none, while
         * navigation uses it. The call site passes the same episode for both.
         */
        private fun openPodcast(item: Episode, holder: PlayEpisodeAdapter.PlayEpisodeViewHolder, it: Episode, view: View) {
            item.podcast_summary?.let { podcast ->
                val extra = BehaviorTracker.createPodcastPlayBehavior(podcast)
                BehaviorTracker.cacheBehavior(podcast.base_trace, extra)
            }
            PodcastDetailActivity.openFromEpisode(
                holder.itemView.context,
                it
            )
        }

        /**
         * The episode play behavior is cached before EpisodeDetailActivity starts, using the
         * holder's context.
         */
        private fun openEpisodeDetail(item: Episode, holder: PlayEpisodeAdapter.PlayEpisodeViewHolder, it: Episode, view: View) {
            val extra = BehaviorTracker.createEpisodePlayBehavior(item)
            BehaviorTracker.cacheBehavior(item.base_trace, extra)
            EpisodeDetailActivity.start(
                holder.itemView.context,
                it
            )
        }

        override fun bindData(position: Int, item: Episode?) {
            val holder = this
            item?.let {
                // In the compact layout, text and views are resized by the current scale
                if (isCompact && scale < 1) {
                    itemView.findViewById<TextView>(R.id.item_episode_title).textSize = 13 / scale
                    itemView.findViewById<TextView>(R.id.item_episode_name).textSize = 11 / scale
                    itemView.findViewById<TextView>(R.id.item_episode_play_count).textSize = 12 / scale
                    itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).textSize =
                        12 / scale
                    // The item root's own margin is scaled as well as those of its children.
                    scaleMargin(itemView, scale, false, false)
                    scaleSize(itemView.findViewById<CoverImageView>(R.id.item_episode_header), scale)
                    scaleMargin(itemView.findViewById<TextView>(R.id.item_episode_name), scale, false,
                        false)
                    scaleMargin(itemView.findViewById<TextView>(R.id.item_episode_play_count), scale, false,
                        false)
                    scaleMargin(itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count),
                        scale,
                        false,
                        false)
                    scaleMargin(itemView.findViewById<RelativeLayout>(R.id.item_episode_name_layout), scale,
                        false,
                        false)
                    scaleSize(itemView.findViewById<ImageView>(R.id.item_episode_play_count_ic), scale)
                    scaleSize(itemView.findViewById<ImageView>(R.id.item_episode_comment_count_ic), scale)
                    scaleSize(itemView.findViewById<PlayProgressView>(R.id.item_episode_player), scale)
                }
                // The cover header is bound and made clickable in both compact and non-compact
                // modes.
                itemView.findViewById<CoverImageView>(R.id.item_episode_header).apply {
                    bindEpisode(it)
                    setOnClickListener { view ->
                        openPodcast(it, holder, it, view)
                    }
                }
                itemView.findViewById<TextView>(R.id.item_episode_title).text = it.title
                // With no podcast summary, the name text is set to null.
                itemView.findViewById<TextView>(R.id.item_episode_name).text = it.podcast_summary?.title
                itemView.findViewById<TextView>(R.id.item_episode_play_count).text =
                    NumberFormatter.formatCount(it.stat?.play_count ?: 0)
                itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).apply {
                    episode = it
                }
                // Compact cards get no player binding, state view or card click from this method.
                if (!isCompact) {
                    itemView.findViewById<PlayProgressView>(R.id.item_episode_player).apply {
                        bindEpisode(it)
                    }
                    itemView.findViewById<EpisodeStateView>(R.id.episode_state).apply {
                        episode = it
                    }
                    // The state view is refreshed when playback starts and on every progress
                    // update, so it follows playback of this episode.
                    itemView.findViewById<PlayProgressView>(R.id.item_episode_player).playListChange =
                        object : PlayProgressView.PlayProgressListener {
                            override fun onProgressChanged(progress: Int) {
                                itemView.findViewById<EpisodeStateView>(R.id.episode_state)
                                    .refreshState()

                            }

                            override fun start() {
                                itemView.findViewById<EpisodeStateView>(R.id.episode_state)
                                    .refreshState()
                            }

                        }
                    itemView.setOnClickListener { view ->
                        openEpisodeDetail(it, holder, it, view)
                    }
                }
            }
        }
    }
}
