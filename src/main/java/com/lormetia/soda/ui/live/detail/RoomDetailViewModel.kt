/*
 * Holds the state of one joined live room and drives the join flow. loadRoom gets a JoinRoom from
 * the API, or reuses the stored one on reconnect. It registers the room with RoomManager, starts
 * the RTM chat login and join with retries, and joins the RTC channel with a role derived from the
 * owner and host flags. The owner and super-admin flags are set on the IO thread, and the result
 * code is posted on the main thread. The other methods wrap SodaApi2 calls and route results into
 * relays, LiveData or caller callbacks. Most of them do nothing until joinRoom is set.
 */
package com.lormetia.soda.ui.live.detail

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.liveservice.RtcManager
import com.lormetia.soda.liveservice.RtcRole
import com.lormetia.soda.liveservice.RtmManager
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.RoomUserMap
import com.lormetia.soda.ui.live.UserInRoomData
import com.lormetia.soda.ui.live.UserRole
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.ui.live.bean.LiveState
import com.lormetia.soda.ui.live.bean.RoleState
import com.lormetia.soda.ui.live.event.RtmBaseEvent
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit

class RoomDetailViewModel : BaseListViewModel<RoomChat>() {
    /**
     * Set by loadRoom (not on reconnect) or by loadJoinRoom. loadRoom with isReconnect true
     * dereferences it with !!, so one of those must have run first.
     */
    var joinRoom: JoinRoom? = null
    var localUser: LiveUser? = null
    var isOwner = false
    var isAdmin = false
    var isSuperAdmin = false
    var roomLoading = false
    var followPending = false
    /**
     * Failure counter for the RTM join retry. It is reset only when retries give up, not on
     * success.
     */
    var retryCount = 0
    var retryCallback: ((Long) -> Unit)? = null
    var onGoodsCallback: ((LiveUser, Goods) -> Unit)? = null
    var pendingAction: (() -> Unit)? = null
    var isLoading = false
    /**
     * Read in onChatPageLoaded: each id not found among liveUsers has its remote audio muted.
     */
    val micUserIds = ArrayList<Int>()
    val joinResult = MutableLiveData<Int>()
    val rtmJoinResult = MutableLiveData<Int>()
    val micToggleRelay = BehaviorRelay.createDefault(false)
    /**
     * Only its keys are used, in onChatPageLoaded, to mute or unmute remote users.
     */
    var userMicMuteMap = HashMap<Int, Boolean>()
    /**
     * isMicMuted checks only whether a key is present; the stored Boolean is never read.
     */
    var micStatusMap = HashMap<Int, Boolean>()
    /**
     * Replaced by each loaded user page; onChatPageLoaded may insert the owner at index 0.
     */
    var liveUsers = ArrayList<LiveUser?>()
    var events = ArrayList<RtmBaseEvent>()
    val countLiveData = MutableLiveData<Int>()
    /**
     * Emits the updateLiveInfo flag after each user list load, once the list and audio state are
     * updated.
     */
    val refreshSignal = BehaviorRelay.create<Boolean>()
    val stateRelay = BehaviorRelay.create<Boolean>()
    /**
     * ChatPageObserver may mutate the list it holds in place before it is emitted again.
     */
    val chatListRelay = BehaviorRelay.create<ArrayList<RoomChat>>()
    val chatRelay = BehaviorRelay.create<RoomChat>()

