/*
 * Holds process-wide state for the live room the user is in: a front-first list of joined rooms, a
 * background-music queue and a set of sound effects, and links them to the RTC, RTM and media
 * player services. joinRoom pushes a room to the front and starts a one-minute status poll.
 * leaveRoom and releaseRoom pop it, stop the poll and playback, and tear down the channels and
 * engine. The music queue is the list held by bgmListSubject, whose head is treated as the playing
 * track; each track change is also saved to the room on the server. register must run for token
 * renewal to happen, and init hooks the player so that a finished track advances the queue.
 */
package com.lormetia.soda.manager

import android.view.View
import com.example.media.picker.ActivityStack
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.liveservice.MediaPlayerManager
import com.lormetia.soda.liveservice.MediaPlayerObserverAdapter
import com.lormetia.soda.liveservice.RtcManager
import com.lormetia.soda.liveservice.RtmEventListener
import com.lormetia.soda.liveservice.RtmManager
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.bean.RoomStatus
import com.lormetia.soda.ui.live.music.LiveMusic
import com.lormetia.soda.ui.live.music.RoomBgm
import com.lormetia.soda.ui.live.music.RoomBgmType
import com.lormetia.soda.ui.live.setting.SoundEffect
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import io.agora.mediaplayer.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object, every field is a single process-wide instance, and the collections are plain
 * HashMap and ArrayList with no locking.
 */
object RoomManager {
    /**
     * Delayed engine-destroy timer started on leaving; joinRoom disposes it when entering a
     * different room, so a pending destroy does not hit the new room's engine.
     */
    private var timerSubscription: Disposable? = null
    /**
     * The 60-second room-status poll; it is disposed on join, leave and release, so at most one is
     * kept here.
     */
    private var intervalSubscription: Disposable? = null
    /**
     * Returned as-is by its getter, so every caller shares and sees changes to this same map; this
     * object never fills it itself.
     */
    private var roomUserFlags = HashMap<String, HashMap<Int, Boolean>>()
    private var roomUserFlagsBackup = HashMap<String, HashMap<Int, Boolean>>()
    /**
     * Background-music queue. The methods below read its current list, change that same ArrayList
     * in place and accept it again, so subscribers receive the same instance on each emission.
     */
    private val bgmListSubject: BehaviorRelay<java.util.ArrayList<RoomBgm>> = BehaviorRelay.create()
    /**
     * Receives true from every clearJoinedRooms call, even when there was no room to remove; null
     * is never emitted here.
     */
    private val clearedSubject: BehaviorRelay<Boolean?> = BehaviorRelay.create()
    /**
     * Installed by init; when a track finishes, whether once or after all loops, the queue rotates
     * through playNextBgm.
     */
    private val playerStateListener = object : MediaPlayerObserverAdapter() {
        override fun onPlayerStateChanged(
            state: Constants.MediaPlayerState,
            error: Constants.MediaPlayerError?
        ) {
            if (state == Constants.MediaPlayerState.PLAYER_STATE_PLAYBACK_COMPLETED || state == Constants.MediaPlayerState.PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED) {
                playNextBgm()
            }
        }

        override fun onPlayerEvent(eventCode: Constants.MediaPlayerEvent?) {
        }

    }

