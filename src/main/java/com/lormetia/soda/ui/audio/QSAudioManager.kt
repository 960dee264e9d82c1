/*
 * Keeps one process-wide playback state for a queue of podcast episodes and sends each real player
 * operation to MediaPlayerService as an intent whose "service_action_key" names the action. The
 * queue is playList, and the code keeps the item being played at index 0. switchAudio is the only
 * place that changes currentAudio, and it swaps the per-episode volume samples as it does so.
 * Queue changes are saved per user in SpCache and merged with server pages in
 * loadPlayListFromServer. Progress and play events go out through SodaApi2, and
 * AudioStateListeners hear of changes, mostly on the main thread. init must run before the
 * media-button, remote-control, session and volume-callback fields are used.
 */
package com.lormetia.soda.ui.audio

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.RemoteControlClient
import android.media.audiofx.LoudnessEnhancer
import android.media.session.MediaSessionManager
import android.support.v4.media.session.MediaSessionCompat
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.MyApplication
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.PlayChatBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.manager.EpisodeAudioCache
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.mediaplayer.MediaPlayerWrapper
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.service.MediaButtonReceiver
import com.lormetia.soda.service.MediaPlayerService
import com.lormetia.soda.ui.play.PlaySettingBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.CrashReporter
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.widget.QsAppWidget
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.max

/**
 * All state and behaviour sit on the companion object, so every caller shares one queue, one
 * current item and one status without creating an instance.
 */
