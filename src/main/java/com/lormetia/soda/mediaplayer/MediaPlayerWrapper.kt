/*
 * Owns one ExoPlayer built on the application context and reads position, duration and session id
 * live from it. setDataSource prepares a new item, play and pause only flip playWhenReady, and
 * stop releases the player, after which this wrapper cannot play again. Listeners are added
 * straight to the player.
 */
package com.lormetia.soda.mediaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener

/**
 * The single audio player of MediaPlayerService, an ExoPlayer behind the few calls the service and
 * PlayerEventListener make. Positions are in milliseconds.
 */
class MediaPlayerWrapper(context: Context) {
    private val exoPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context.applicationContext).build()
    /**
     * Main-looper handler, used only by setVolumeAsync.
     */
    private val handler = Handler(Looper.getMainLooper())

    val isPlaying: Boolean
        get() = exoPlayer.isPlaying

    /** Playback position. */
    val currentPosition: Long
        get() = exoPlayer.currentPosition

    /** The player's audio session, which effects such as the vocal boost's LoudnessEnhancer attach to. */
    val audioSessionId: Int
        get() = exoPlayer.audioSessionId

    /** Length of the loaded audio, 0 while unknown. */
    val duration: Long
        get() = exoPlayer.duration.let { if (it == C.TIME_UNSET || it < 0) 0 else it }

    fun addListener(listener: Player.EventListener) {
        exoPlayer.addListener(listener)
    }

    fun addAnalyticsListener(listener: AnalyticsListener) {
        exoPlayer.addAnalyticsListener(listener)
    }

    /** Loads [url] (remote or a local file path); playback starts with [play]. */
    fun setDataSource(url: String) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
    }

    fun play() {
        // Playback starts as soon as the prepared item is ready, or at once if it already is.
        exoPlayer.playWhenReady = true
    }

    fun pause() {
        exoPlayer.playWhenReady = false
    }

    fun stop() {
        exoPlayer.stop()
        // release frees the player for good, so any later call acts on a released player and a new
        // wrapper is needed to play again.
        exoPlayer.release()
    }

    fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    fun setPlaybackSpeed(speed: Float) {
        // ExoPlayer rejects speeds of zero or below, so such values are ignored and the current
        // speed stays.
        if (speed > 0f) {
            exoPlayer.setPlaybackParameters(PlaybackParameters(speed))
        }
    }

    fun setSkipSilence(enabled: Boolean) {
        exoPlayer.skipSilenceEnabled = enabled
    }

    fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    /** Sets the volume after the calls already queued on the main thread. */
    fun setVolumeAsync(volume: Float) {
        handler.post { exoPlayer.volume = volume }
    }
}
