/*
 * Runs audio playback as an Android service around a MediaPlayerWrapper, steered by string actions
 * sent to onStartCommand and by state shared in QSAudioManager. onCreate must build the
 * notification manager before the player, then starts a 500 ms main-thread progress timer. Each
 * tick copies the position into QSAudioManager and the current AudioBean, applies any deferred
 * seek, reports listening, saves the playlist now and then, and moves to the next item at the end.
 * Starting playback first asks for audio focus, and focus changes pause or resume through
 * QSAudioManager's ready flag.
 */
package com.lormetia.soda.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.RemoteControlClient
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.mediaplayer.MediaPlayerWrapper
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.PlayerEventListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.audio.AudioReporter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.WebSettingsUtil
import com.lormetia.soda.utils.log.DebugLog
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 播放服务
 */
class MediaPlayerService : Service() {
    private var player: MediaPlayerWrapper? = null
    private var notificationManager: QsNotificationManager? = null
    /**
     * Target of a deferred seek, in the same units as the player position; applied by
     * onProgressTick only when seekPending is set.
     */
    private var pendingSeekPosition: Long = 0
    /**
     * Subscription to the 500 ms interval created in onCreate and disposed in onDestroy.
     */
    private var progressTimer: Disposable? = null
    /**
     * One-shot sleep countdown; each "service_sleep" action disposes the previous one before any
     * replacement, so at most one is live.
     */
    private var sleepTimer: Disposable? = null

    companion object{
        /**
         * Lets the media session callback and the companion helpers reach the instance's private
         * player.
         */
        fun getPlayer(service: MediaPlayerService): MediaPlayerWrapper? {
            return service.player
        }

        private fun handleAudioFocusChange(
            focusChange: Int
        ) {
            // ready records that focus loss paused playback, so a later gain resumes only what the
            // service itself paused, not a pause the user chose.
            when (focusChange) {
                // 失去Audio Focus，暂停播放

                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (QSAudioManager.isPlaying()) {
                        QSAudioManager.ready = true
                        QSAudioManager.pause()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // When ducking is allowed, a prepared, playing player is still paused; if not
                    // prepared, a pending resume is carried out just as on a focus gain.
                    if (QSAudioManager.prepared) {
                        if (QSAudioManager.isPlaying()) {
                            QSAudioManager.ready = true
                            QSAudioManager.pause()
                        }
                    } else {
                        if (QSAudioManager.ready) {
                            QSAudioManager.ready = false
                            QSAudioManager.togglePlay()
                        }
                    }
                }
                // 其他情况（如重新获得焦点）恢复播放
                else -> {
                    if (QSAudioManager.ready) {
                        QSAudioManager.ready = false
                        QSAudioManager.togglePlay()
                    }
                }

            }
        }

        private fun onProgressTick(service: MediaPlayerService, l: Long?) {
            val qs = QSAudioManager

            service.player?.let { p ->
                val bufferSeconds = (p.currentPosition / 1000).coerceAtLeast(1)
                val estimatedSeconds = if (p.duration > 0) {
                    bufferSeconds.coerceAtMost(p.duration)
                } else {
                    bufferSeconds
                }
                if (qs.playStatus == PlayStatus.PLAYING || AudioReporter.isEnabled()) {
                    // The counter reaches 20 and is reset on the following tick, so a report goes
                    // out once every 21 ticks, about every 10.5 s.
                    if (service.tickCounter >= 20) {
                        AudioReporter.reportListening(
                            qs.currentAudio?.episode,
                            estimatedSeconds,
                            System.currentTimeMillis() / 1000
                        )
                        // A listen event is sent only if seconds have built up while playing;
                        // reportListenEvent then clears both counters.
                        if (service.listenSeconds != 0 && qs.playStatus == PlayStatus.PLAYING) {
                            service.reportListenEvent()
                        }
                        service.tickCounter = 0
                    } else {
                        service.tickCounter += 1
                    }
                    // Checked after the counter update: across the cycle 0..20 there are 11 even
                    // values in 21 ticks, so listenSeconds gains about one per second of playing.
                    if (service.tickCounter % 2 == 0 && qs.playStatus == PlayStatus.PLAYING) {
                        service.listenSeconds += 1
                        // errorCount holds the music stream volume read in onCreate, so unmuted
                        // seconds are counted only while that stored value is nonzero.
                        if (qs.errorCount != 0) {
                            service.unmutedSeconds += 1
                        }
                    }
                }
            }

            if (qs.playStatus == PlayStatus.PLAYING) {
                // A deferred seek is applied on the first PLAYING tick and the progress sync is
                // skipped for that tick, so the old position is never written back.
                if (service.seekPending) {
                    service.seekPending = false
                    service.player?.seekTo(service.pendingSeekPosition)
                    return
                }
                val p = service.player
                p?.let { pp ->
                    qs.updateProgress(pp.duration, pp.currentPosition)
                    qs.currentAudio?.curProgress = pp.currentPosition
                    qs.currentAudio?.length = pp.duration
                    qs.currentAudio?.episode?.listen_anchor =
                        pp.currentPosition / 1000
                    // The head of the play list receives the same progress as currentAudio, so the
                    // saved list resumes at this position.
                    if (qs.playList.isNotEmpty()) {
                        qs.playList?.get(0)?.let { audio ->
                            audio.curProgress = pp.currentPosition
                            audio.episode?.listen_anchor = pp.currentPosition / 1000
                        }
                    }
                    // True only for a positive duration that the position has reached or passed; a
                    // zero or unknown duration never ends playback here.
                    if (pp.duration in 1..pp.currentPosition) {
                        service.stopPlayback()
                    } else {
                        // Persists once every 34 playing ticks, about every 17 s: the play list
                        // asynchronously and currentAudio as JSON under "PLAYING_EPISODE".
                        if (service.saveCounter >= 33) {
                            service.saveCounter = 0
                            qs.savePlayListAsync()
                            val gson = GsonUtils.getGson().toJson(qs.currentAudio)
                            SpCache.put("PLAYING_EPISODE", gson)
                        } else {
                            service.saveCounter += 1
                        }
                    }

                }
            }
        }

        /**
         * Fires once when the countdown ends: it pauses, clears the stored timer value and posts
         * on "UPDATE_SLEEP" so observers refresh.
         */
        private fun onSleepTimerFired(l: Long?) {
            QSAudioManager.pause()
            QSAudioManager.sleepTimer = 0
            LiveDataBus.get().with("UPDATE_SLEEP").postValue(true)
        }

        private fun onEpisodeUrlReady(
            bean: AudioBean,
            service: MediaPlayerService,
            data: Episode
        ) {
            // Storing the fetched URL on the bean lets the next isUrlExpired check test the fresh
            // timeout instead of fetching again.
            bean.episode?.play_url = data.play_url
            data.play_url?.let { service.playUrl(it) }
        }

        /**
         * Falls back to a generic "failed to get play URL" throwable when the error is null, so
         * handleError always receives one.
         */
        private fun reportUrlError(e: Throwable?) {
            QSExceptionV4.handleError(
                AppContext.getApplication().applicationContext,
                e ?: Throwable("获取播放地址失败")
            )
        }
    }
    /**
     * Set by "qs_start_audio" and "qs_seek_position" when the seek cannot run yet; cleared by the
     * tick that performs it.
     */
    private var seekPending = false
    private var tickCounter = 0
    private var saveCounter = 0
    private var listenSeconds = 0
    private var unmutedSeconds = 0