class QSAudioManager {
    companion object {
        var audioManager: AudioManager? = null
        var remoteControlClient: RemoteControlClient? = null
        var mediaSessionManager: MediaSessionManager? = null
        var mediaSession: MediaSessionCompat? = null
        var loudnessEnhancer: LoudnessEnhancer? = null
        /**
         * Read by the volume callback for its playing state and position, and by
         * initLoudnessEnhancer for the audio session id.
         */
        @JvmField
        var player: MediaPlayerWrapper? = null
        /**
         * Set by refresh and cleared only on a server error, on the last server page, or when no
         * source name is available. While it is set, refresh returns at once, so two list loads
         * never overlap.
         */
        var loadingList = false
        var autoPlayNext = false
        /**
         * While true, updateProgress, uploadTrace and clearPlayingEpisode return at once without
         * touching the current item or the server.
         */
        var syncing = false
        var ready = false
        var prepared = false
        var loudnessEnabled = false
        var skipSilence = false
        @JvmField
        var volumeEquilibrium = false
        /**
         * The value -1 is checked in two places. playNext resets it to 0 and only selects the new
         * head instead of starting it. playAudio resets it to 0 when a different item is about to
         * play.
         */
        var sleepTimer = 0 //休眠周期,延时执行播放
        var errorCount = 0
        /**
         * Set only from the player in initLoudnessEnhancer, so it stays 0 until a player exists.
         */
        var audioSessionId = 0
            private set
        var playOnStart = true
        var playbackSpeed = 1.0f
        var lastError: Throwable? = null
        /**
         * PREPARE is treated like PLAYING by isPlaying, togglePlay, playAudio and playNext.
         * loadPlayListFromServer is the exception: it checks only for PLAYING.
         */
        var playStatus = PlayStatus.STAND
        /**
         * Loaded from the "PLAY_SETTING_SPEED" JSON in init and written back only by
         * savePlaySettings.
         */
        var playSettings: HashMap<String, PlaySettingBean>?= null
        @JvmField
        var enabled = false
        @Volatile
        var currentAudio: AudioBean? = null
            private set
        @JvmField
        var volumeMap = HashMap<Double, Short>()
        @JvmField
        var volumeListener: VolumeCallback? = null
        /**
         * Weak references, so registering does not keep a listener alive. Entries whose listener
         * has been collected are skipped by every notify loop.
         */
        private val listeners = ArrayList<WeakReference<AudioStateListener>>()
        val playList = ArrayList<AudioBean>()
        /**
         * Collects server episodes not yet in playList while pages load. refresh clears it before
         * the first page.
         */
        private val pendingAudios = ArrayList<AudioBean>()


        /**
         * Order matters here. Stored preferences are read first, the media-button receiver and
         * RemoteControlClient are registered, play settings are loaded once, and the volume
         * callback and media session are created last.
         */
        @JvmStatic
        fun init() {
            playbackSpeed = SpCache.get("AUDIO_SPEED", 1.0f)
            skipSilence = SpCache.get("SKIP_SILENCE", false)
            loudnessEnabled = SpCache.get("LOUDNESS_ENABLE", false)
            volumeEquilibrium = SpCache.get("VOLUME_EQUILIBRIUM", false)
            //媒体按键事件监听
            var mediaButtonReceiver = ComponentName(MyApplication.getContext(), MediaButtonReceiver::class.java.name)
            audioManager = MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager?.registerMediaButtonEventReceiver(mediaButtonReceiver);
            var mediaButtonIntent =  Intent(Intent.ACTION_MEDIA_BUTTON)
            mediaButtonIntent.component = mediaButtonReceiver
            val mediaPendingIntent = PendingIntent.getBroadcast(AppContext.application, 0, mediaButtonIntent, 0)
            remoteControlClient = RemoteControlClient(mediaPendingIntent)
            audioManager?.registerRemoteControlClient(remoteControlClient)
            //读取播放设置
            if (playSettings == null) {
                // If the stored JSON is missing or parses to null, the next check falls back to an
                // empty map, so later readers never see null after init.
                playSettings = GsonUtils.getGson().fromJson(SpCache.get("PLAY_SETTING_SPEED", ""),
                    object:TypeToken<HashMap<String, PlaySettingBean>>(){}.type)
                if (playSettings == null) {
                    playSettings = HashMap()
                }
            }
            EpisodeAudioCache.init(AppContext.application)
            // Each volume report is handed to the main thread and recorded only while the player
            // is playing, one sample per half-second slot.
            volumeListener = object :VolumeCallback {
                override fun onVolumeChanged(volume: Short) {
                    GlobalScope.launch(Dispatchers.Main) {
                        player?.let {
                            if (it.isPlaying) {
                                //按0.5秒为单位记录音量
                                var time = it.currentPosition / 1000.0
                                val floorTime = time.toInt()
                                time =  if ((time + 0.5).toInt() > floorTime) {
                                    floorTime + 0.5
                                } else {
                                    (it.currentPosition / 1000).toDouble()
                                }
                                // Only the first sample for a slot is kept. Later reports in the
                                // same half second are dropped.
                                if (!volumeMap.containsKey(time)) {
                                    volumeMap[time] = volume

                                }
                            }
                        }
                    }
                }
            }

            //初始化媒体会话manager
            mediaSessionManager = AppContext.application.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            mediaSession = MediaSessionCompat(AppContext.application, "qsSession")
            mediaSession?.isActive = true
            // The callback overrides no methods, so the compat base-class defaults apply to every
            // session command.
            mediaSession?.setCallback(object:android.support.v4.media.session.MediaSessionCompat.Callback(){

            })


        }

        /**
         * Releases any previous enhancer before attaching a new one to the current session id. If
         * the player is null, the last stored id is reused, which is 0 before any player existed.
         * Any failure is reported to CrashReporter and not rethrown.
         */
        fun initLoudnessEnhancer() {
            try {
                player?.let { audioSessionId = it.audioSessionId }
                loudnessEnhancer?.release()
                loudnessEnhancer = LoudnessEnhancer(audioSessionId)
                // The platform API takes the target gain in millibels, so this asks for 8 dB.
                // setEnabled then applies the loudnessEnabled flag to the new instance.
                loudnessEnhancer?.setTargetGain(800)
                loudnessEnhancer?.setEnabled(loudnessEnabled)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
        }

        /**
         * Fills the app's source and token from the cached user when no source name is set. It
         * then loads the local list, which selects its head, and starts the server merge from page
         * key 0. loadingList stays true until that merge ends or fails.
         */
        @JvmStatic
        fun refresh() {
            if (loadingList) return
            loadingList = true
            if (AppContext.instance.sourceName.isNullOrEmpty()) {
                val user = User.loadCachedUser()
                AppContext.instance.source = user?.user_id
                AppContext.instance.token = user?.nickname
            }
            loadPlayList()
            // Emptied before the first page so only episodes from this load are inserted as new.
            pendingAudios.clear()
            if (!AppContext.instance.sourceName.isNullOrEmpty()) {
                loadPlayListFromServer(0)
            } else {
                loadingList = false
            }
        }

        /**
         * On a background coroutine, reports a leftover PLAYING_EPISODE snapshot with event type
         * "2" and its progress in whole seconds, for example 95000 ms as 95. The key is removed
         * only after the report emits, so a failed request leaves it for a later call.
         */
        fun hasPlayException() {
            GlobalScope.launch {
                if (SpCache.containsKey("PLAYING_EPISODE")) {
                    val json = SpCache.get("PLAYING_EPISODE", "")
                    val audio: AudioBean? = GsonUtils.getGson().fromJson(json, AudioBean::class.java)
                    audio?.episode?.episode_id?.let {
                        SodaApi2.reportPlayEvent(it, "2", (audio?.curProgress ?: 0) / 1000, audio?.episode?.base_trace).subscribe {
                            SpCache.remove("PLAYING_EPISODE")
                        }
                    }
                }
            }
        }

        /**
         * Membership uses AudioBean equality, the same test indexOf uses in the server merge.
         */
        fun isInPlayList(audio: AudioBean?): Boolean {
            return playList.contains(audio)
        }

        /**
         * The intent carries only the action key. The new value is set in skipSilence before the
         * intent is sent and is stored in SpCache afterwards.
         */
        fun changeSkipSilence(enabled:Boolean) {
            skipSilence = enabled
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "service_skip_silence")
            AppContext.startBackgroundService(intent)
            SpCache.put("SKIP_SILENCE", enabled)
        }


        /**
         * The key is per user. With no cached user it becomes "PLAY_LIST_null" through string
         * templating. The in-memory list is replaced only when parsing gives a list, and the head
         * is selected without starting playback.
         */
        fun loadPlayList() {
            val user = User.loadCachedUser()
            val json = SpCache.get("PLAY_LIST_${user?.user_id}", "")
            val list = GsonUtils.getGson().fromJson<ArrayList<AudioBean>>(json, object : TypeToken<ArrayList<AudioBean>>() {}.type)
            if (list != null) {
                playList.clear()
                playList.addAll(list)
            }
            if (playList.isNotEmpty()) {
                switchAudio(playList[0])
            }
        }

        /**
         * Same pattern as changeSkipSilence: set the field, send an intent that holds only the
         * action, then persist.
         */
        fun setVolumeEquilibrium(enable: Boolean) {
            volumeEquilibrium = enable
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "service_volume_equilibrium")
            AppContext.startBackgroundService(intent)
            SpCache.put("VOLUME_EQUILIBRIUM", enable)
        }

