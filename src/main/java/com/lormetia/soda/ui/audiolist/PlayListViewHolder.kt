/*
 * Binds one play-list row to an episode, filling in its cover, title, podcast name, play button
 * state, time text and download badge. Once a saved position exists, the time text shows the time
 * left; otherwise it shows the full length. Tapping the row closes the hosting screen and opens
 * the episode detail, and tapping the cover opens the podcast detail. The adapter's listener is
 * handed to the play button, so playback changes redraw the whole list.
 */
package com.lormetia.soda.ui.audiolist

import android.app.Activity
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.EventTracker
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.view.PlayProgressView
import kotlinx.android.synthetic.main.item_playlist.view.*
import kotlin.math.max

class PlayListViewHolder(
    private val playListChange: PlayProgressView.PlayProgressListener,
    itemView: View
) :
    BaseViewHolder<AudioBean>(itemView) {
    override fun bindData(position: Int, bean: AudioBean?) {
        if (bean == null) return
        // Rows without a bean or episode return early and keep the views and listeners from an
        // earlier bind.
        val episode = bean.episode ?: return
        itemView.item_episode_player.bindEpisode(episode)
        itemView.item_episode_player.isPlay = QSAudioManager.isCurrentPlaying(itemView.item_episode_player.audioBean)
        itemView.item_episode_title.text = episode.title
        var context = itemView.context
        ImageLoader.load(
            context,
            itemView.item_episode_header,
            episode.cover_image?.mini_size_url,
            backupUrl = if (episode.podcast_summary != null && episode.podcast_summary!!.cover_image != null) episode.podcast_summary!!.cover_image!!.mini_size_url else null
        )
        val progressBean = (QSAudioManager.findAudioByEpisodeId(episode.episode_id))
        val total = max(episode.total_seconds, 0L)
        // curProgress is divided by 1000 to match total_seconds, and a negative total counts as
        // zero. For example, a total of 600 with curProgress 125500 gives a progress of 125, so
        // 475 seconds are shown as left.
        val progress = (progressBean?.curProgress ?: 0L) / 1000
        // A saved position under 1000 divides down to 0, so that row still shows the full length.
        if (progress > 0) {
            //正在播放
            itemView.item_episode_time.text = itemView.context.getString(
                R.string.audio_rest,
                DateUtils.formatMinutesOrSeconds(total - progress),
                DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)
            )
        } else {
            itemView.item_episode_time.text = itemView.context.getString(
                R.string.audio_total,
                DateUtils.formatMinutesOrSeconds(total),
                DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)
            )
        }
        //判断是否下载过
        itemView.item_episode_has_download.visibility =
            if (episode.play_url?.let { QSDownLoad.isDownloaded(it) } == true) View.VISIBLE else View.GONE
        // Listeners are set again on every bind because a recycled row keeps whatever its previous
        // item set.
        itemView.setOnClickListener(EpisodeClickListener(episode, this))
        itemView.item_episode_player.playListChange = playListChange
        val podcast = episode.podcast_summary
        // Without a podcast summary, the name text and cover click keep whatever a previous bind
        // left.
        if (podcast != null) {
            itemView.item_episode_name.text = podcast.title
            itemView.item_episode_header.setOnClickListener(PodcastClickListener(podcast, this))
        }
    }

    private class EpisodeClickListener(
        private val episode: Episode,
        private val holder: PlayListViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Pending play-tracking tasks are cancelled first. The cast requires the row's context
            // to be an Activity, or the click throws.
            EventTracker.cancelAllTaskByKey(EventTracker.PLAY_TASK)
            (holder.itemView.context as Activity).finish()
            // The detail screen is started from the context of the Activity that was just told to
            // finish.
            EpisodeDetailActivity.start(holder.itemView.context, episode)
        }
    }

    private class PodcastClickListener(
        private val podcast: Podcast,
        private val holder: PlayListViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            PodcastDetailActivity.open(holder.itemView.context, podcast)
        }
    }
}
