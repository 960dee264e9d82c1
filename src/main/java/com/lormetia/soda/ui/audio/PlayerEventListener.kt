package com.lormetia.soda.ui.audio

import android.animation.ValueAnimator
import android.os.Build
import android.util.Log
import android.view.animation.LinearInterpolator
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.a1
import com.google.android.exoplayer2.b1
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n1
import com.google.android.exoplayer2.r0
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.k
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.z0
import com.lormetia.soda.mediaplayer.MediaPlayerWrapper
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.service.QsNotificationManager
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.CrashReporter
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.w.a.d.b_2

/**
 * Player event sink that mirrors playing state into QSAudioManager, refreshes the notification and
 * reports playback errors.
 */
class PlayerEventListener(
    private var player: MediaPlayerWrapper?,
    private var notificationManager: QsNotificationManager?
) : b1.a {
    private val tag = this.javaClass.simpleName
    private var animator: ValueAnimator? = null
    /**
     * Set by f and cleared by the next V on newer SDKs, so a seek does not trigger a notification
     * refresh while paused.
     */
    private var seekPending = false

    fun getPlayer(): MediaPlayerWrapper? {
        return player
    }

    override fun B(playWhenReady: Boolean, playbackState: Int) {
        Log.d(tag, "onPlayerStateChanged: $playbackState")
    }

    override fun Q(playWhenReady: Boolean) {
    }

    override fun r(timeline: n1, reason: Int) {
    }

    override fun E(timeline: n1, manifest: Any?, reason: Int) {
    }

    override fun N(trackGroups: TrackGroupArray, trackSelections: k) {
    }

    override fun V(playing: Boolean) {
        QSAudioManager.enabled = playing
        // Only above Android Q is the notification refreshed from here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // After a seek, refresh only if playback resumed; a paused seek skips the refresh
            // once.
            if (!seekPending || playing) {
                notificationManager?.refreshPlaybackNotification()
            }
            if (seekPending) {
                seekPending = false
            }
        }
        if (playing) {
            QSAudioManager.setPlayStatus(PlayStatus.PLAYING)
            QSAudioManager.updatePlayingState(QSAudioManager.getPlayingState())
            try {
                // The animator is created once and reused, so later plays restart the same 3000 ms
                // ramp instead of stacking listeners.
                if (animator == null) {
                    animator = ValueAnimator.ofFloat(0.3f, 1.0f)
                    animator?.interpolator = LinearInterpolator()
                    animator?.addUpdateListener { onAnimationUpdate(it) }
                    animator?.duration = 3000
                }
                // Avoids restarting a ramp already in progress when playing flips true repeatedly.
                if (animator?.isRunning == false) {
                    animator?.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.d(tag, "isPlaying: $playing")
    }

    override fun t(index: Int) {
    }

    override fun f(index: Int) {
        seekPending = true
        Log.d(tag, "onSeekProcessed: $index")
    }

    override fun l(error: ExoPlaybackException) {
        // Pause is posted to the main thread scheduler rather than run inside the error callback.
        b_2.b().d {
            playFromError()
        }
        // 单集播放失败
        try {
            // Only source errors carrying an HTTP data source exception get a detailed report;
            // other source errors send nothing here.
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
            // Any failure while inspecting the error still yields a report, prefixed with "catch".
            AudioReporter.sendErrorReport(
                "catch ${error.localizedMessage}"
            )
        }
        val bean = QSAudioManager.getCurrentAudio()
        QsAppLogWrapper.onEventEpisode(
            "play_error", bean?.episode, mapOf(
                "current_time" to DateUtils.formatTimestamp(
                    System.currentTimeMillis(), "HH:mm"
                )
            )
        )
        // The original error is attached as suppressed so the crash report keeps its stack trace
        // alongside the episode details.
        Throwable(
            "单集名称：${
                QSAudioManager.getCurrentAudio()?.episode?.title
            }, 单集ID:${
                QSAudioManager.getCurrentAudio()?.episode?.episode_id
            },播放地址:${
                QSAudioManager.getCurrentAudio()?.episode?.play_url
            }\n${error.localizedMessage}"
        ).apply { addSuppressed(error) }.let {
            CrashReporter.reportException(it)
        }
        ToastUtils.show(AppContext.application, "播放出错")
    }

    override fun p() {
    }

    override fun y(player: b1, events: b1.b_2) {
        a1.a(this, player, events)
    }

    override fun A(playWhenReady: Boolean) {
        a1.c(this, playWhenReady)
    }

    override fun o(flag: Boolean) {
    }

    override fun e(index: Int) {
    }

    override fun L(playWhenReady: Boolean, index: Int) {
    }

    override fun d(playbackParameters: z0) {
    }

    override fun F(playbackParameters: r0?, index: Int) {
    }

    override fun j(list: MutableList<Metadata>?) {
        a1.l(this, list)
    }

    // Ramps the player up from 0.3 to 1.0 over the animation, skipping silence while it runs
    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        getPlayer()?.setSpeed(valueAnimator.animatedValue as Float)
        val value = valueAnimator.animatedFraction
        // Exact float comparison works because the animator reports fraction 1 on its final frame.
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
