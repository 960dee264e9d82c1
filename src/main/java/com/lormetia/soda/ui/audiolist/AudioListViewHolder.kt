/*
 * Binds one queued episode row: title, cover, remaining or total time with publish age, play
 * state, and click targets. The adapter passes in a listener, and bind wraps it on the row's
 * player view so that play events reach the adapter and refresh this row's state view.
 */
package com.lormetia.soda.ui.audiolist

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

class AudioListViewHolder(playListChange: PlayProgressView.PlayProgressListener, itemView: View): BaseViewHolder<AudioBean>(itemView) {
    /**
     * Holds the adapter's listener, which gets every start and progress event that the wrapper
     * below forwards.
     */
    var playListChange: PlayProgressView.PlayProgressListener? = playListChange

    override fun bind(position: Int, bean: AudioBean?) {
        // With a null bean or episode, nothing is rebound, and a recycled view keeps its previous
        // content and listeners.
        val episodeDetail = bean?.episode
        episodeDetail?.let {
            itemView.findViewById<PlayProgressView>(R.id.item_episode_player)
                .bindEpisode(it)
            itemView.findViewById<TextView>(R.id.item_episode_title).text = it.title
            itemView.findViewById<CoverImageView>(R.id.item_episode_header)
                .bindEpisode(it, 8)
            val abean = QSAudioManager.findAudioByEpisodeId(it.episode_id)
            // A negative total is clamped to 0 before any time is formatted.
            val totalSeconds = Math.max(it.total_seconds, 0)
            // curProgress is divided by 1000 to turn milliseconds into seconds. For example, 90500
            // gives 90, and with a 600-second episode the row shows 510 seconds remaining. A
            // missing entry or zero progress shows the full length instead.
            val playedSeconds = (abean?.curProgress ?: 0L) / 1000
            if (playedSeconds > 0) {
                itemView.findViewById<TextView>(R.id.item_episode_time).text =
                    itemView.context.getString(R.string.description_short_template_progress,
                        DateUtils.formatMinutesOrSeconds(totalSeconds - playedSeconds),
                        DateUtils.formatRelativeTime(it.publish_time_timestamp * 1000))
            } else {
                itemView.findViewById<TextView>(R.id.item_episode_time).text =
                    itemView.context.getString(R.string.description_short_template,
                        DateUtils.formatMinutesOrSeconds(totalSeconds),
                        DateUtils.formatRelativeTime(it.publish_time_timestamp * 1000))
            }

            itemView.findViewById<EpisodeStateView>(R.id.episode_state).apply {
                episode = it
                showThinkerList = false
            }
            // Closes the sheet before opening the episode detail. The detail is opened with this
            // row's context, which is the activity being finished.
            itemView.setOnClickListener { view ->
                VibrationHelper.vibrate(VibrationHelper.clickPattern)
                (itemView.context as Activity).finish()
                EpisodeDetailActivity.navigator.start(itemView.context, it)
            }
            // Replaces the listener on every bind. Each event is forwarded to the adapter first,
            // and then this row's state view is refreshed.
            itemView.findViewById<PlayProgressView>(R.id.item_episode_player).playListChange =
                object : PlayProgressView.PlayProgressListener {
                    override fun start() {
                        playListChange?.start()
                        itemView.findViewById<EpisodeStateView>(R.id.episode_state).apply {
                            refreshState()
                        }
                    }

                    override fun onProgressChanged(progress: Int) {
                        playListChange?.onProgressChanged(progress)
                        itemView.findViewById<EpisodeStateView>(R.id.episode_state).apply {
                            refreshState()
                        }
                    }
                }
            itemView.findViewById<CoverImageView>(R.id.item_episode_header).setOnClickListener { _ ->
                PodcastDetailActivity.navigator.openFromEpisode(itemView.context, it)
            }
            // The podcast name is set only when a summary exists. Otherwise the text already in
            // the view stays.
            it.podcast_summary?.let { summary ->
                itemView.findViewById<TextView>(R.id.item_episode_name).text = summary.title
            }
        }
    }
}
