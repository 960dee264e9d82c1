/*
 * Shows up to three daily episodes as equally sized cards in a row. Each card binds one Episode
 * into its cover, titles, tinted mask, counts and inline player. The holder sizes its own item
 * view from the window width on every bind. Tapping the card caches a play behavior, logs a click
 * event and opens the episode detail screen; starting playback from the inline player logs the
 * same event with another type value.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PlayProgressView

class DiscoverSodaDailyEpisodeAdapter(context: Context) : BaseAdapter<Episode>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return PlayEpisodeViewHolder(inflateView(parent, R.layout.adapter_discover_soda_daily_episode))
    }

    override fun getItemCount(): Int {
        // Caps the row at three cards: 2 items give 2, 7 items give 3, and an empty list gives 0.
        return if(super.getItemCount() <= 3) super.getItemCount() else 3
    }

    inner class PlayEpisodeViewHolder(itemView: View) : BaseViewHolder<Episode>(itemView) {
        private var mainViewModel =
            ViewModelProvider(itemView.context as FragmentActivity)[MainViewModel::class.java]

        /**
         * Computed once per holder and reused on every bind: the window width minus 64dp, split in
         * three. For a 1080px window at density 3 this is (1080 − 192) / 3 = 296px.
         */
        val width by lazy {
            (ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 64f)) / 3f
        }

        override fun bindData(position: Int, episode: Episode?) {

            // Sizing runs before the null check, so even an item with no episode keeps the card's
            // box. Height follows a 0.72 width-to-height ratio, so a 296px-wide card is 411px
            // tall.
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = width.toInt()
            lp.height =  (width / 0.72f).toInt()
            // The outer edges get 10dp and inner sides get 5dp, which gives a 10dp gap between
            // neighboring cards.
            if(position == 0){
                lp.leftMargin = DensityUtils.dp2px(itemView.context, 10f)
            }else{
                lp.leftMargin = DensityUtils.dp2px(itemView.context, 5f)
            }
            // The 10dp right margin goes to the position equal to the last index of getData().
            if(position == getData().size - 1){
                lp.rightMargin = DensityUtils.dp2px(itemView.context, 10f)
            }else{
                lp.rightMargin = DensityUtils.dp2px(itemView.context, 5f)
            }
            // Reassigning the params makes the view request a new layout with the changed size and
            // margins.
            itemView.layoutParams = lp


            if (episode == null) return

            itemView.findViewById<CoverImageView>(R.id.item_episode_header).bindEpisode(episode)
            itemView.findViewById<TextView>(R.id.item_episode_title).text = episode.title
            itemView.findViewById<TextView>(R.id.item_episode_name).text =
                episode.podcast_summary?.title

            val mainColor = ColorUtils.parseColorOrDefault(itemView.context, episode.cover_image?.main_color)
            val deepenColor = ColorUtils.deepenColor(mainColor)
            // A single enabled state maps to the deepened main color, and MULTIPLY blends it into
            // the mask's background so the mask takes a darker shade of the cover's hue.
            val states = arrayOf(intArrayOf(android.R.attr.state_enabled))
            val colors = intArrayOf(deepenColor)
            itemView.findViewById<ImageView>(R.id.episode_detail_mask2).apply {
                backgroundTintList = ColorStateList(states, colors)
                backgroundTintMode = PorterDuff.Mode.MULTIPLY
                visibility = View.VISIBLE
            }
            itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).apply {
                this.episode = episode
                format = { count ->
                    NumberFormatter.formatCount(count)
                }
            }
            itemView.findViewById<TextView>(R.id.item_episode_play_count).text =
                NumberFormatter.formatCount(episode.stat?.play_count ?: 0)
            itemView.findViewById<PlayProgressView>(R.id.item_episode_player).apply {
                bindEpisode(episode)
                playListChange =
                    object : PlayProgressView.PlayProgressListener {
                        override fun onProgressChanged(percent: Int) {
                            this@PlayEpisodeViewHolder.onPlayChanged()
                        }

                        // Runs when playback starts from the card's player and sends the same
                        // discovery_daily_click event as a card tap, told apart by its type value.
                        override fun start() {
                            QsAppLogWrapper.buildEpisodeMap(episode).apply {
                                put("type", "播放")
                                QsAppLogWrapper.onEvent("discovery_daily_click", this)
                            }
                        }
                    }
            }
            onPlayChanged()
            itemView.setOnClickListener {
                onItemClick(episode, this, episode, it)
            }
        }

        private fun onPlayChanged() {
        }

        /**
         * Order of steps: notify the click tracker, cache an episode play behavior keyed by
         * base_trace, log the click event, then open the detail screen for detailEpisode.
         */
        private fun onItemClick(episode: Episode, holder: PlayEpisodeViewHolder, detailEpisode: Episode, view: View) {
            Tracker.onClick(view)
            BehaviorTracker.cacheBehavior(
                episode.base_trace,
                BehaviorTracker.createEpisodePlayBehavior(episode)
            )
            QsAppLogWrapper.buildEpisodeMap(episode).apply {
                put("type", "单集详情")
                QsAppLogWrapper.onEvent("discovery_daily_click", this)
            }
            EpisodeDetailActivity.start(holder.itemView.context, detailEpisode)
        }
    }
}