    /**
     * Added to the RTC engine by register; only the token-expiry callback does work.
     */
    private val rtcEventHandler = object : IRtcEngineEventHandler() {

        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            // Only the front room, the same one currentRoom returns, gets new tokens; with no room
            // joined nothing happens.
            joinedRooms.firstOrNull()?.room?.id?.let {
                refreshRoomToken(it.toString())
            }
        }

    }

    /**
     * Newest room first: joinRoom inserts at index 0 and clearJoinedRooms removes index 0, so
     * older rooms underneath become current again once the front one is popped.
     */
    private var joinedRooms: java.util.ArrayList<JoinRoom> = arrayListOf()

    val currentRoom get(): JoinRoom? = joinedRooms.firstOrNull()

    private var currentBgm: RoomBgm? = null
    /**
     * Each entry is preloaded by initSoundEffects under the id filePath.hashCode().
     */
    private var soundEffects: java.util.ArrayList<SoundEffect> = arrayListOf(
        SoundEffect(
            "\uD83E\uDD73",
            "https://cdn.example/test/song_effect/whistle.mp3",
            "吹哨"
        ),
        SoundEffect(
            "\uD83D\uDC67\uD83C\uDFFB",
            "https://cdn.example/test/song_effect/quadratic_element_girl.mp3",
            "少女"
        ),
        SoundEffect(
            "\uD83D\uDC4F",
            "https://cdn.example/test/song_effect/applause.mp3",
            "鼓掌"
        ),
        SoundEffect(
            "\uD83D\uDE10",
            "https://cdn.example/test/song_effect/en.mp3",
            "嗯"
        ),
        SoundEffect(
            "\uD83D\uDE04",
            "https://cdn.example/test/song_effect/laughter_crowd.mp3",
            "笑声"
        ),
        SoundEffect(
            "❌",
            "https://cdn.example/test/song_effect/error.mp3",
            "错误"
        ),
        SoundEffect(
            "\uD83C\uDF90",
            "https://cdn.example/test/song_effect/ding_ding.mp3",
            "叮叮"
        ),
        SoundEffect(
            "\uD83D\uDCFB",
            "https://cdn.example/test/song_effect/notice.mp3",
            "公告"
        ),
        SoundEffect(
            "\uD83D\uDECE",
            "https://cdn.example/test/song_effect/reception.mp3",
            "接待"
        ),
        SoundEffect(
            "❗\uFE0F",
            "https://cdn.example/test/song_effect/pleasantly_surprised.mp3",
            "惊喜"
        ),
        SoundEffect(
            "\uD83D\uDEA8",
            "https://cdn.example/test/song_effect/alert.mp3",
            "警报"
        ),
        SoundEffect(
            "\uD83D\uDC38",
            "https://cdn.example/test/song_effect/wawa.mp3",
            "哇哇"
        ),
        SoundEffect(
            "\uD83D\uDC26",
            "https://cdn.example/test/song_effect/crow.mp3",
            "乌鸦"
        ),
        SoundEffect(
            "\uD83E\uDD37\u200D♀\uFE0F\uFE0F",
            "https://cdn.example/test/song_effect/but.mp3",
            "无奈"
        ),
        SoundEffect(
            "\uD83D\uDD14",
            "https://cdn.example/test/song_effect/ring_the_bell.mp3",
            "响铃"
        ),
        SoundEffect(
            "\uD83D\uDCF2",
            "https://cdn.example/test/song_effect/dial.mp3",
            "拨号"
        ),
        SoundEffect(
            "\uD83D\uDC8E",
            "https://cdn.example/test/song_effect/glass.mp3",
            "玻璃"
        ),
        SoundEffect(
            "\uD83D\uDEB0",
            "https://cdn.example/test/song_effect/water_mixing.mp3",
            "掺水"
        ),
        SoundEffect(
            "\uD83D\uDCD6",
            "https://cdn.example/test/song_effect/turn_book.mp3",
            "翻书"
        ),
        SoundEffect(
            "⌨\uFE0F",
            "https://cdn.example/test/song_effect/keyboard.mp3",
            "键盘"
        ),
        SoundEffect(
            "\uD83E\uDD6B",
            "https://cdn.example/test/song_effect/can_opening.mp3",
            "开罐"
        ),
        SoundEffect(
            "☎\uFE0F",
            "https://cdn.example/test/song_effect/call.mp3",
            "来电"
        ),
        SoundEffect(
            "\uD83D\uDEBD",
            "https://cdn.example/test/song_effect/closestool.mp3",
            "马桶"
        ),
        SoundEffect(
            "\uD83D\uDEAA",
            "https://cdn.example/test/song_effect/doorbell.mp3",
            "门铃"
        ),
        SoundEffect(
            "⏰",
            "https://cdn.example/test/song_effect/clock.mp3",
            "闹钟"
        ),
        SoundEffect(
            "\uD83D\uDEC1",
            "https://cdn.example/test/song_effect/bubble.mp3",
            "汽泡"
        ),
        SoundEffect(
            "\uD83E\uDD64",
            "https://cdn.example/test/song_effect/soda.mp3",
            "汽水"
        ),
        SoundEffect(
            "\uD83D\uDD59",
            "https://cdn.example/test/song_effect/alarm_clock.mp3",
            "时钟"
        ),
        SoundEffect(
            "\uD83C\uDFB5",
            "https://cdn.example/test/song_effect/harp.mp3",
            "竖琴"
        ),
        SoundEffect(
            "\uD83D\uDCF7",
            "https://cdn.example/test/song_effect/camera.mp3",
            "相机"
        ),
    )

    /**
     * Set before preloading starts, so initSoundEffects does its work at most once per process,
     * even if that run had no effect manager.
     */
    private var soundInitialized = false

    /**
     * Added by register; on RTM token expiry it refreshes the same front room as the RTC handler
     * does.
     */
    private val roomTokenListener = object : RtmEventListener() {
        override fun onTokenPrivilegeWillExpire() {
            joinedRooms.firstOrNull()?.room?.id?.let {
                refreshRoomToken(it.toString())
            }
        }
    }

    fun register() {
        RtcManager.instance.addEventHandler(rtcEventHandler)
        RtmManager.addListener(roomTokenListener)
    }

    /**
     * Preloads sound effects and makes this object the player's observer, which is what lets
     * playNextBgm run when a track ends.
     */
    fun init() {
        initSoundEffects()
        MediaPlayerManager.instance.setObserver(playerStateListener)
    }

    fun hasJoinedRoom(): Boolean {
        return joinedRooms.firstOrNull() != null
    }

    fun getRoomUserFlags(): HashMap<String, HashMap<Int, Boolean>> {
        return roomUserFlags
    }

    fun getRoomUserFlagsBackup(): HashMap<String, HashMap<Int, Boolean>> {
        return roomUserFlagsBackup
    }

    fun getCurrentBgm(): RoomBgm? {
        return currentBgm
    }

    fun getBgmListSubject(): BehaviorRelay<java.util.ArrayList<RoomBgm>> {
        return bgmListSubject
    }

    /**
     * Gives the relay's live list, not a copy; before anything has been emitted it returns a new
     * empty list that only reaches subscribers if it is accepted back.
     */
    fun getBgmList(): java.util.ArrayList<RoomBgm> {
        return bgmListSubject.value ?: arrayListOf()
    }

    fun getJoinedRooms(): java.util.ArrayList<JoinRoom> {
        return joinedRooms
    }

    fun getSoundEffects(): java.util.ArrayList<SoundEffect> {
        return soundEffects
    }

    /**
     * Always pauses QSAudioManager first. Nothing else happens if the front room has the same id,
     * so with [A] joining A is a no-op, while joining B cancels the pending destroy timer,
     * restarts the poll and gives [B, A].
     */
    fun joinRoom(joinRoom: JoinRoom) {
        QSAudioManager.pause()
        if (joinedRooms.firstOrNull()?.room?.id != joinRoom.room?.id) {
            timerSubscription?.dispose()
            timerSubscription = null
            // Polls room status every 60 seconds. The earlier interval is disposed first, so only
            // one poll runs at a time.
            intervalSubscription?.dispose()
            intervalSubscription = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    checkRoomStatus()
                }
            joinedRooms.add(0, joinRoom)
        }

    }

    // Leaves the room and closes the top screen once the server reports the channel's room as destroyed.
    private fun checkRoomStatus() {
        // A live top screen is needed to show the dialog on, so the check is skipped when the
        // stack is empty.
        if (!ActivityStack.getInstance().isEmpty()) {
            // The room id comes from the RTC channel, not from joinedRooms.
            val roomId = RtcManager.instance.getChannelId()
            val activity = ActivityStack.getInstance().getTopActivity()
            if (!activity.isDestroyed && roomId != null) {
                SodaApi2.fetchRoom(roomId).subscribe {
                    if (it?.roomStatus == RoomStatus.ROOM_STATUS_DESTROYED || it?.roomStatus == RoomStatus.ROOM_STATUS_DESTROYING) {
                        leaveRoom()
                        DialogUtils.showDialog(
                            activity,
                            false,
                            message = "房间已被注销",
                            confirmDialogListener = object :
                                ConfirmDialog.EmptyDialogClickListener() {
                                override fun onPositiveClick(v: View?) {
                                    // Finishes the screen captured before the request was sent,
                                    // even if another screen is on top by the time the user
                                    // confirms.
                                    activity.finish()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Removes by equality from any position, unlike clearJoinedRooms, which only pops the front.
     */
    fun removeJoinedRoom(joinRoom: JoinRoom) {
        joinedRooms.remove(joinRoom)
    }

    fun getClearedSubject(): BehaviorRelay<Boolean?> {
        return clearedSubject
    }

    fun leaveRoom() {
        // Must run before clearJoinedRooms: after the pop, currentRoom would be the next older
        // room or null, and the clear would go to the wrong room or nowhere.
        saveBgmToRoom(currentRoom?.room, null)
        clearJoinedRooms()
        intervalSubscription?.dispose()
        intervalSubscription = null

        // Observable.timer emits on RxJava's computation scheduler; after a minute the engine is
        // destroyed unless a channel has been joined again.
        timerSubscription = Observable
            .timer(1, TimeUnit.MINUTES)
            .subscribe {
                if (!RtcManager.instance.isJoined()) {
                    RtcManager.instance.destroyEngine()
                }
            }


        currentBgm = null
        MediaPlayerManager.instance.stopPlayback()
        // Channel and engine teardown runs on the IO dispatcher, so leaveRoom returns before the
        // RTC and RTM calls finish.
        GlobalScope.launch(Dispatchers.IO) {
            RtcManager.instance.leaveChannel()
            if (RtcManager.instance.isInitialized()) {
                RtcManager.instance.destroyEngine()
            }

            RtmManager.leaveChannel()
            RtmManager.logout()
        }
    }

    fun clearJoinedRooms() {
        // Pops only the front room; on an empty list it still emits, which lets subscribers react
        // even when nothing was joined.
        if (joinedRooms.isNotEmpty()) joinedRooms.removeFirst()
        clearedSubject.accept(true)
    }

    /**
     * Same teardown as leaveRoom, except it also marks music inactive and does all RTC and RTM
     * calls synchronously on the caller's thread, destroying the engine without checking whether
     * it is initialized.
     */
    fun releaseRoom() {
        saveBgmToRoom(currentRoom?.room, null)
        clearJoinedRooms()
        intervalSubscription?.dispose()
        intervalSubscription = null
        timerSubscription = Observable
            .timer(1, TimeUnit.MINUTES)
            .subscribe {
                if (!RtcManager.instance.isJoined()) {
                    RtcManager.instance.destroyEngine()
                }
            }
        musicActive = false
        MediaPlayerManager.instance.stopPlayback()
        RtcManager.instance.leaveChannel()
        RtcManager.instance.destroyEngine()

        RtmManager.leaveChannel()
        RtmManager.logout()
    }

    /**
     * Asks the server for fresh join data for the room, then hands both tokens to applyRoomTokens.
     */
    fun refreshRoomToken(roomId: String) {
        SodaApi2.fetchJoinRoom(roomId).subscribe {
            applyRoomTokens(it)
        }
    }

    private fun applyRoomTokens(it: JoinRoom) {
        // A token missing from the response is skipped, so the other service can still be renewed.
        it.rtcToken?.let { token -> RtcManager.instance.renewToken(token) }
        it.rtmToken?.let { token -> RtmManager.renewToken(token) }
    }

    /**
     * Drops the head, which is the track that was playing, and plays the new head. For example,
     * [A, B, C] becomes [B, C] and B plays. With [A] or an empty queue, playback stops, music is
     * marked inactive and the room's saved track is cleared.
     */
    fun playFirstBgm() {
        val list = getBgmList()
        list.removeFirstOrNull()

        if (list.size > 0) {
            currentBgm = list.first()
            currentBgm?.let { playBgm(it) }
        } else {
            currentBgm = null
            musicActive = false
            MediaPlayerManager.instance.stopPlayback()
            saveBgmToRoom(currentRoom?.room, null)
        }
        bgmListSubject.accept(list)
    }

    /**
     * Rotates the queue: [A, B, C] becomes [B, C, A] and B plays. With one item it replays
     * currentBgm rather than the list entry. When the queue is empty it stops and clears the
     * room's track, but leaves musicActive unchanged.
     */
    fun playNextBgm() {
        val list = getBgmList()
        if (list.size == 1) {
            val bgm = currentBgm
            if (bgm != null) {
                playBgm(bgm)
            }
        } else if (list.size > 0) {
            val last = list.removeFirstOrNull()
            // Safe because the list held at least two items before the head was removed.
            currentBgm = list.first()
            currentBgm?.let { playBgm(it) }
            if (last != null) {
                list.add(last)
            }
        } else {
            currentBgm = null
            MediaPlayerManager.instance.stopPlayback()
            saveBgmToRoom(currentRoom?.room, null)
        }
        bgmListSubject.accept(list)
    }

    /**
     * Removes the first equal entry only and does not stop playback, even if that entry is
     * playing; a null argument leaves the list unchanged.
     */
    fun removeBgm(
        bgm: RoomBgm?,
    ) {
        val list = getBgmList()
        list.remove(bgm)
        bgmListSubject.accept(list)
    }

    /**
     * Sets only the field; nothing is played, queued or saved to the room.
     */
    fun setCurrentBgm(bgm: RoomBgm?) {
        currentBgm = bgm
    }

    /**
     * Ignored when t equals the playing track. When nothing is playing, t starts at once and is
     * then appended to the end, so it is the head only if the queue was empty. Other duplicates
     * are appended as usual.
     */
    fun addBgm(t: RoomBgm) {
        if (currentBgm != t) {
            if (currentBgm == null) {
                currentBgm = t
                playBgm(t)
            }
            val list = getBgmList()
            list.add(t)
            bgmListSubject.accept(list)
        }
    }

    /**
     * Stops the current track first, then takes the URL from the episode when one exists,
     * otherwise from the song. The room's track is saved before the source is opened.
     */
    fun playBgm(music: RoomBgm) {
        musicActive = true
        MediaPlayerManager.instance.stopPlayback()
        val url = if (music.episode != null) {
            music.episode?.play_url
        } else {
            music.song?.playUrl
        }

        saveBgmToRoom(currentRoom?.room, music)
        if (music.roomBgmType == RoomBgmType.ROOM_BGM_TYPE_SONG) {
            // Songs are fetched again to get a current play URL; if that request fails, the URL
            // stored on the item is opened instead.
            SodaApi2.fetchSongDetail(music.song?.id).subscribe({
                onSongLoaded(music, it)
            }, {
                onSongLoadError(url, it)
            })
        } else url?.let { MediaPlayerManager.instance.openFile(it) }
    }

    private fun onSongLoadError(url: String?, it: Throwable?) {
        url?.let { MediaPlayerManager.instance.openFile(it) }
    }

    private fun onSongLoaded(data: RoomBgm, song: LiveMusic?) {
        // Writes the new URL back onto the queued item, so it becomes the fallback URL if a later
        // detail request fails.
        data.song?.playUrl = song?.playUrl
        song?.playUrl?.let { MediaPlayerManager.instance.openFile(it) }
    }

    /**
     * Starts true before any playback; stopMusic, releaseRoom and playFirstBgm on an empty queue
     * set it false, and playBgm sets it true.
     */
    private var musicActive = true
    fun isMusicActive() = musicActive

    /**
     * Sends no request when room is null; a null bgm clears the room's track, and the response is
     * ignored.
     */
    private fun saveBgmToRoom(room: Room?, bgm: RoomBgm?) {
        room?.run {
            SodaApi2.saveRoomBgm(id.toString(), bgm).subscribe {

            }
        }
    }

    fun stopMusic() {
        musicActive = false
        MediaPlayerManager.instance.stopPlayback()
    }

    private fun initSoundEffects() {
        if (soundInitialized) return
        soundInitialized = true
        // Waits 500 ms on IO, then preloads each effect. If the engine has no effect manager for
        // an item, return@forEach skips just that item, and because of the flag above it is not
        // retried later.
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            soundEffects.forEach {
                val audioEffectManager = RtcManager.instance.getAudioEffectManager() ?: return@forEach
                audioEffectManager.preloadEffect(it.filePath.hashCode(), it.filePath)
            }
        }
    }


}
