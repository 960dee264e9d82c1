/*
 * Routes broadcast intents to the shared QSAudioManager player, the download queue and the router.
 * register() installs one receiver instance under two filters: one for system events (volume,
 * headset, Bluetooth, media button, connectivity) and one for the app's own playback-control
 * actions. onReceive switches on the action. Control actions call QSAudioManager directly, and
 * hardware events pause or resume playback. A like request goes through EpisodeApi, and
 * LikeCallback updates local state once the call emits. Volume handling relies on QSAudioManager
 * keeping the last seen volume between broadcasts.
 */
package com.lormetia.soda.ui.audio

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
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.net.EpisodeApi
import com.lormetia.soda.service.MediaPlayerService
import com.lormetia.soda.utils.AppWrapper
import com.lormetia.soda.utils.ErrorLogger
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.Router
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.LikeEvents
import com.lormetia.soda.utils.wrapper.QSDownLoad
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class AudioReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action are ignored.
        val action = intent.action ?: return
        when (action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                resumeDownloadsIfConnected(context)
            }
            "qs_start_audio", "qs_pause_audio" -> {
                // Start and pause both map to togglePlay, so either action flips the current state
                // rather than forcing one.
                QSAudioManager.togglePlay()
            }
            "qs_close_audio" -> {
                QSAudioManager.close()
            }
            "qs_like_audio" -> {
                // The like state is read before the request, so the tracked event describes the
                // action being taken. With no current episode the values fall back to false and
                // "NULL".
                val isLiked =
                    QSAudioManager.currentAudio()?.episode?.is_liked() ?: false
                val episodeId =
                    QSAudioManager.currentAudio()?.episode?.episode_id ?: "NULL"
                val episodeName =
                    QSAudioManager.currentAudio()?.episode?.title ?: "NULL"
                QsAppLogWrapper.track(
                    "9",
                    mapOf(
                        "event" to LikeEvents.likeEvent(isLiked),
                        "episode_id" to episodeId,
                        "episode_name" to episodeName
                    ).toMutableMap()
                )
                // The local liked flag is not changed here; LikeCallback flips it only after the
                // API emits.
                EpisodeApi.toggleLike(
                    QSAudioManager.currentAudio()?.episode?.episode_id, QSAudioManager
                        .currentAudio()?.episode?.base_trace
                ).subscribe(LikeCallback(context))
            }
            "qs_backward_audio" -> {
                QSAudioManager.currentAudio()?.let {
                    // Steps back and clamps the target into [0, length]: at curProgress 10000 the
                    // target is -5000, which is raised to 0.
                    val to = min(max(it.curProgress - 15000, 0L), it.length)
                    QSAudioManager.seekTo(to)
                }
            }
            "qs_forward_audio" -> {
                QSAudioManager.currentAudio()?.let {
                    // Steps forward with the same clamp: at curProgress 90000 with length 100000,
                    // the target 120000 is capped at 100000.
                    val to = min(max(it.curProgress + 30000, 0L), it.length)
                    QSAudioManager.seekTo(to)
                }
            }
            "android.media.VOLUME_CHANGED_ACTION" -> {
                val mAudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The stored volume is compared with the new music-stream volume before it is
                // overwritten. A stored 0 and a current 3 resumes playback; a stored 5 and a
                // current 0 pauses only if playing.
                val current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Resume when unmuted, pause while playing when muted
                if (QSAudioManager.getVolume() <= 0 && current > 0) {
                    QSAudioManager.resumeOnVolumeUp()
                } else if (QSAudioManager.getVolume() > 0 && current <= 0) {
                    if (QSAudioManager.playStatus == PlayStatus.PLAYING)
                        QSAudioManager.pauseOnMute()
                }
                // Stored last, so the next broadcast compares against this value.
                QSAudioManager.setVolume(current)
            }
            "android.intent.action.HEADSET_PLUG" -> {
                // Without the extra nothing happens, so the default 0 cannot trigger a pause.
                if (intent.hasExtra("state")) {
                    val state = intent.getIntExtra("state", 0)
                    if (state == 0) {
                        //拔出耳机
                        if (QSAudioManager.isPlaying()) {
                            QSAudioManager.pause()
                        }
                        Log.d("TAG", "onReceive: 耳机断开")
                    } else if (state == 1) {
                        //插入耳机
                        Log.d("TAG", "onReceive: 耳机连接")
                    }
                }
            }
            "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED" -> {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                // Waits 200 on the main thread, then checks the headset profile rather than the
                // state carried in the intent. Only a disconnected result pauses, and any
                // exception is logged instead of thrown.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(200)
                    val result =
                        adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    if (result == BluetoothProfile.STATE_DISCONNECTED) {
                        try {
                            Log.d("TAG", "onReceive: 蓝牙耳机断开")
                            if
                            (QSAudioManager.isPlaying()) {
                                QSAudioManager.pause()
                            }
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                        }
                    }
                }
            }
            // Media-button events are only logged; an intent without a key event exits the run
            // block.
            Intent.ACTION_MEDIA_BUTTON -> run {
                val event =
                    intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                        ?: return@run
                Log.d("TAG", "onReceive: keyCode =${event.keyCode}")
            }
            "qs_router" -> {
                // A missing extra passes null to Router.route.
                val scheme = intent.getStringExtra("scheme")
                Router.route(context, scheme)
            }
        }
    }

    /**
     * Scans every network and resumes downloads if any of them reports connected; with no
     * networks, nothing is resumed.
     */
    private fun resumeDownloadsIfConnected(context: Context) {
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var hasConnectedNetwork = false
        manager.allNetworks.forEach { network ->
            val info = manager.getNetworkInfo(network)
            if (info != null && info.isConnected) {
                hasConnectedNetwork = true
            }
        }
        if (hasConnectedNetwork) {
            QSDownLoad.resumeDownloads()
        }
    }

    /**
     * Runs once the like request emits. The emitted episode is not used; the current episode's
     * flag is toggled instead.
     */
    private class LikeCallback internal constructor(private val context: Context) :
        Consumer<Episode?> {
        override fun accept(episode: Episode?) {
            QSAudioManager.currentAudio()?.episode?.let {
                it.set_liked(!it.is_liked())
            }
            // Subscribers to "UPDATE_EPISODE" receive the updated episode, or null when nothing is
            // loaded. The service is then started with the "qs_update_audio" action.
            LiveDataBus.get().with("UPDATE_EPISODE").postValue(
                QSAudioManager.currentAudio()?.episode
            )
            val startAudio = Intent(context, MediaPlayerService::class.java)
            startAudio.putExtra("service_action_key", "qs_update_audio")
            AppWrapper.startService(startAudio)
        }
    }

    companion object {
        /**
         * Holds the receiver instance passed to both registerReceiver calls.
         */
        private var instance: AudioReceiver? = null

        @JvmStatic
        fun register() {
            // App-defined actions are kept in their own filter so they can be registered with
            // restricted senders.
            val appFilter = IntentFilter()
            appFilter.addAction("qs_start_audio")
            appFilter.addAction("qs_pause_audio")
            appFilter.addAction("qs_close_audio")
            appFilter.addAction("qs_update_audio")
            appFilter.addAction("qs_backward_audio")
            appFilter.addAction("qs_forward_audio")
            appFilter.addAction("qs_like_audio")
            appFilter.addAction("qs_router")
            val filter = IntentFilter()
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            filter.addAction("android.intent.action.HEADSET_PLUG")
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
            filter.addAction(Intent.ACTION_MEDIA_BUTTON)
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            instance = AudioReceiver()
            val context = MyApplication.getContext()
            // System broadcasts are registered without an export flag or permission.
            context.registerReceiver(instance, filter)
            // On Android 13 and above, RECEIVER_NOT_EXPORTED limits the app actions to this app;
            // below that, the permission check restricts senders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(instance, appFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // Android 13 以下动态注册的接收器对其他应用开放：只收持有本应用签名权限的发送方
                context.registerReceiver(instance, appFilter, "com.lormetia.soda.permission.APP_BROADCAST", null)
            }
        }
    }
}
