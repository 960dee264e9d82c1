/*
 * Binds one episode row in the profile lists: title, cover, podcast name and a time line built
 * from the saved playback position. The row shows either a play control or a recommend button,
 * depending on ProfilePlayViewModel's playType. The view model comes from the hosting activity, so
 * the rows share playType and episodeCallback with the header. Clicks open the episode or its
 * podcast, or pass the episode to episodeCallback, and the play control reports its changes to the
 * listener the adapter supplied.
 */
package com.lormetia.soda.ui.profile.play

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

class PlayListViewHolder(val playListChange: PlayProgressView.PlayProgressListener, itemView: View)
    : BaseViewHolder<Episode>(itemView) {
    /**
     * The cast throws if the row is inflated in an activity that is not an AppCompatActivity.
     */
    val viewModel: ProfilePlayViewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(ProfilePlayViewModel::class.java)
    override fun bind(position: Int, item: Episode?) {
        // A null item leaves every view as it was last bound.
        item?.run {
            itemView.findViewById<PlayProgressView>(R.id.item_episode_player).run {
                bindEpisode(item)
                itemView.findViewById<TextView>(R.id.item_episode_title).text = item.title
                val cover = itemView.findViewById<CoverImageView>(R.id.item_episode_header)
                cover.bindEpisode(item)
                val pos = QSAudioManager.findAudioByEpisodeId(item.episode_id)
                // A negative total_seconds is clamped to 0 before any time is formatted.
                val total = if (item.total_seconds < 0) 0L else item.total_seconds
                // Played position in seconds
                val progress = (pos?.curProgress ?: 0L) / 1000
                // With total 600 and curProgress 125000, progress is 125 and the row shows 475
                // seconds left; with no saved position it shows the full 600.
                if (progress > 0) {
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context.getString(R.string.left_time_format,
                        DateUtils.formatMinutesOrSeconds(total - progress), DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000))
                } else {
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context.getString(R.string.total_time_format,
                        DateUtils.formatMinutesOrSeconds(total), DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000))
                }
                // Finished lists swap the play control for a recommend button. Other lists hide
                // the button and make the play control visible only when isReadyForChannel is
                // true.
                if (viewModel.playType == ProfilePlayViewModel.TYPE_FINISHED) {
                    itemView.findViewById<TextView>(R.id.recommend_button).run {
                        visibility = View.VISIBLE
                        // Private episodes, and episodes of a private podcast, get a faded,
                        // disabled button.
                        if (item.podcast_summary?.is_private == true || item.isPrivate) {
                            alpha = 0.2f
                            isEnabled = false
                        } else {
                            alpha = 1.0f
                            isEnabled = true
                        }
                        // An episode that is already recommended gets the grey style, and
                        // onRecommendClick ignores clicks on it.
                        if (item.is_recommend) {
                            text = "已推荐"
                            background = itemView.context.resources.getDrawable(R.drawable.gray_border_circle)
                            setTextColor(itemView.context.resources.getColor(R.color.gray_3))
                        } else {
                            text = "推荐"
                            background = itemView.context.resources.getDrawable(R.drawable.orange_border_circle)
                            setTextColor(itemView.context.resources.getColor(R.color.gray_6))
                        }
                        setOnClickListener { onRecommendClick(item, this@PlayListViewHolder, it) }
                    }
                    this@run.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.recommend_button).visibility = View.GONE
                    if (AppContext.getInstance().isReadyForChannel) {
                        this@run.visibility = View.VISIBLE
                    }
                }
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).run {
                    episode = item
                    showFinishList = viewModel.playType != ProfilePlayViewModel.TYPE_FINISHED
                }

                itemView.setOnClickListener { onItemClick(this@PlayListViewHolder, item, it) }
                cover.setOnClickListener { onPodcastClick(this@PlayListViewHolder, item, it) }
                // Handing the adapter's listener to the play control lets its progress and start
                // events redraw the whole list.
                this@run.playListChange = playListChange
            }

            // The podcast name is written only when a summary exists.
            item.podcast_summary?.let {
                itemView.findViewById<TextView>(R.id.item_episode_name).text = it.title
            }
        }
    }


    private fun onPodcastClick(holder: PlayListViewHolder, it: Episode, view: View) {
        PodcastDetailActivity.navigator.openFromEpisode(holder.itemView.context, it)
    }

    private fun onItemClick(holder: PlayListViewHolder, it: Episode, view: View) {
        EpisodeDetailActivity.Launcher.start(holder.itemView.context, it)
    }

    private fun onRecommendClick(item: Episode, holder: PlayListViewHolder, view: View) {
        if (!item.is_recommend) {
            // When episodeCallback is null the click does nothing.
            holder.viewModel.episodeCallback?.invoke(item)
        }
    }

}
