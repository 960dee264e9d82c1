/*
 * Binds one discover-list entry to a wide episode card: an optional label, a background and player
 * colour taken from the cover, the header, title, player, comment count and play count. bindData
 * stores the bean in currentBean and then hands the episode to bindEpisode. The attach listener
 * registered in init reads currentBean each time the card is attached to the window, so a recycled
 * holder reports whatever was bound to it most recently. A header click caches a podcast behavior
 * and opens podcast detail, and a card click caches an episode behavior and opens episode detail.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemDiscoverWideEpisodeItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.PlayProgressView

class EpisodeWideViewHolder(itemView: View) : BindViewHolder<DiscoverListBean, ItemDiscoverWideEpisodeItemBinding>(itemView) {
    /**
     * The activity-scoped view model lookup requires the item view's context to be a
     * FragmentActivity; any other context fails the cast.
     */
    private val viewModel = ViewModelProvider(itemView.context as FragmentActivity).get(MainViewModel::class.java)

    /**
     * Written only by bindData. Until the first bind it is null, so an attach before then reports
     * nothing.
     */
    var currentBean: DiscoverListBean? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) {
                // Report the episode impression when the card becomes visible
                val bean = currentBean
                // This check requires both the extra and its episode; the non-null assertion on
                // the next line relies on it.
                if (bean?.recommendContainerExtra?.episode != null) {
                    val extra = BehaviorTracker.createEpisodeBehavior(bean.recommendContainerExtra?.episode!!)
                    BehaviorTracker.cacheBehavior(bean.recommendContainerExtra?.episode?.base_trace, extra)
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }

        })
    }

    private fun bindEpisode(binding: ItemDiscoverWideEpisodeItemBinding, episode: Episode?) {
        episode?.let {
            // One parsed colour drives both the card background and the two player colours passed
            // below. A null episode binds nothing and leaves the recycled views showing their
            // previous content.
            val color = ColorUtils.parseHexColor(it.cover_image?.main_color)
            binding.discoverCard.bgColor = color
            binding.itemEpisodeHeader.bindEpisode(it)
            binding.itemEpisodeHeader.setOnClickListener { view ->
                it.podcast_summary?.let { podcast ->
                    val extra = BehaviorTracker.createPodcastPlayBehavior(podcast)
                    BehaviorTracker.cacheBehavior(podcast.base_trace, extra)
                }
                PodcastDetailActivity.openFromEpisode(binding.root.context, it)
            }
            binding.footerText.text = it.title
            binding.itemEpisodePlayer.bindEpisodeWithColors(it, color, color)
            // Each bind assigns a new listener whose callbacks do nothing.
            binding.itemEpisodePlayer.playListChange = PlayListChangeListener()
            binding.commentCount.episode = it
            binding.commentCount.format = { count -> NumberFormatter.formatCount(count) }
            // A missing stat is formatted as a play count of 0.
            binding.descriptionText.text = NumberFormatter.formatCount(it.stat?.play_count ?: 0)
            binding.root.setOnClickListener { view ->
                val extra = BehaviorTracker.createEpisodePlayBehavior(it)
                BehaviorTracker.cacheBehavior(it.base_trace, extra)
                EpisodeDetailActivity.start(binding.root.context, it)
            }
        }
    }

    private class PlayListChangeListener : PlayProgressView.PlayProgressListener {
        override fun start() {
        }

        override fun onProgressChanged(progress: Int) {
        }
    }

    /**
     * With a null binding or bean, nothing changes and currentBean keeps its earlier value.
     */
    override fun bindData(position: Int, bean: DiscoverListBean?) {
        binding?.let { binding ->
            bean?.let {
                currentBean = bean
                // A null label hides the time text; otherwise the label content is shown and the
                // view made visible again, since a recycled card may have hidden it.
                if (it.label == null) {
                    binding.timeText.visibility = View.GONE
                } else {
                    it.label?.let { label ->
                        binding.timeText.text = label.content
                        binding.timeText.visibility = View.VISIBLE
                    }
                }
                // Without recommendContainerExtra the episode views are not rebound and keep the
                // previous item's values.
                bean.recommendContainerExtra?.let {
                    bindEpisode(binding, it.episode)
                }
            }
        }
    }

}
