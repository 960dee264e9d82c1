/*
 * Shows one badge image for an episode's status, or hides itself when none applies. It
 * re-evaluates in refreshState when the episode or either flag changes, when the download list
 * reports a change, when the current audio changes, and when a finished-playing event for the same
 * episode arrives on LiveDataBus. The download and audio listeners are added on attach and removed
 * on detach.
 */
package com.lormetia.soda.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QSDownLoad

@SuppressLint("AppCompatCustomView")
class EpisodeStateView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs),
    QSDownLoad.DataChangeListener, AudioStateListener {
    var episode: Episode? = null
        set(value) {
            field = value
            refreshState()
        }

    var showThinkerList = true
        set(value) {
            field = value
            refreshState()
        }

    var showFinishList = true
        set(value) {
            field = value
            refreshState()
        }

    init {
        // The context must be a LifecycleOwner. The observer is tied to its lifecycle, not to this
        // view's attachment.
        LiveDataBus.get().with("episode_play_finish", Episode::class.java)
            .observe(context as LifecycleOwner, Observer {
                if (it == episode) {
                    episode?.is_in_finished_playlist = true
                    refreshState()
                }
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QSDownLoad.removeDataChangeListener(this)
        QSAudioManager.removeListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        QSDownLoad.addDataChangeListener(this)
        QSAudioManager.addListener(this)
    }

    // Shows the finished, downloaded or playing badge, in that order of priority
    fun refreshState() {
        // Builds an AudioBean only so QSAudioManager can tell whether this episode is the current
        // one. Length is in milliseconds, so 90 seconds becomes 90000. A null episode leaves the
        // view unchanged.
        episode?.let {
            val bean = AudioBean()
            bean.episode = it
            bean.title = it.title
            bean.length = it.total_seconds * 1000
            bean.thumbnailUrl = it.cover_image?.base_url
            bean.url = it.play_url

            // The finished and playing badges can be turned off by their flags, but the downloaded
            // badge cannot. A null play_url is checked as an empty string.
            if (it.is_in_finished_playlist && showFinishList) {
                this.setBackgroundResource(R.drawable.ic_episode_finish)
                this.visibility = View.VISIBLE
            } else if (QSDownLoad.isDownloaded(it.play_url ?: "")) {
                this.setBackgroundResource(R.drawable.ic_episode_download)
                this.visibility = View.VISIBLE
            } else if (QSAudioManager.isCurrentPlaying(bean) && showThinkerList) {
                this.setBackgroundResource(R.drawable.ic_episode_playing)
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Only audio changes and download list changes refresh the badge. Playback status and progress
     * callbacks are ignored.
     */
    override fun start() {

    }

    override fun onAudioChanged(bean: AudioBean?, index: Int) {
        refreshState()
    }

    override fun onAudioUpdated(bean: AudioBean?) {

    }

    override fun onStatusChanged(bean: AudioBean?, isPlaying: PlayStatus) {

    }

    override fun onDataChanged() {
        refreshState()
    }

    override fun onProgress(index: Int, per: Long, total: Long) {

    }
}
