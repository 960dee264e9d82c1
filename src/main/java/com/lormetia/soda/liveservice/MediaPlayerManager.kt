/*
 * Wraps the one media player of RtcManager's engine. openFile fetches that player, registers the
 * internal observer and opens the file. The observer starts playback once opening completes, then
 * passes every state change and event on to the single outside observer set through setObserver.
 */
package com.lormetia.soda.liveservice

import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayer
import io.agora.mediaplayer.IMediaPlayerObserver

/**
 * Plays the room's background music through the RTC engine's media player, so the hosts' audience
 * hears it. A file starts playing as soon as it is opened.
 */
class MediaPlayerManager private constructor() {
    private var mediaPlayer: IMediaPlayer? = null
    private var observer: IMediaPlayerObserver? = null

    /**
     * play is requested before forwarding, so the outside observer sees the open-completed state
     * after playback has been asked for.
     */
    private val playerObserver = object : MediaPlayerObserverAdapter() {
        override fun onPlayerStateChanged(state: Constants.MediaPlayerState, error: Constants.MediaPlayerError?) {
            if (state == Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED) {
                mediaPlayer?.play()
            }
            observer?.onPlayerStateChanged(state, error)
        }

        override fun onPlayerEvent(eventCode: Constants.MediaPlayerEvent?) {
            observer?.onPlayerEvent(eventCode)
        }
    }

    fun setObserver(observer: IMediaPlayerObserver?) {
        this.observer = observer
    }

    /**
     * Opens on the current engine's player; with no RTC engine, nothing is opened.
     */
    fun openFile(url: String) {
        // Returns silently when getMediaPlayer gives null, which leaves any earlier player
        // reference in place.
        val player = RtcManager.getMediaPlayer() ?: return
        player.registerPlayerObserver(playerObserver)
        mediaPlayer = player
        player.open(url, 0)
    }

    fun stopPlayback() {
        mediaPlayer?.stop()
    }

    companion object {
        /**
         * Built on first access; Kotlin's default lazy mode is synchronized, so it is created only
         * once.
         */
        val instance: MediaPlayerManager by lazy { MediaPlayerManager() }
    }
}