    /**
     * Has no members, so bound clients get only the IBinder and must reach playback state through
     * QSAudioManager.
     */
    inner class LocalBinder : Binder() {
    }

    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * One listener instance serves the legacy focus request, the AudioFocusRequest and
     * abandonAudioFocus, so the abandon call matches the listener that was registered.
     */
    private val focusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            handleAudioFocusChange(focusChange)
        }

    private var currentBean: AudioBean? = null
    private var playbackListener: PlayerEventListener? = null
    private val audioManagerLazy by lazy {
        (applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
    }

    private fun getAudioManager(): AudioManager {
        return audioManagerLazy
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Without a session token no notification manager is created, and every notification call
        // below is skipped through the null-safe calls.
        QSAudioManager.mediaSession?.getSessionToken()?.let {
            notificationManager = QsNotificationManager(this, it)
        }

        // Seeks from the media session go straight to the player and update curProgress at once,
        // without waiting for the next tick.
        QSAudioManager.mediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            override fun onSeekTo(pos: Long) {
                super.onSeekTo(pos)
                getPlayer(this@MediaPlayerService)?.seekTo(pos)
                QSAudioManager.currentAudio?.curProgress = pos
            }
        })

        // Must run after notificationManager is set, because PlayerEventListener captures it at
        // construction.
        initPlayer()

        QSAudioManager.errorCount = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
        // Runs on the main thread, the same thread as onStartCommand, so flags such as seekPending
        // set there are complete before the next tick reads them.
        progressTimer = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l ->
                onProgressTick(this, l)
            }
        notificationManager?.createChannel()
        currentBean = QSAudioManager.currentAudio
        // AudioFocusRequest exists only on API 26+; on older versions it stays null and
        // onStartCommand falls back to the legacy requestAudioFocus call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusListener, Handler())
                .setAudioAttributes(audioAttributes)
                .build()
        }
        notificationManager?.updateAudio(QSAudioManager.currentAudio)
        // A service started with nothing to play stops at once; onStartCommand repeats the same
        // check.
        if (QSAudioManager.currentAudio == null) {
            stopSelf()
        }
    }

    private fun initPlayer() {
        val mediaPlayer = MediaPlayerWrapper(this)
        player = mediaPlayer
        QSAudioManager.player = mediaPlayer
        // A vocal boost switched on earlier applies to this player's session.
        QSAudioManager.initLoudnessEnhancer()
        // Guards against attaching a second event listener to the player.
        if(playbackListener == null) {
            playbackListener = PlayerEventListener(mediaPlayer, notificationManager).also {
                player?.addListener(it)
            }
        }
        player?.setSkipSilence(QSAudioManager.skipSilence)
        player?.addAnalyticsListener(NoOpAnalyticsListener())
    }

    /**
     * A URL counts as valid only when it has a "timeout" parameter, read as epoch seconds, that
     * the current time has not passed. For example, timeout=1000 at time 999 is valid, while a
     * missing or non-numeric timeout counts as expired.
     */
    private fun isUrlExpired(url: String): Boolean {
        val expired = WebSettingsUtil.parseUriParams(url)

        return try {
            !(expired.containsKey("timeout") && System.currentTimeMillis() / 1000 <= (expired["timeout"] ?: "0").toLong())
        }catch (e: Exception){
            true
        }
    }

    /**
     * Pauses and hands over to QSAudioManager.playNext(true) to choose and start what follows.
     */
    private fun stopPlayback() {
        player?.pause()
        QSAudioManager.playNext(true)
    }

    private fun prepareAndPlay(bean: AudioBean?) {
        player?.let {
            val url = bean?.episode?.play_url ?: ""
            val hasExpired = isUrlExpired(url)
            // Only paid episodes with an expired URL are fetched again; all other beans play
            // bean.url directly, using the local file when it has been downloaded.
            val needsFetch = bean?.episode?.isAlreadyBePaid == true && hasExpired
            if (needsFetch) {
                bean?.episode?.let { ep ->
                    SodaApi2.fetchEpisodeUrl(ep.episode_id)
                        .subscribe(
                            { data -> onEpisodeUrlReady(bean, this, data) },
                            { e -> reportUrlError(e) }
                        )
                }
            } else {
                bean?.url?.let { playUrl(if (QSDownLoad.isDownloaded(it)) { QSDownLoad.getLocalFilePath(it) } else it) }
            }
            // The speed is applied at once, before any asynchronous URL fetch ends: the podcast's
            // own setting if present, otherwise the global playbackSpeed.
            val speedSettings = QSAudioManager.playSettings
            val play = speedSettings?.get(bean?.episode?.podcast_summary?.podcast_id)?.speed ?: QSAudioManager.playbackSpeed
            it.setPlaybackSpeed(play)
            notificationManager?.updatePlayIcon(true)
        }
    }

    private fun reportListenEvent() {
        // Counters are cleared only after a send; with an empty episode_id they keep building up
        // into the next report.
        QSAudioManager.currentAudio?.episode?.let { ep ->
            if (!ep.episode_id.isNullOrEmpty()) {
                QsAppLogWrapper.sendEvent("listen_event", mapOf(
                    "podcast_id" to (ep.podcast_summary?.podcast_id ?: 0),
                    "episode_id" to ep.episode_id,
                    "episode_title" to ep.title,
                    "podcast_title" to ep.podcast_summary?.title,
                    "duration" to listenSeconds,
                    "unmuted_duration" to unmutedSeconds
                ))
                listenSeconds = 0
                unmutedSeconds = 0
            }
        }
    }

    private fun playUrl(playUrl: String) {
        player?.let {
            DebugLog.log("播放 url= $playUrl")
            it.setDataSource(playUrl)
            it.play()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Compared by equality; the notification is rebuilt only when QSAudioManager's current
        // audio has changed since the last command.
        if (currentBean != QSAudioManager.currentAudio) {
            currentBean = QSAudioManager.currentAudio
            notificationManager?.updateAudio(currentBean)
        }
        if (QSAudioManager.currentAudio == null) {
            stopSelf()
        }
        if (QSAudioManager.currentAudio != null && intent != null) {
            val receivedAction = intent.getStringExtra("service_action_key")
            if (!receivedAction.isNullOrEmpty()) {
                when (receivedAction) {
                    "qs_start_audio" -> {
                        val isFromCreated =
                            intent.getBooleanExtra("service_audio_bean_key", false)
                        // On API 26+ the prepared request is used; when it is null the legacy
                        // stream-based request is made with the same listener.
                        val result: Int = audioFocusRequest?.let {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getAudioManager().requestAudioFocus(it)
                            } else {
                                AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                            }
                        } ?: getAudioManager().requestAudioFocus(focusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            QSAudioManager.remoteControlClient?.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING)
                            // The volume is set to 0 before setVolumeAsync(0.5f) is issued.
                            player?.setVolume(0f)
                            player?.setVolumeAsync(0.5f)
                            // The "service_audio_bean_key" extra decides the path: when false the
                            // bean's URL is prepared and played, and when true the player's
                            // current source is simply resumed.
                            if (!isFromCreated) {
                                currentBean?.let { current ->
                                    prepareAndPlay(current)
                                    // The saved progress cannot be applied until playback starts,
                                    // so it is left for the first PLAYING tick to seek to.
                                    current.curProgress.let {
                                        if (it > 0) {
                                            seekPending = true
                                            pendingSeekPosition = it
                                        } else {
                                            seekPending = false
                                            pendingSeekPosition = 0
                                        }
                                    }

                                }
                            } else {
                                notificationManager?.updatePlayIcon(true)
                                player?.play()
                            }
                        }
                    }

                    "qs_prepare_audio" -> {
                        notificationManager?.updatePlayIcon(false)
                    }

                    "qs_pause_audio" -> {
                        // Flushes accumulated listening time before pausing, so a pause ends the
                        // current report window.
                        if(listenSeconds != 0) {
                            reportListenEvent()
                        }
                        notificationManager?.updatePlayIcon(false)
                        player?.pause()
                    }

                    "qs_update_audio" -> {
                        if (QSAudioManager.playStatus == PlayStatus.STAND) {
                            notificationManager?.updatePlayIcon(false)
                        }
                        notificationManager?.updateLikeIcon()
                        QSAudioManager.notifyIndexChanged()
                    }

                    "qs_seek_position" -> {
                        val pos = intent.getLongExtra("seek_position_key", 0)
                        // Seeking is immediate only while playing; otherwise the position is kept
                        // and applied once playback reaches PLAYING.
                        if (QSAudioManager.playStatus == PlayStatus.PLAYING) {
                            player?.seekTo(pos)
                        } else {
                            seekPending = true
                            pendingSeekPosition = pos
                        }
                    }

                    "qs_close_audio" -> {
                        stopSelf()
                        // Marks playback STAND and releases focus through the same listener used
                        // for the legacy request.
                        QSAudioManager.playStatus = PlayStatus.STAND
                        getAudioManager().abandonAudioFocus(focusListener)
                    }

                    "service_volume_equilibrium" -> {
                        if (QSAudioManager.playStatus == PlayStatus.STAND) {
                            notificationManager?.updatePlayIcon(false)
                        }
                    }

                    "service_sleep" -> {
                        if (QSAudioManager.playStatus == PlayStatus.STAND) {
                            notificationManager?.updatePlayIcon(false)
                        }
                        val minutes = intent.getIntExtra("service_sleep_key", 0)
                        // A value of zero or less cancels any running countdown without starting a
                        // new one.
                        if (minutes <= 0) {
                            sleepTimer?.dispose()
                        } else {
                            sleepTimer?.dispose()
                            sleepTimer = Observable.timer(minutes.toLong(), TimeUnit.MINUTES)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { l ->
                                    onSleepTimerFired(l)
                                }
                        }
                    }
                    "service_speed" -> {
                        if (QSAudioManager.playStatus == PlayStatus.STAND) {
                            notificationManager?.updatePlayIcon(false)
                        }
                        // Defaults to normal speed (1f) when the extra is absent.
                        val speed = intent.getFloatExtra("service_speed_key", 1f)
                        player?.setPlaybackSpeed(speed)
                    }
                    "service_skip_silence" -> {
                        if (QSAudioManager.playStatus == PlayStatus.STAND) {
                            notificationManager?.updatePlayIcon(false)
                        }
                        player?.setSkipSilence(QSAudioManager.skipSilence)
                    }
                }
            }
        }



        // The super implementation decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.d(MediaPlayerService::class.java.simpleName, "onDestroy: 被杀死")
        // The flag is reset so QSAudioManager auto-advances again after the service ends.
        QSAudioManager.autoPlayNext = true
        player?.stop()
        // Disposing the interval stops onProgressTick from touching the stopped player.
        progressTimer?.dispose()
        stopForeground(true)
        notificationManager?.cancel()
    }


}
