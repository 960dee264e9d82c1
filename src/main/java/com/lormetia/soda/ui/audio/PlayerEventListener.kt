/*
 * Forwards ExoPlayer events into the shared playback state in QSAudioManager, the playback
 * notification and error reporting; most callbacks are empty or defer to the defaults. A position
 * discontinuity arms a flag that the next playing-state change uses to decide whether to refresh
 * the notification. When playback starts, a reusable animator fades the volume in through the
 * wrapped player. A playback error does several things: it queues a pause, sends a text report
 * through AudioReporter, logs an analytics event, reports an exception to CrashReporter and shows
 * a toast.
 */
package com.lormetia.soda.ui.audio

import android.animation.ValueAnimator
import android.os.Build
import android.util.Log
import android.view.animation.LinearInterpolator
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.PlaybackParameters
import com.lormetia.soda.mediaplayer.MediaPlayerWrapper
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.service.QsNotificationManager
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.CrashReporter
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PlayerEventListener(
    private var player: MediaPlayerWrapper?,
    private var notificationManager: QsNotificationManager?
) : Player.EventListener {
    private val tag = this.javaClass.simpleName
    /**
     * Created on the first transition to playing and then reused, so later starts reuse the same
     * fade rather than building new animators.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set by onPositionDiscontinuity and cleared by the next onIsPlayingChanged on newer SDKs, so a seek does not trigger a notification
     * refresh while paused.
     */
    private var seekPending = false

    fun getPlayer(): MediaPlayerWrapper? {
        return player
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.d(tag, "onPlayerStateChanged: $playbackState")
    }

    override fun onLoadingChanged(playWhenReady: Boolean) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    }

    override fun onIsPlayingChanged(playing: Boolean) {
        QSAudioManager.enabled = playing
        // On SDKs above Q, a paused state right after a position discontinuity skips the refresh,
        // while a change to playing always refreshes. The flag is cleared either way. On Q and
        // below, this method neither reads nor clears it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!seekPending || playing) {
                notificationManager?.refreshPlaybackNotification()
            }
            if (seekPending) {
                seekPending = false
            }
        }
        if (playing) {
            QSAudioManager.playStatus = PlayStatus.PLAYING
            QSAudioManager.notifyLoading(QSAudioManager.playStatus)
            try {
                // The fade runs from 0.3 to 1.0 over 3000 ms on a linear curve. It is started only
                // when not already running, so a second playing event mid-fade does not restart
                // it.
                if (animator == null) {
                    animator = ValueAnimator.ofFloat(0.3f, 1.0f)
                    animator?.interpolator = LinearInterpolator()
                    animator?.addUpdateListener { onAnimationUpdate(it) }
                    animator?.duration = 3000
                }
                if (animator?.isRunning == false) {
                    animator?.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.d(tag, "isPlaying: $playing")
    }

    override fun onPlaybackStateChanged(index: Int) {
    }

    override fun onPositionDiscontinuity(index: Int) {
        seekPending = true
        Log.d(tag, "onSeekProcessed: $index")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // The pause is queued on the main thread through the Rx Android scheduler rather than
        // called inline, so it runs on that thread whichever thread delivered the error.
        AndroidSchedulers.mainThread().scheduleDirect {
            playFromError()
        }
        // 单集播放失败
        try {
            // A source error that wraps an HTTP data-source exception reports the response message
            // for a bad status code, or the cause otherwise. A source error wrapping any other
            // exception sends no text report. Non-source errors report their localized message. An
            // exception thrown while building the report is sent with a "catch " prefix.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                (error.sourceException as? HttpDataSource.HttpDataSourceException)?.let {
                    if (it is HttpDataSource.InvalidResponseCodeException) {
                        val errorMessage = it.responseMessage.toString()
                        Log.d(tag, errorMessage)
                        AudioReporter.sendErrorReport(errorMessage)
                    } else {
                        Log.d(
                            tag,
                            "onPlayerError:  ${it.cause?.message}"
                        )
                        AudioReporter.sendErrorReport(
                            it.cause?.toString()
                        )
                    }
                }
            } else {
                AudioReporter.sendErrorReport(
                    error.localizedMessage
                )
            }
        } catch (e: Exception) {
            AudioReporter.sendErrorReport(
                "catch ${error.localizedMessage}"
            )
        }
        val bean = QSAudioManager.currentAudio
        // The event carries the wall-clock time formatted as HH:mm, for example 21:07.
        QsAppLogWrapper.onEventEpisode(
            "play_error", bean?.episode, mapOf(
                "current_time" to DateUtils.formatTimestamp(
                    System.currentTimeMillis(), "HH:mm"
                )
            )
        )
        // Puts the episode title, id and play URL plus the error message into a new Throwable. The
        // original error is attached as suppressed, so its stack reaches CrashReporter with the
        // episode context.
        Throwable(
            "单集名称：${
                QSAudioManager.currentAudio?.episode?.title
            }, 单集ID:${
                QSAudioManager.currentAudio?.episode?.episode_id
            },播放地址:${
                QSAudioManager.currentAudio?.episode?.play_url
            }\n${error.localizedMessage}"
        ).apply { addSuppressed(error) }.let {
            CrashReporter.reportException(it)
        }
        ToastUtils.showShort(AppContext.application, "播放出错")
    }

    override fun onSeekProcessed() {
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    override fun onIsLoadingChanged(playWhenReady: Boolean) {
        super.onIsLoadingChanged(playWhenReady)
    }

    override fun onShuffleModeEnabledChanged(flag: Boolean) {
    }

    override fun onPlaybackSuppressionReasonChanged(index: Int) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, index: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onMediaItemTransition(playbackParameters: MediaItem?, index: Int) {
    }

    override fun onStaticMetadataChanged(list: MutableList<Metadata>) {
        super.onStaticMetadataChanged(list)
    }

    // Ramps the player up from 0.3 to 1.0 over the animation, skipping silence while it runs
    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // With the linear interpolator the value follows the fraction: at fraction 0.5 the volume
        // is 0.3 + 0.5 × 0.7 = 0.65.
        getPlayer()?.setVolume(valueAnimator.animatedValue as Float)
        val value = valueAnimator.animatedFraction
        // Silence skipping is switched on only by the frame at fraction 0. The final frame
        // switches it off and sets full volume asynchronously.
        if (value == 1f) {
            getPlayer()?.setSkipSilence(false)
            getPlayer()?.setVolumeAsync(1f)
        } else if (valueAnimator.animatedFraction == 0f) {
            getPlayer()?.setSkipSilence(true)
        }
    }

    private fun playFromError() {
        QSAudioManager.pause(true)
    }
}