    /**
     * Joins the room for RTC and RTM and posts the result code to joinResult, or -1 on any error
     * in the chain.
     */
    fun loadRoom(roomId: String, isReconnect: Boolean) {
        val roomFlow = if (isReconnect) {
            // The reconnect path skips the API and emits a single value from the stored joinRoom
            // without completing.
            Observable.create<Int> { emitter -> emitter.onNext(joinRtcChannel(joinRoom!!, roomId)) }
        } else {
            // joinRoom is assigned inside map on the IO thread, before joinRtcChannel reads it.
            SodaApi2.joinRoom(roomId)
                .map { joinRoom = it; joinRtcChannel(joinRoom!!, roomId) }
        }

        // afterJoinRoom also runs on the IO thread; a Throwable thrown by joinRtcChannel skips it
        // and reaches onError.
        roomFlow
            .map { afterJoinRoom(roomId, it) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseViewModelObserver<Int>(this@RoomDetailViewModel) {
                override fun onNext(result: Int) {
                    // isOwner and isSuperAdmin were already set in afterJoinRoom; only isAdmin is
                    // set here, on the main thread.
                    isAdmin = joinRoom?.joiner?.roomUser?.userInRoomData?.roleState?.isRoomAdminister ?: false
                    localUser = joinRoom?.joiner
                    joinResult.postValue(result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Undoes the RoomManager registration that joinRtcChannel made.
                    joinRoom?.let { RoomManager.removeJoinedRoom(it) }
                    joinResult.postValue(-1)
                }
            })
    }

    /**
     * Calls leaveLiveRoom and discards the result; afterJoinRoom reaches this only when the owner
     * joins a room whose total user count is 0.
     */
    fun fetchRoomState(roomId: String) {
        SodaApi2.leaveLiveRoom(roomId)
            .subscribe { ignoreResult(it) }
    }

    /**
     * followPending is cleared before the request is sent, whatever its outcome.
     */
    fun followRoom(roomId: String?, callback: ((Boolean) -> Unit)?) {
        followPending = false
        SodaApi2.handleHostRequest(roomId, 1)
            .subscribe(FollowRoomObserver(callback, this))
    }

    /**
     * A null user is ignored. For the owner, the given object itself is changed to hostIdx 0 with
     * the host and owner flags set.
     */
    fun updateLocalUser(user: LiveUser?) {
        if (user != null) {
            localUser = user
            if (isOwner) {
                localUser?.roomUser?.userInRoomData?.let {
                    it.liveState?.hostIdx = 0
                    it.roleState?.let { role ->
                        role.isHost = true
                        role.isOwner = true
                    }
                }
            }
        }
    }

    /**
     * Runs the callback after createBeHostRequest emits; the emitted JoinRoom is not stored.
     */
    fun loadJoinedRoom(callback: (() -> Unit)? = null) {
        roomLoading = true
        SodaApi2.createBeHostRequest()
            .subscribe { notifyRoomFetched(callback, it) }
    }

    private fun notifyRoomFetched(callback: (() -> Unit)?, room: JoinRoom) {
        callback?.invoke()
    }

    /**
     * Replaces the room inside the existing joinRoom. If joinRoom is null, nothing is stored but
     * the callback still runs.
     */
    fun loadRoomDetail(roomId: String, callback: (() -> Unit)? = null) {
        SodaApi2.getRoomDetail(roomId).subscribe(object : BaseViewModelObserver<Room>(this@RoomDetailViewModel) {
            override fun onNext(room: Room) {
                joinRoom?.room = room
                callback?.invoke()
            }
        })
    }

    /**
     * Same role evaluation as loadRoom, but without joining RTC or RTM.
     */
    fun loadJoinRoom(roomId: String, callback: (() -> Unit)? = null) {
        SodaApi2.joinRoom(roomId).subscribe(object : BaseViewModelObserver<JoinRoom>(this@RoomDetailViewModel) {
            override fun onNext(t: JoinRoom) {
                joinRoom = t
                // If both ids are null, null == null makes isOwner true.
                isOwner = joinRoom?.joiner?.roomUser?.roomUserId == joinRoom?.room?.owner?.roomUser?.roomUserId
                isAdmin = joinRoom?.joiner?.roomUser?.userInRoomData?.roleState?.isRoomAdminister ?: false
                isSuperAdmin = joinRoom?.joiner?.roomUser?.role == UserRole.USER_LIVE_ROLE_SUPER_ADMINISTER
                localUser = joinRoom?.joiner
                callback?.invoke()
            }
        })
    }

    fun sendChatMessage(content: String, roomUserIds: Array<Int>, onSent: (() -> Unit)?, onFailed: (() -> Unit)?) {
        SodaApi2.createChat(content, roomUserIds).subscribe(SendMessageObserver(onSent, onFailed, this))
    }

    /**
     * Returns the request stream unsubscribed; the caller must subscribe.
     */
    fun fetchChatMessage(chatId: Long): Observable<RoomChat> = SodaApi2.getRoomChatDetail(chatId)

    /**
     * pendingAction runs only after destroyRoom succeeds; errors go to the base observer.
     */
    fun notifyRoomClosed(roomId: String) {
        SodaApi2.destroyRoom(roomId).subscribe(object : BaseViewModelObserver<Any>(this@RoomDetailViewModel) {
            override fun onNext(any: Any) {
                pendingAction?.invoke()
            }
        })
    }

    /**
     * lastScore is inherited. A load-more resets it to 0 and replaces the chat list; otherwise the
     * next 10 chats are appended. A missing room id becomes 0.
     */
    fun loadChatPage(isLoadMore: Boolean) {
        if (isLoadMore) lastScore = 0
        joinRoom?.let {
            SodaApi2.getRoomChats(it.room?.id ?: 0L, lastScore, 10)
                .subscribe(ChatPageObserver(isLoadMore, this))
        }
    }

    /**
     * Sends the opposite of the current follow state; for example, follow true sends false.
     */
    fun toggleFollow(user: LiveUser?, follow: Boolean, position: Int, callback: ((Boolean, Int) -> Unit)?) {
        SodaApi2.followUser(user?.user?.user_id, !follow)
            .subscribe(ToggleFollowObserver(follow, this, user, callback, position))
    }

    fun loadRoomUsers(roomId: String, updateLiveInfo: Boolean = false) {
        SodaApi2.getRoomUsers(roomId, 1, 0).subscribe {
            onChatPageLoaded(updateLiveInfo, it)
        }
    }

    /**
     * The callback receives null when the returned map has no entry for userId.
     */
    fun fetchLiveUser(userId: Int, callback: ((LiveUser?) -> Unit)?) {
        SodaApi2.getRoomUserInfos(arrayOf(userId.toString()))
            .subscribe { onLiveUserLoaded(callback, userId, it) }
    }

    fun refreshRoomInfo() {
        joinRoom?.room?.let { loadRoomUsers(it.id.toString()) }
    }

    /**
     * The relay emits even when there is no local room user, in which case RtmManager is not
     * called.
     */
    fun toggleMic(enable: Boolean) {
        micToggleRelay.accept(enable)
        localUser?.roomUser?.let {
            val uid = it.roomUserId
            val roomId = joinRoom?.room?.id
            RtmManager.updateMute(roomId.toString(), uid, enable)
        }
    }

    fun isOwnerOrAdmin(): Boolean = isOwner || isAdmin

    fun isMicMuted(): Boolean = micStatusMap.containsKey(localUser?.roomUser?.roomUserId)

    /**
     * Logs into RTM with the rtmToken (empty if null) and the joiner's id as a string. Success, or
     * error code 8, continues to the channel join; any other error fails the emitter so the retry
     * logic can run.
     */
    private fun joinRtmChannel(joinRoom: JoinRoom, model: RoomDetailViewModel, roomId: String, emitter: ObservableEmitter<String>) {
        RtmManager.login(joinRoom.rtmToken ?: "", joinRoom.joiner?.roomUser?.roomUserId.toString(), object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                model.enterRtmChannel(roomId, emitter)
            }

            override fun onFailure(error: ErrorInfo?) {
                // 错误码 8 时同样继续加入频道
                if (error?.errorCode == 8) {
                    model.enterRtmChannel(roomId, emitter)
                } else {
                    Log.d("TAG", "onFailure: ${error?.errorDescription}")
                    emitter.onError(Throwable(error?.errorDescription ?: "登录失败"))
                }
            }
        })
    }

    fun enterRtmChannel(roomId: String, observableEmitter: ObservableEmitter<String>) {
        RtmManager.joinChannel(roomId, RtmJoinCallback(observableEmitter, roomId, this))
    }

    /**
     * Each retry subscribes to create again, so the login and the channel join are both repeated.
     * The chat code emitted is the roomId from RtmJoinCallback.
     */
    fun joinChat(joinRoom: JoinRoom, roomId: String) {
        val model = this
        Observable.create<String> { emitter ->
            joinRtmChannel(joinRoom, model, roomId, emitter)
        }.retryWhen { errors ->
            retryOnError(model, errors)
        }.subscribe({ chatCode ->
            onChatJoined(chatCode)
        }, { err ->
            onChatJoinFailed(model, err)
        })
    }

    private fun retryOnError(model: RoomDetailViewModel, errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap { err -> retryDelay(model, err) }
    }

    // 失败后最多重试两次，每次间隔 1 秒
    private fun retryDelay(model: RoomDetailViewModel, err: Throwable): ObservableSource<*> {
        // Because success does not reset the count, a run with one failed attempt before success
        // leaves the count at 1, so the next joinChat gets only one retry. With a fresh count,
        // failures 1 and 2 wait one second each; failure 3 resets the count to 0 and forwards the
        // error.
        model.retryCount++
        return if (model.retryCount <= 2) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
        } else {
            model.retryCount = 0
            Observable.error<Long>(err)
        }
    }

    /**
     * Passes the emitted roomId to RtmManager's one-argument joinChannel.
     */
    private fun onChatJoined(chatCode: String) {
        RtmManager.joinChannel(chatCode)
    }

    /**
     * The error itself is dropped; only a fixed message is shown.
     */
    private fun onChatJoinFailed(model: RoomDetailViewModel, err: Throwable) {
        model.showShortMsg("加入聊天室失败")
    }

    /**
     * The room is registered and the chat join started before the token check. An empty token
     * unregisters the room and throws, which ends loadRoom in onError, while joinChat keeps
     * running.
     */
    private fun joinRtcChannel(joinRoom: JoinRoom, roomId: String): Int {
        RoomManager.joinRoom(joinRoom)
        joinChat(joinRoom, roomId)

        if (joinRoom.rtcToken.isNullOrEmpty()) {
            RoomManager.removeJoinedRoom(joinRoom)
            throw Throwable("加入房间失败")
        }

        val ownerId = joinRoom.room?.owner?.roomUser?.roomUserId
        val joinerId = joinRoom.joiner?.roomUser?.roomUserId
        // If both ids are null this is true, so the joiner gets the broadcaster role.
        val isSelf = ownerId == joinerId
        val isHost = joinRoom.joiner?.roomUser?.userInRoomData?.roleState?.isHost == true

        val role = if (isHost || isSelf) RtcRole.CLIENT_ROLE_BROADCASTER else RtcRole.CLIENT_ROLE_AUDIENCE
        // The joiner id falls back to 0. The returned code passes through afterJoinRoom unchanged
        // into joinResult.
        return RtcManager.joinChannel(joinRoom.rtcToken ?: "", roomId, joinRoom.joiner?.roomUser?.roomUserId ?: 0, role)
    }

    /**
     * Runs on the IO thread between the RTC join and the main-thread observer.
     */
    private fun afterJoinRoom(roomId: String, code: Int): Int {
        val joinerId = joinRoom?.joiner?.roomUser?.roomUserId
        val ownerId = joinRoom?.room?.owner?.roomUser?.roomUserId
        isOwner = joinerId == ownerId
        isSuperAdmin = joinRoom?.joiner?.roomUser?.role == UserRole.USER_LIVE_ROLE_SUPER_ADMINISTER

        if (joinRoom?.room?.roomStat?.totalUserCount == 0 && isOwner) {
            fetchRoomState(roomId)
        }
        return code
    }

    private fun ignoreResult(it: Any) {
    }

    /**
     * A null list keeps the previous liveUsers. If the owner is missing from the list, the owner
     * is put first. Remote audio is then muted for missing users and unmuted for listed ones.
     */
    private fun onChatPageLoaded(updateLiveInfo: Boolean, liveUsers: PageBean<ArrayList<LiveUser?>>) {
        liveUsers.list?.let { this.liveUsers = it }

        // contains relies on LiveUser equality with the owner object from joinRoom.
        if (!this.liveUsers.contains(joinRoom?.room?.owner)) {
            // If the owner has no userInRoomData, this does nothing, and the defaults created
            // below leave isOffline false.
            if (!isOwner) joinRoom?.room?.owner?.roomUser?.userInRoomData?.liveState?.isOffline = true

            if (joinRoom?.room?.owner?.roomUser?.userInRoomData == null) {
                joinRoom?.room?.owner?.roomUser?.userInRoomData = UserInRoomData(
                    roleState = RoleState(isOwner = true, isHost = true, isRoomAdminister = true),
                    liveState = LiveState(isMute = false, isSpeak = false, isOffline = false)
                )
            }
            this.liveUsers.add(0, joinRoom?.room?.owner)
        } else {
            joinRoom?.room?.owner?.roomUser?.userInRoomData?.liveState?.isOffline = false
        }

        micUserIds.forEach { micId ->
            if (this.liveUsers.all { (it?.roomUser?.roomUserId ?: 0) != micId }) {
                RtcManager.muteRemoteAudio(micId, true)
            }
        }

        // The local user is skipped. Others are muted when absent from the list and unmuted when
        // present.
        userMicMuteMap.keys.forEach { key ->
            val user = this.liveUsers.firstOrNull { it?.roomUser?.roomUserId == key }
            if (key != localUser?.roomUser?.roomUserId) {
                RtcManager.muteRemoteAudio(key, user == null)
            }
        }

        // Every listed user ends up unmuted; the loops above only mute users who are absent, so
        // they do not conflict.
        this.liveUsers.forEach { user ->
            user?.roomUser?.let { RtcManager.muteRemoteAudio(it.roomUserId, false) }
        }

        refreshSignal.accept(updateLiveInfo)
    }

    /**
     * The callback gets null when the map has no entry for userId.
     */
    private fun onLiveUserLoaded(callback: ((LiveUser?) -> Unit)?, userId: Int, userMap: RoomUserMap) {
        callback?.invoke(userMap.liveUsers[userId])
    }
}
