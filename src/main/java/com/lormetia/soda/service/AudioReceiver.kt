/*
 * Listens for playback-control broadcasts sent by the app itself and for system volume, headset,
 * Bluetooth, media-button and connectivity broadcasts, and turns each into calls on
 * QSAudioManager, QsRecorder or QSDownLoad. register builds two filters, one for the app's own
 * actions and one for system actions, and registers a single receiver under both, so it must run
 * before any of these broadcasts can arrive. onReceive picks a branch by action string, and
 * disconnect-type events share stopAllPlayback. Playback and recording state lives in those shared
 * singletons, not in the receiver.
 */
package com.lormetia.soda.service

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import com.lormetia.soda.MyApplication
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.record.PlayStatus
import com.lormetia.soda.record.RecorderStatus
import com.lormetia.soda.manager.QsRecorder
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.UmengHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class AudioReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Holds the receiver created by the most recent register call and stays null until
         * register runs.
         */
        var instance: AudioReceiver? = null

        /** 清单里声明的签名权限，本应用自己持有 */
        private const val APP_BROADCAST_PERMISSION = "com.lormetia.soda.permission.APP_BROADCAST"

        /**
         * One receiver object serves both filters, and onReceive tells them apart only by action
         * string, so an action added to either filter also needs a matching branch in onReceive.
         */
        @JvmStatic
        fun register() {
            // 应用自己的广播（通知栏按钮、推送的跳转），只收本应用发出的
            val appFilter = IntentFilter()
            appFilter.addAction("qs_start_audio")
            appFilter.addAction("qs_pause_audio")
            appFilter.addAction("qs_close_audio")
            appFilter.addAction("qs_update_audio")
            appFilter.addAction("qs_backward_audio")
            appFilter.addAction("qs_forward_audio")
            appFilter.addAction("qs_like_audio")
            appFilter.addAction("qs_router") // 跳转页面
            // System broadcasts: volume changes, wired headset plug, Bluetooth connection and
            // adapter state, media buttons and connectivity.
            val filter = IntentFilter()
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            filter.addAction(Intent.ACTION_MEDIA_BUTTON)
            // 监听网络变化
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

            instance = AudioReceiver()
            // From Android 13 both filters are registered as not exported, so only this app and
            // the system can deliver to them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MyApplication.getInstance().registerReceiver(instance, filter, Context.RECEIVER_NOT_EXPORTED)
                MyApplication.getInstance().registerReceiver(instance, appFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // Android 13 以下动态注册的接收器对其他应用开放：应用的广播只收持有本应用签名权限的发送方
                MyApplication.getInstance().registerReceiver(instance, filter)
                // A sender must hold the permission given here to reach the app actions, and the
                // null scheduler makes onReceive run on the main thread.
                MyApplication.getInstance().registerReceiver(instance, appFilter, APP_BROADCAST_PERMISSION, null)
            }
        }

        /**
         * Updates the like state by flipping is_liked on QSAudioManager's current episode, then
         * posts that episode on the UPDATE_EPISODE bus and asks MediaPlayerService to refresh with
         * qs_update_audio. With no current audio the flip is skipped and null is posted.
         */
        private fun refreshLikedEpisode(context: Context, episode: Episode?) {
            QSAudioManager.currentAudio?.episode?.let {
                it.is_liked = !it.is_liked
            }

            LiveDataBus.get().with("UPDATE_EPISODE").postValue(QSAudioManager.currentAudio?.episode)

            val audioService = Intent(context, MediaPlayerService::class.java)
            audioService.putExtra("service_action_key", "qs_update_audio")
            AppContext.startBackgroundService(audioService)
        }
    }

    /** 网络恢复时继续正在下载的任务 */
    private fun resumeDownloadIfConnected(context: Context) {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Scans every network the ConnectivityManager reports; one connected network is enough to
        // resume queued downloads, and none leaves them untouched.
        var hasConnected = false
        val networks = connManager.allNetworks
        for (network in networks) {
            val netInfo = connManager.getNetworkInfo(network)
            if (netInfo != null && netInfo.isConnected) {
                hasConnected = true
            }
        }
        if (hasConnected) {
            QSDownLoad.resumeQueuedDownloads()
        }
    }

    /** 设备拔出/系统事件：停止所有音频播放 */
    private fun stopAllPlayback() {
        // Pauses the recorder's recording first, then its playback, then the main audio player;
        // each is paused only if it is playing, so calling this while nothing plays does nothing.
        if (QsRecorder.recorderStatus == RecorderStatus.PLAYING) {
            QsRecorder.pauseRecording()
        }
        if (QsRecorder.playStatus == PlayStatus.PLAYING) {
            QsRecorder.pausePlayback()
        }
        if (QSAudioManager.isPlaying()) {
            QSAudioManager.pause()
        }
    }

    /**
     * Runs on the main thread for these dynamic registrations; an action with no branch passes
     * through the when without effect.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "qs_start_audio", "qs_pause_audio" -> QSAudioManager.togglePlay()
            "qs_close_audio" -> QSAudioManager.stop()
            "qs_backward_audio" -> {
                // With no current audio the receiver returns without seeking.
                val audio = QSAudioManager.currentAudio ?: return
                // Steps back 15000 and clamps to 0..length; for example curProgress 10000 gives
                // -5000, which becomes 0.
                val position = audio.curProgress - 15000
                QSAudioManager.seekTo(min(max(position, 0L), audio.length))
            }
            "qs_forward_audio" -> {
                val audio = QSAudioManager.currentAudio ?: return
                // Steps forward 30000 with the same clamp; for example curProgress 590000 on
                // length 600000 gives 620000, which becomes 600000.
                val position = audio.curProgress + 30000
                QSAudioManager.seekTo(min(max(position, 0L), audio.length))
            }
            "qs_like_audio" -> {
                // Missing episode data falls back to false and the literal NULL so the analytics
                // event is still sent; the label reflects the like state before the toggle
                // request.
                val isLiked = QSAudioManager.currentAudio?.episode?.is_liked ?: false
                val episode_id = QSAudioManager.currentAudio?.episode?.episode_id ?: "NULL"
                val episode_name = QSAudioManager.currentAudio?.episode?.title ?: "NULL"
                QsAppLogWrapper.sendEvent(
                    "9",
                    mapOf(
                        "event" to UmengHelper.getLikeLabel(isLiked),
                        "episode_id" to episode_id,
                        "episode_name" to episode_name
                    )
                )
                val trace = QSAudioManager.currentAudio?.episode?.base_trace
                // The request is asynchronous, and the local like state changes only when it emits
                // an episode.
                SodaApi2.likeOrCancelEpisode(QSAudioManager.currentAudio?.episode?.episode_id, trace).subscribe { episode ->
                    refreshLikedEpisode(context, episode)
                }
            }
            "qs_router" -> {
                val scheme = intent.getStringExtra("scheme")
                // Opens the page named by the scheme extra in a new task, because a receiver's
                // context is not an Activity.
                UriRouter.routeInNewTask(context, scheme)
            }
            "android.media.VOLUME_CHANGED_ACTION" -> {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // errorCount holds the music volume seen on the previous broadcast. If it was zero
                // or less and the volume is now above zero, playback is unmuted; if it was above
                // zero and the volume has fallen to zero while playing, a mute event is uploaded.
                // For example volume 5 then 0 during playback uploads once, and 0 then 3 unmutes.
                if (QSAudioManager.errorCount <= 0 && volume > 0) {
                    QSAudioManager.unmute()
                } else if (QSAudioManager.errorCount > 0 && volume <= 0 && QSAudioManager.playStatus == com.lormetia.soda.mediaplayer.PlayStatus.PLAYING) {
                    QSAudioManager.uploadMuteEvent()
                }
                // Storing the volume here makes the next broadcast compare against this one.
                QSAudioManager.errorCount = volume
            }
            Intent.ACTION_HEADSET_PLUG -> {
                // 设备拔出/插入事件
                if (!intent.hasExtra("state")) return
                // State 0 means unplugged and 1 plugged; only unplugging stops playback, and the
                // default 0 is not reached because the extra was checked above.
                if (intent.getIntExtra("state", 0) == 0) {
                    stopAllPlayback()
                    Log.d("TAG", "onReceive: 耳机断开")
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Log.d("TAG", "onReceive: 耳机连接")
                }
            }
            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                @Suppress("MissingPermission")
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // Waits 100 ms on the main thread before reading the headset profile state, then
                // pauses the audio manager only if that profile is disconnecting or disconnected;
                // the broadcast's own extras are not read.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    @Suppress("MissingPermission")
                    val profileConnectionState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    if (BluetoothProfile.STATE_DISCONNECTING == profileConnectionState || profileConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.d("TAG", "onReceive:BluetoothA2dp 蓝牙关闭 $profileConnectionState")
                        if (QSAudioManager.isPlaying()) {
                            QSAudioManager.pause()
                        }
                    }
                }
            }
            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                // A missing extra defaults to disconnected, which stops playback.
                val profileConnectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED)
                if (BluetoothProfile.STATE_DISCONNECTED == profileConnectionState || profileConnectionState == BluetoothProfile.STATE_DISCONNECTING) {
                    Log.d("TAG", "onReceive:BluetoothAdapter 蓝牙关闭")
                    stopAllPlayback()
                }
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // 10=STATE_OFF, 13=STATE_TURNING_OFF
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // Any other adapter state, including the ERROR default for a missing extra, leaves
                // playback alone.
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    Log.d("TAG", "ACTION_STATE_CHANGED: 蓝牙关闭$state")
                    stopAllPlayback()
                }
            }
            Intent.ACTION_MEDIA_BUTTON -> {
                // Media button key events are only logged; playback is not changed here.
                val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                keyEvent?.let {
                    Log.d("TAG", "onReceive: keyCode =${it.keyCode}")
                }
            }

            // 网络连接
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // 网络恢复时继续下载，网络断开时直接跳过
                resumeDownloadIfConnected(context)
            }
        }
    }
}
