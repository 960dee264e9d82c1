/*
 * Binds one discover feed entry that carries a recommended episode into a card with podcast cover,
 * title, player, comment count and play count. bindData stores the entry in bean, draws its
 * optional label and hands the episode to bindEpisode. The attach listener reads that same bean
 * each time the view enters a window and caches an exposure behavior. Tapping the cover opens the
 * podcast and tapping elsewhere opens the episode; both cache a behavior before navigating.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemDiscoverEpisodeItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.PlayProgressView

class EpisodeViewHolder(
    itemView: View
) : BindViewHolder<DiscoverListBean, ItemDiscoverEpisodeItemBinding>(itemView) {
    /**
     * Null until the first successful bind, and while it is null an attach caches nothing.
     */
    var bean: DiscoverListBean? = null

    private var mainViewModel =
        ViewModelProvider(itemView.context as FragmentActivity).get(MainViewModel::class.java)

    init {
        itemView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
            // Runs on every attach, so a card scrolled away and back caches the episode behavior
            // again.
            override fun onViewAttachedToWindow(v: View) {
                bean?.recommendContainerExtra?.episode?.let {
                    BehaviorTracker.cacheBehavior(
                        it.base_trace,
                        BehaviorTracker.createEpisodeBehavior(it)
                    )
                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }

        })
    }

    private fun bindEpisode(binding: ItemDiscoverEpisodeItemBinding, episode: Episode?) {
        if (episode != null) {
            // One parsed color drives both the card background and the player's two color
            // arguments.
            val bgColor =
                ColorUtils.parseHexColor(episode.cover_image?.main_color)
            binding.discoverCard.run {
                this.bgColor = bgColor
            }
            binding.itemEpisodeHeader.apply {
                bindEpisode(episode)
                setOnClickListener { v ->
                    onPodcastClick(episode, binding, v)
                }
            }
            binding.subtitleText.run {
                text = episode.title
            }
            binding.itemEpisodePlayer.run {
                bindEpisodeWithColors(episode, bgColor, bgColor)
                this.playListChange = (object : PlayProgressView.PlayProgressListener{
                    override fun onProgressChanged(percent: Int) {
                    }

                    override fun start() {
                    }

                })
            }

            binding.commentCountView.run {
                this.episode = episode
                this.format = { count ->
                    NumberFormatter.formatCount(count)
                }
            }

            binding.durationText.run {
                text = NumberFormatter.formatCount((episode.stat?.play_count ?: 0))
            }

            binding.root.setOnClickListener { v -> onEpisodeClick(episode, binding, v) }
        }
        // The card is shown only when there is an episode to fill it.
        if (episode == null) {
            binding.cardView.visibility = View.GONE
        } else {
            binding.cardView.visibility = View.VISIBLE
        }
    }

    /**
     * The behavior is cached only when the episode has a podcast summary, but the podcast screen
     * opens either way.
     */
    private fun onPodcastClick(episode: Episode, binding: ItemDiscoverEpisodeItemBinding, v: View) {
        Tracker.onClick(v)
        episode.podcast_summary?.apply {
            BehaviorTracker.cacheBehavior(
                this.base_trace,
                BehaviorTracker.createPodcastPlayBehavior(this)
            )
        }
        PodcastDetailActivity.openFromEpisode(binding.root.context, episode)
    }

    private fun onEpisodeClick(episode: Episode, binding: ItemDiscoverEpisodeItemBinding, v: View) {
        Tracker.onClick(v)
        BehaviorTracker.cacheBehavior(
            episode.base_trace,
            BehaviorTracker.createEpisodePlayBehavior(episode)
        )
        EpisodeDetailActivity.start(binding.root.context, episode)
    }

    override fun bindData(position: Int, bean: DiscoverListBean?) {
        // Both early returns happen before bean is replaced, so the attach listener keeps the
        // previously bound entry.
        val binding = getBinding() ?: return
        if (bean == null) return
        this.bean = bean

        // The label title is hidden when absent, otherwise it is shown with the label's content.
        if(bean.label == null) {
            binding.titleText.visibility = View.GONE
        }else{
            bean.label?.let {
                binding.titleText.text = it.content
                binding.titleText.visibility = View.VISIBLE
            }

        }
        // bindEpisode is reached only with a non-null episode, so an entry without one leaves the
        // card views as last bound.
        bean.recommendContainerExtra?.episode?.let {
            bindEpisode(binding, it)
        }
    }
}
