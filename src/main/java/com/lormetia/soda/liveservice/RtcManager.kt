/*
 * Process-wide holder of the single RTC engine. initialize creates the engine with eventHandler,
 * joinChannel and leaveChannel drive the channel, and eventHandler updates joined and passes each
 * callback on to the handlers list. joined becomes true only when the engine reports the join,
 * while channelId is set as soon as the join call is accepted. destroyEngine resets the engine,
 * the player and the channel state together, after which initialize can create a new engine.
 */
package com.lormetia.soda.liveservice

import android.content.Context
import android.util.Log
import io.agora.mediaplayer.IMediaPlayer
import io.agora.rtc2.IAudioEffectManager
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine

/**
 * Holds the one RTC engine of the voice room: joins and leaves its channel, and forwards the
 * engine's events to every handler added.
 */
object RtcManager {
    /**
     * Lets callers reach the object as RtcManager.instance, the same reference as RtcManager
     * itself.
     */
    val instance: RtcManager get() = this

    private val tag = RtcManager::class.java.simpleName
    private var rtcEngine: RtcEngine? = null
    private var channelId: String? = null
    private var joined = false
    private var mediaPlayer: IMediaPlayer? = null
    /**
     * Kept in insertion order; addEventHandler skips duplicates, so each handler gets a callback
     * only once.
     */
    private val handlers = arrayListOf<IRtcEngineEventHandler>()

    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Log.d(tag, "onJoinChannelSuccess: $channel $uid")
            joined = true
            // Iterates over a copy, so a handler may add or remove handlers from inside its
            // callback without breaking the loop.
            handlers.toList().forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            joined = false
            handlers.toList().forEach { it.onLeaveChannel(stats) }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            handlers.toList().forEach { it.onTokenPrivilegeWillExpire(token) }
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            handlers.toList().forEach { it.onAudioVolumeIndication(speakers, totalVolume) }
        }
    }

    /**
     * Only the first call creates the engine; later calls keep it until destroyEngine.
     */
    fun initialize(context: Context) {
        if (rtcEngine == null) {
            // The application context is passed so the engine does not keep the calling activity
            // alive.
            rtcEngine = RtcEngine.create(context.applicationContext, "YOUR_AGORA_APP_ID", eventHandler)
            // Speaker volumes every 300 ms, for the seats' speaking bubbles.
            rtcEngine?.enableAudioVolumeIndication(300, 3, true)
        }
    }

    fun isInitialized(): Boolean = rtcEngine != null

    fun isJoined(): Boolean = joined

    fun getChannelId(): String? = channelId

    fun addEventHandler(handler: IRtcEngineEventHandler) {
        if (!handlers.contains(handler)) handlers.add(handler)
    }

    fun removeEventHandler(handler: IRtcEngineEventHandler) {
        handlers.remove(handler)
    }

    /**
     * Returns the engine's code: 0 when the join was started, negative on failure (-7 with no engine).
     */
    fun joinChannel(token: String, channelName: String, uid: Int, role: RtcRole): Int {
        val engine = rtcEngine ?: return -7
        // The role is applied before the join request is made.
        engine.setClientRole(role.value)
        val code = engine.joinChannel(token, channelName, "", uid)
        // A failed join leaves the previous channelId untouched.
        if (code == 0) channelId = channelName
        return code
    }

    fun leaveChannel() {
        rtcEngine?.leaveChannel()
        // State is cleared at once instead of in onLeaveChannel, so isJoined is false even before
        // the engine confirms the leave.
        channelId = null
        joined = false
    }

    fun destroyEngine() {
        if (rtcEngine != null) {
            // RtcEngine.destroy is static and tears down the engine created in initialize; the
            // cached player belonged to that engine, so it is dropped too.
            RtcEngine.destroy()
            rtcEngine = null
            mediaPlayer = null
        }
        // Cleared even when no engine existed, so channel state never outlives a destroy.
        channelId = null
        joined = false
    }

    fun renewToken(token: String) {
        rtcEngine?.renewToken(token)
    }

    fun muteRemoteAudio(uid: Int, mute: Boolean) {
        rtcEngine?.muteRemoteAudioStream(uid, mute)
    }

    fun getAudioEffectManager(): IAudioEffectManager? = rtcEngine?.audioEffectManager

    /**
     * The effect id is the path's hashCode, the id RoomManager preloaded it under; it plays once
     * and is sent to the channel.
     */
    fun playAudioEffect(index: Int, filePath: String) {
        Log.d(tag, "playAudioEffect: $index $filePath")
        // index is only logged; the effect id comes from filePath alone, so two calls with the
        // same path address the same effect.
        getAudioEffectManager()?.playEffect(filePath.hashCode(), filePath, 0, 1.0, 0.0, 100.0, true)
    }

    /**
     * The engine's one media player, made on first use; null with no engine.
     */
    fun getMediaPlayer(): IMediaPlayer? {
        // Retried on every call while null, so a player appears as soon as an engine exists.
        if (mediaPlayer == null) mediaPlayer = rtcEngine?.createMediaPlayer()
        return mediaPlayer
    }
}
