/*
 * Shows at most three episodes as cover cards, each a third of the screen width with a fixed
 * aspect ratio. Each holder fills in the cover, the titles, a mask tinted with the cover's main
 * color and the chat and play counts. It also binds the play progress view, with its play state
 * taken from the shared audio manager. A tap records a play behavior for the episode and then
 * opens its detail screen. All holders use the one MainViewModel scoped to the host activity.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.PlayProgressView
import kotlinx.android.synthetic.main.item_episode_vertical2.view.*

class PlayEpisodeAdapter2(context: Context) :
    BaseAdapter<Episode>(context) {

    override fun getItemCount(): Int {
        // Caps the list at three cards: five episodes show three, two show two.
        return if(super.getItemCount() <= 3) super.getItemCount() else 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return PlayEpisodeViewHolder(inflate(parent, R.layout.item_episode_vertical2))
    }

    inner class PlayEpisodeViewHolder(itemView: View) :
        BaseViewHolder<Episode>(itemView) {
        // A third of the screen width, less 64dp of spacing
        val width by lazy {
            (ScreenUtils.getScreenWidth(
                itemView.context
            ) - DensityUtils.dp2px(itemView.context, 64f)) / 3f
        }

        /**
         * The item view's context must be a FragmentActivity, and the ViewModel comes from that
         * activity's store.
         */
        private val playViewModel: MainViewModel = ViewModelProvider(
            itemView.context as FragmentActivity
        ).get(MainViewModel::class.java)

        override fun bindData(position: Int, episode: Episode?) {
            val itemParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            itemParams.width = width.toInt()
            // Height is width / 0.72, so a 296px card is about 411px tall.
            itemParams.height = (width / 0.72f).toInt()
            // The first card gets a 10dp outer left margin, and the others 5dp between cards.
            if (position == 0) {
                itemParams.leftMargin = DensityUtils.dp2px(itemView.context, 10f)
            } else {
                itemParams.leftMargin = DensityUtils.dp2px(itemView.context, 5f)
            }
            // lastIndex comes from the whole data list, not the three-card cap. With more than
            // three episodes, none of the shown cards gets the 10dp right margin.
            if (position == data.lastIndex) {
                itemParams.rightMargin = DensityUtils.dp2px(itemView.context, 10f)
            } else {
                itemParams.rightMargin = DensityUtils.dp2px(itemView.context, 5f)
            }
            // Reassigned so the view picks up the new size and margins.
            itemView.layoutParams = itemParams
            // A null episode gets only size and margins. Everything else keeps what the recycled
            // view showed last.
            episode?.let { it ->
                itemView.item_episode_header.bindEpisode(
                    episode, placeHolder = R.drawable.default_cover
                )
                itemView.item_episode_title.text = it.title
                itemView.item_episode_name.text = it.podcast_summary?.title
                // Falls back to a default color when the cover or its main color is missing.
                val color = ColorUtils.parseColorOrDefault(
                        itemView.context,
                        episode.cover_image?.main_color
                    )
                // A single state entry: the tint applies while the view is enabled, and MULTIPLY
                // below blends it over the mask.
                val states = arrayOf(intArrayOf(android.R.attr.state_enabled))

                val colors = intArrayOf(color)
                itemView.episode_detail_mask2.backgroundTintList =
                    ColorStateList(states, colors)
                itemView.episode_detail_mask2.backgroundTintMode = PorterDuff.Mode.MULTIPLY
                itemView.episode_detail_mask2.visibility = View.VISIBLE
                // A missing stat shows as a formatted 0.
                itemView.item_episode_comment_count.text =
                    "${NumberFormatter.formatCount(episode.stat?.chat_count ?: 0)}"
                itemView.item_episode_play_count.text =
                    "${NumberFormatter.formatCount(episode.stat?.play_count ?: 0)}"

                // The episode is assigned before isPlay reads the player view's audioBean below.
                itemView.item_episode_player.episode = it

                itemView.item_episode_player.isPlay = QSAudioManager.isCurrentPlaying(itemView.item_episode_player.audioBean )
                // Replaced on each bind, so a recycled holder never keeps the previous episode's
                // listener.
                itemView.item_episode_player.playListChange = object :
                    PlayProgressView.PlayProgressListener {
                    override fun onProgressChanged(progress: Int) {
                        refreshPlayState()
                    }

                    override fun start() {
                    }
                }
                refreshPlayState()
                // The lambda captures the episode bound at this moment.
                itemView.setOnClickListener {
                    handleClick(episode)
                }
            }
        }

        private fun handleClick(episode: Episode) {
            val trace =
                BehaviorTracker.createEpisodePlayBehavior(episode)
            // The behavior is cached under the episode's base_trace before the detail screen
            // opens.
            BehaviorTracker.cacheBehavior(
                episode.base_trace,
                trace
            )
            EpisodeDetailActivity.launch(itemView.context, episode)
        }

        private fun refreshPlayState() {
        }

    }
}