        fun isPlaying(): Boolean {
            return playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PREPARE
        }

        fun isCurrentPlaying(current: AudioBean?): Boolean {
            return isCurrent(current) && (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PREPARE)
        }

        /**
         * Rebuilds the enhancer so the new enabled flag is applied to a fresh instance.
         */
        fun toggleLoudness(enable:Boolean) {
            SpCache.put("LOUDNESS_ENABLE", enable)
            loudnessEnabled = enable
            initLoudnessEnhancer()
        }

        /**
         * Returns false when nothing is current, even if audio is also null.
         */
        fun isCurrent(audio: AudioBean?): Boolean {
            if (currentAudio == null) {
                return false
            }
            return currentAudio == audio
        }

        fun startSleepTimer(timer: Int) {
            sleepTimer = timer
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "service_sleep")
            intent.putExtra("service_sleep_key", timer)
            AppContext.startBackgroundService(intent)
        }

        /**
         * Captures currentAudio now, so listeners get the item that was current at call time even
         * if it changes before the main thread runs. Callers pass -2 when the queue has emptied
         * and the removed index after a removal.
         */
        fun notifyIndexChanged(index: Int = -1) {
            val audio = currentAudio
            AndroidSchedulers.mainThread().scheduleDirect { notifyListenersChanged(audio, index) }
        }

        //变速
        fun changeSpeed(playSpeed: Float, isInitial: Boolean = false) {
            if (!isInitial) {
                playbackSpeed = playSpeed
                SpCache.put("AUDIO_SPEED", playSpeed)
            }
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "service_speed")
            intent.putExtra("service_speed_key", playSpeed)
            AppContext.startBackgroundService(intent)
        }

        fun savePlaySettings() {
            val json = GsonUtils.getGson().toJson(playSettings)
            SpCache.put("PLAY_SETTING_SPEED", json)
        }


        /**
         * Leaves any joined room, logs a start event and starts downloading the episode. It then
         * marks PREPARE, refreshes widgets, optionally reports a trace, notifies listeners,
         * updates lock-screen metadata, and finally asks the service to start. The notify flag
         * travels under "service_audio_bean_key".
         */
        fun startPlayback(notify: Boolean, shouldRefresh:Boolean = true) {
            if (RoomManager.hasJoinedRoom()) {
                RoomManager.leaveRoom()
            }
            QsAppLogWrapper.instance.onEventEpisode("5", currentAudio?.episode, mapOf("event" to "start", "current_listen_seconds" to (currentAudio?.curProgress ?: "NULL"), "current_listen_duration" to  (currentAudio?.length ?: "NULL")))
            currentAudio?.apply {
                episode?.let {
                    QSDownLoad.startDownload(it)
                }
                // An item whose progress equals its length, such as 60000 of 60000 ms, counts as
                // finished. It is skipped through playNext, and the status change below never
                // happens for it.
                if (curProgress != 0L && length == curProgress) {
                    playNext()
                    return
                }
            }
            playStatus = PlayStatus.PREPARE
            QsAppWidget.notifyPlayWidgetsUpdate(AppContext.application)
            if (shouldRefresh) {
                uploadTrace()
            }
            notifyStatusChangedStart(currentAudio)
            updateMetadata()
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_audio_bean_key", notify)
            intent.putExtra("service_action_key", "qs_start_audio")
            AppContext.startBackgroundService(intent)
        }

        /**
         * Returns false only when nothing is current. Callers write "updateTrace() || return" so
         * the rest of their body is skipped in that case. The clamp changes the bean in place.
         */
        private fun updateTrace(): Boolean {
            val curAudio = currentAudio
            if (curAudio != null) {
                // Clamps progress into [0, length] before it is reported. A progress of 70000 with
                // length 60000 is sent as 60 (seconds).
                if (curAudio.curProgress > curAudio.length) {
                    curAudio.curProgress = curAudio.length
                }
                if (curAudio.curProgress < 0) {
                    curAudio.curProgress = 0
                }
            } else {
                return false
            }
            return true
        }

        /**
         * Delivers the given status on the main thread, paired with the item that was current at
         * call time.
         */
        fun notifyLoading(status: PlayStatus) {
            val audio = currentAudio
            AndroidSchedulers.mainThread().scheduleDirect { notifyStatusChanged(audio, status) }
        }


        /**
         * Marks the episode as queued on the server and starts its download. It then inserts the
         * episode at index 1, so it plays after the current head without interrupting it. In an
         * empty queue it becomes current, but playback is not started.
         */
        @Synchronized
        fun addToPlayList(episode: Episode) {
            episode.episode_id?.let { setEpisodeCollect(it, true) }
            episode.let {
                QSDownLoad.startDownload(it)
            }
            val audioBean = createAudioBean(episode)
            if (playList.size >= 1) {
                playList.add(1, audioBean)
            } else {
                switchAudio(audioBean)
                playList.add(audioBean)
            }
            VibrationHelper.vibrate(VibrationHelper.longClickPattern)
            savePlayListAsync()
            notifyIndexChanged()
        }

        /**
         * Adding the same listener twice gives two entries, and it is then called twice for each
         * event.
         */
        fun addListener(listener: AudioStateListener) {
            listeners.add(WeakReference(listener))
        }

        fun removeEpisodeFromServer(episodeId: String?) {
            episodeId?.let { SodaApi2.removeWillPlayEpisode(episodeId).subscribe() }
        }


        /**
         * Acts only when the item changes. The old item's samples are saved before the map is
         * cleared, since clearing first would save nothing. The new episode's samples are then
         * loaded. An item without an episode id starts with an empty map.
         */
        @Suppress("DEPRECATION")
        fun switchAudio(newAudio: AudioBean?) {
            if (currentAudio != newAudio) {
                saveVolumeMap(currentAudio)//当前音频volumeMap保存
                clearVolumeMap()
                newAudio?.run {
                    episode?.let {
                        val id = it.episode_id
                        if (id != null) {
                            volumeMap = EpisodeAudioCache.getSamples(id)
                        }

                    }
                }
                currentAudio = newAudio
            }
        }

        fun updatePlayer() {
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "qs_update_audio")
            AppContext.startBackgroundService(intent)
        }

        /**
         * Does nothing on an empty queue. Otherwise it plays the head through playAudio.
         */
        @Synchronized
        fun playFirst() {
            if (playList.size <= 0) {
                return
            }
            playAudio(playList[0])
        }

        /**
         * When something is playing or preparing, it pauses first, and that pause also saves the
         * list. Otherwise it saves the list directly. It then switches and starts playback with
         * notify false.
         */
        @Synchronized
        private fun playAudio(audio: AudioBean) {
            playOnStart = true
            if (playStatus != PlayStatus.PLAYING && playStatus != PlayStatus.PREPARE) {
                savePlayListAsync()
            } else {
                pause()
            }
            if (sleepTimer == -1 && currentAudio != audio) {
                sleepTimer = 0
            }
            switchAudio(audio)
            startPlayback(false)
        }

        fun setEpisodeCollect(episodeId:String, isCollect:Boolean) {
            // The server flag is 1 when collecting and 0 otherwise. The request is
            // fire-and-forget.
            SodaApi2.setEpisodeWillPlaylistTop(episodeId, if (isCollect) 1 else 0).subscribe()
        }

        /**
         * Writes the player's numbers into the current bean and sends listeners a rounded
         * percentage. At 30000 of 120000 ms this is 25.0 + 0.5, which gives 25. With total 0 the
         * float division yields NaN or Infinity instead of throwing.
         */
        fun updateProgress(total: Long, position: Long) {
            if (syncing) return
            currentAudio?.run {
                this.curProgress = position
                this.length = total
            }
            val curPos = (position/total.toFloat() * 100 + 0.5f).toInt()
            for (listener: WeakReference<AudioStateListener> in listeners) {
                listener.get()?.onProgress(curPos, position, total)
            }
        }

        /**
         * With finish true, it reports the end event and posts the finished episode before
         * anything changes. Removing index 0 also tells the server and selects the new head. The
         * sleepTimer value of -1 then means only select that head, while any other value starts
         * it. On an empty queue, listeners get index -2.
         */
        @Synchronized
        fun playNext(finish: Boolean = false) {
            if (finish) {
                uploadFinishEvent()
                LiveDataBus.get().with("episode_play_finish", Episode::class.java)
                    .postValue(currentAudio?.episode)
            }
            if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PREPARE) {
                pause()
            }
            if (playList.size > 0) {
                removeFromPlayList(0)
                if (sleepTimer == -1) {
                    sleepTimer = 0
                    playFirstTrack()
                } else if (playList.size > 0) {
                    playFirst()
                }
            } else {
                switchAudio(null)
                notifyIndexChanged(-2)
            }
        }

        /**
         * A bean for an episode already queued keeps the larger of the two progresses, and the old
         * entry is removed so the episode appears once. Only a new episode triggers the vibration.
         * The bean then goes to the head and starts playing.
         */
        @Synchronized
        fun playEpisode(episode: Episode) {
            val audioBean = createAudioBean(episode)
            var exists = false
            for (bean in playList) {
                if (bean?.episode != null && bean.episode == audioBean.episode) {
                    exists = true
                    if (bean.curProgress >  audioBean.curProgress) {
                        audioBean.curProgress = bean.curProgress
                    }
                    playList.remove(bean)
                    break
                }
            }
            if (!exists) {
                VibrationHelper.vibrate(VibrationHelper.longClickPattern)
            }
            playList.add(0, audioBean)
            audioBean.episode?.episode_id?.let {setEpisodeCollect(it, true)}
            playAudio(audioBean)
        }

        private fun onPlayEventUploaded(playChatBean: Any) {
        }

        /**
         * Uploads only while errorCount is 0.
         */
        private fun onMuteUploaded(muteChatBean: Any) {
            if (errorCount == 0) {
                uploadPlayEvent("4")
            }
        }

        private fun onPlayListSynced(result: Boolean?) {
        }


        /**
         * Nothing is saved while the map is empty, so an episode's stored samples are never
         * overwritten with an empty set. A clone is saved, so the clearVolumeMap that follows in
         * switchAudio cannot empty the saved copy.
         */
        fun saveVolumeMap(audio: AudioBean?) {
            if (volumeMap.size > 0) {
                audio?.apply {
                    episode?.run {
                        val id = episode_id
                        if (id != null) {
                            @Suppress("UNCHECKED_CAST")
                            val volume = volumeMap.clone() as HashMap<Double, Short>
                            EpisodeAudioCache.saveSamples(id, volume)
                        }
                    }
                }
            }
        }

        fun clearVolumeMap() {
            volumeMap.clear()
        }

        /**
         * Updates the local progress at once so readers see the target before the service has
         * sought.
         */
        fun seekTo(position: Long) {
            this.currentAudio?.curProgress = position
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "qs_seek_position")
            intent.putExtra("seek_position_key", position)
            AppContext.startBackgroundService(intent)
        }

        /**
         * With sync false, only local state, listeners and widgets change, and no intent reaches
         * the service. With clearPlayingEpisode true, the snapshot is removed and event "2" is
         * reported. Any exception is printed and swallowed, which can leave playStatus unchanged.
         */
        fun pause(sync:Boolean = true, clearPlayingEpisode:Boolean = true) {
            try {
                QsAppLogWrapper.instance.onEventEpisode("5", currentAudio?.episode, mapOf("event" to "pause", "current_listen_seconds" to (currentAudio?.curProgress
                        ?: "NULL"), "current_listen_duration" to  (currentAudio?.length ?: "NULL")))
                savePlayListAsync()
                if (clearPlayingEpisode) {
                    clearPlayingEpisode()
                }
                playStatus = PlayStatus.PAUSED
                val audio = currentAudio
                // notifyPaused reads playStatus when it runs on the main thread, not when it is
                // posted.
                AndroidSchedulers.mainThread().scheduleDirect { notifyPaused(audio) }
                QsAppWidget.notifyPlayWidgetsUpdate(AppContext.application)
                if (sync) {
                    val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
                    intent.putExtra("service_action_key", "qs_pause_audio")
                    AppContext.startBackgroundService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun stop() {
            pause()
            closeAudio()
        }

        /**
         * Does nothing without a current item. Resuming passes notify true to the service, unlike
         * playAudio.
         */
        fun togglePlay() {
            if (currentAudio == null) {
                return
            }
            if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PREPARE) {
                pause()
            } else {
                startPlayback(true)
            }
        }

        fun unmute() {
            QsAppLogWrapper.instance.onEventEpisode("5", currentAudio?.episode, mapOf("event" to "unmute", "current_listen_seconds" to
                    (currentAudio?.curProgress ?: "NULL"), "current_listen_duration" to  (currentAudio?.length ?: "NULL")))
            uploadPlayEvent("8")
        }

        /**
         * Skipped while syncing or when the current item has no episode id. The current bean is
         * saved as JSON under PLAYING_EPISODE before event "1" is reported, so hasPlayException
         * can still report it if clearPlayingEpisode never runs.
         */
        fun uploadTrace() {
            if (syncing) return
            updateTrace() || return
            if (currentAudio?.episode?.episode_id == null) return
            val info = GsonUtils.getGson().toJson(currentAudio)
            SpCache.put("PLAYING_EPISODE", info)
            currentAudio?.episode?.episode_id?.let {
                // Progress is sent in whole seconds by integer division, so 95999 ms goes out as
                // 95.
                SodaApi2.reportPlayEvent(it, "1", (currentAudio?.curProgress ?: 0) / 1000, currentAudio?.episode?.base_trace).subscribe { onPlayEventUploaded(it) }

            }
        }

        fun clearPlayingEpisode() {
            if (syncing) return
            SpCache.remove("PLAYING_EPISODE")
            uploadPlayEvent("2")
        }


        /**
         * The type string comes from the caller. Progress is clamped by updateTrace and converted
         * from milliseconds to whole seconds.
         */
        fun uploadPlayEvent(type: String) {
            updateTrace() || return
            if (currentAudio?.episode?.episode_id == null) return
            currentAudio?.episode?.episode_id?.let {
                    SodaApi2.reportPlayEvent(it, type, (currentAudio?.curProgress
                            ?: 0) / 1000, currentAudio?.episode?.base_trace).subscribe { onPlayEventUploaded(it) }

            }
        }

        /**
         * Converts the episode's second-based fields to milliseconds. A total_seconds of 1800
         * becomes a length of 1800000, and a listen_anchor of 60 becomes a curProgress of 60000.
         */
        private fun createAudioBean(episode: Episode): AudioBean {
            val audioBean = AudioBean()
            audioBean.episode = episode
            audioBean.title = episode.title
            audioBean.length = episode.total_seconds * 1000
            audioBean.thumbnailUrl = episode.cover_image?.mini_size_url
            audioBean.curProgress = episode.listen_anchor * 1000
            audioBean.url = episode.play_url
            return audioBean
        }

        private fun notifyListenersChanged(audio: AudioBean?, index: Int) {
            for (listener: WeakReference<AudioStateListener> in listeners) {
                listener.get()?.onAudioChanged(audio, index)
            }
        }

        private fun notifyStatusChanged(audio: AudioBean?, status: PlayStatus) {
            for (listener: WeakReference<AudioStateListener> in listeners) {
                listener.get()?.onStatusChanged(audio, status)
            }
        }

        /**
         * playStatus is read when the block runs on the main thread. notifyIndexChanged sits
         * inside the loop, so each listener entry schedules one more index notification to all
         * listeners.
         */
        private fun notifyStatusChangedStart(audio: AudioBean?) {
            AndroidSchedulers.mainThread().scheduleDirect {
                for (listener: WeakReference<AudioStateListener> in listeners) {
                    val stateListener = listener.get()
                    stateListener?.onStatusChanged(audio, playStatus)
                    stateListener?.start()
                    notifyIndexChanged()
                }
            }
        }

        private fun notifyPaused(audio: AudioBean?) {
            for (listener: WeakReference<AudioStateListener> in listeners) {
                val stateListener = listener.get()
                stateListener?.onStatusChanged(audio, playStatus)
                stateListener?.onAudioUpdated(audio)
            }
        }

        /**
         * Scans the whole list and returns the last match. A null id matches entries whose episode
         * or episode id is null.
         */
        fun findAudioByEpisodeId(episodeId: String?): AudioBean? {
            var result: AudioBean? = null
            for (audio in playList) {
                if (audio?.episode?.episode_id == episodeId) {
                    result = audio
                }
            }
            return result
        }

        fun uploadFinishEvent() {
            QsAppLogWrapper.instance.onEventEpisode("5", currentAudio?.episode, mapOf("event" to "end", "current_listen_seconds" to (currentAudio?.curProgress
                    ?: "NULL"), "current_listen_duration" to  (currentAudio?.length ?: "NULL")))
            uploadPlayEvent("16")
        }

        /**
         * Plays the bundled raw sound and releases it after 1.5 seconds whatever its length. A
         * null from MediaPlayer.create fails at start and is caught with the other exceptions.
         */
        fun playQs() {
            try {
                var mMediaPlayer = MediaPlayer.create(AppContext.application, R.raw.qs)
                mMediaPlayer.start()
                GlobalScope.launch {
                    delay(1500)
                    mMediaPlayer.release()
                    mMediaPlayer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun uploadMuteEvent() {
            QsAppLogWrapper.instance.onEventEpisode("5", currentAudio?.episode, mapOf("event" to "mute", "current_listen_seconds" to (currentAudio?.curProgress
                    ?: "NULL"), "current_listen_duration" to  (currentAudio?.length ?: "NULL")))
            uploadPlayEvent("4")
        }

        /**
         * Selects the head without starting it. Listeners are notified even when the queue is
         * empty.
         */
        fun playFirstTrack() {
            if (playList.size > 0) {
                switchAudio(playList[0])
            }
            notifyIndexChanged()
        }

        private fun closeAudio() {
            val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
            intent.putExtra("service_action_key", "qs_close_audio")
            AppContext.startBackgroundService(intent)
        }

        /**
         * Requests 50 episodes per page from pageKey. Each page is merged into playList, and the
         * next page is requested with lastScore until hasMore is false. "AUDIO_LIST_SYNC" gets
         * true when a request completes and false on error, and an error also clears loadingList.
         */
        fun loadPlayListFromServer(pageKey:Long) {
            SodaApi2.listWillPlayEpisodes(50, pageKey).subscribe(object: Observer<PageBean<ArrayList<Episode?>>> {
                override fun onError(e: Throwable) {
                    lastError = e
                    loadingList = false
                    LiveDataBus.get().with("AUDIO_LIST_SYNC", Boolean::class.java).postValue(false)
                }

                override fun onComplete() {
                    lastError = null
                    LiveDataBus.get().with("AUDIO_LIST_SYNC", Boolean::class.java).postValue(true)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: PageBean<ArrayList<Episode?>>) {
                    // A null episode maps to a null bean, which the let blocks below skip.
                    val serverPlayList = t.list?.map {
                        it?.let { episode -> createAudioBean(episode) }
                    }
                    serverPlayList?.forEach {
                        val bean = it
                        var index = playList.indexOf(bean)
                        if (index == -1) {
                            bean?.let {
                                pendingAudios.add(it)
                            }
                        } else {
                            bean?.let {
                                val localBean = playList[index]
                                // A queued episode keeps the larger progress of the local and
                                // server copies. A local base_trace survives when the server copy
                                // has none, and the server bean then replaces the local one at the
                                // same position.
                                it.curProgress = max(it.curProgress, localBean.curProgress)
                                if (index < playList.size && index >= 0) {
                                    if (localBean.episode?.base_trace != null && it.episode?.base_trace == null) {
                                        it.episode?.base_trace = localBean.episode?.base_trace
                                    }
                                    playList[index] = it
                                } else {
                                    playList.add(it)
                                }
                            }
                        }
                    }
                    // Only the first page places new episodes near the top. If nothing is PLAYING,
                    // they go before the head. If something is playing, they go after it, so with
                    // [A, B] playing and new [X, Y] the list becomes [A, X, Y, B]. New episodes
                    // from later pages wait in pendingAudios and are appended at the end.
                    if (pageKey == 0L) {
                        //如果列表首次刷新,新的节目置顶,或者跟在正在播放的节目之后.
                        if (playStatus != PlayStatus.PLAYING && playList.size > 0) {
                            playList.addAll(0, pendingAudios)
                        } else {
                            if (playList.size > 0) {
                                playList.addAll(1, pendingAudios)
                            } else {
                                playList.addAll(pendingAudios)
                            }
                        }
                        pendingAudios.clear()
                    }
                    val listResponse = t.listResponse
                    if (listResponse != null && listResponse.hasMore) {
                        loadPlayListFromServer(pageKey = t.listResponse?.lastScore ?: 0)
                    } else {
                        playList.addAll(pendingAudios)
                        pendingAudios.clear()
                        if (playList.isNotEmpty()) {
                            switchAudio(playList[0])
                            notifyIndexChanged()
                        }
                        savePlayListAsync()
                        loadingList = false
                        QsAppWidget.requestWidgetUpdate(AppContext.application)
                    }

                }
            })

        }

        /**
         * Indexes not below the size are ignored. Emptying the queue clears the current item and
         * tells the service to close. A head that changes after the removal resets playStatus to
         * STAND and asks the service to prepare the new head.
         */
        @Synchronized
        fun removeFromPlayList(index: Int) {
            if (playList.size > index) {
                val episode = playList.removeAt(index).episode
                removeEpisodeFromServer(episode?.episode_id)
                if (playList.size <= 0) {
                    switchAudio(null)
                    closeAudio()
                } else {
                    val prev = currentAudio
                    switchAudio(playList[0])
                    if (prev != playList[0]) {
                        playStatus = PlayStatus.STAND
                        val intent = Intent(MyApplication.getContext(), MediaPlayerService::class.java)
                        intent.putExtra("service_action_key", "qs_prepare_audio")
                        AppContext.startBackgroundService(intent)
                    }
                }
                savePlayListAsync()
                notifyIndexChanged(index)
            }
        }

        /**
         * Compares against each live referent. Entries whose listener has been collected do not
         * match and are left in place.
         */
        fun removeListener(listener: AudioStateListener) {
            listeners.removeAll { listener == it.get() }
        }

        /**
         * The list is copied and serialized on an IO thread under the same per-user key
         * loadPlayList reads. The result is delivered on the main thread.
         */
        fun savePlayListAsync() {
            Observable.create<Boolean> {
                val temp = ArrayList(playList)
                val json = GsonUtils.getGson().toJson(temp)
                val user = User.loadCachedUser()
                SpCache.put("PLAY_LIST_${user?.user_id}", json)
                it.onNext(true)
            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onPlayListSynced(it)
                }
        }

        /**
         * Does nothing unless a remote control client, a current item and its episode all exist.
         * editMetadata(true) starts from empty metadata, so no field from the previous item
         * carries over.
         */
        @Suppress("DEPRECATION")
        private fun updateMetadata() {
            try {
                val rc = remoteControlClient ?: return
                val audio = currentAudio ?: return
                val episode = audio.episode ?: return
                val editor = rc.editMetadata(true)
                editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, episode.title)
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, episode.podcast_summary?.title)
                if (!episode.podcast_summary?.author_summaries.isNullOrEmpty()) {
                    val artist = episode.podcast_summary?.author_summaries?.get(0)?.nickname
                    editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
                }
                // Joins all author nicknames with "、", so A, B, C becomes "A、B、C". A null nickname
                // is appended as the text "null". The artist field above gets only the first
                // author.
                val author = StringBuilder()
                episode.podcast_summary?.author_summaries?.let {
                    for ((index, user) in it.withIndex()) {
                        author.append(user?.nickname)
                        if (index != episode.podcast_summary?.author_summaries!!.size - 1) {
                            author.append("、")
                        }
                    }
                }
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, author.toString())
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, currentAudio?.length ?: 0)
                editor.apply()
            } catch (e:Exception) {
                CrashReporter.reportException(e)
            }
        }

    }
}
