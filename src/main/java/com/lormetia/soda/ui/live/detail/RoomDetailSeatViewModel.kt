/*
 * Wraps three seat-related server calls and holds shared UI hooks for the room seat view. Each
 * call subscribes to a SodaApi2 result with a BaseViewModelObserver tied to this view model;
 * refreshSeats and verifyUser run the caller's callback from onNext, so once per emitted value.
 * audioVolumeRelay is a PublishRelay, so subscribers get only pairs pushed after they subscribe,
 * with no replay and no terminal event.
 */
package com.lormetia.soda.ui.live.detail

import com.jakewharton.rxrelay3.PublishRelay
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ToastUtils
import io.agora.rtc2.IRtcEngineEventHandler

class RoomDetailSeatViewModel : BaseViewModel() {

    /**
     * Set by the seat view's owner; null means taps are ignored by whoever checks it.
     */
    var userClickCallback: ((LiveUser) -> Unit)? = null
    var userLongClickCallback: ((LiveUser) -> Unit)? = null


    /**
     * user who is speaking NOW
     */
    val audioVolumeRelay = PublishRelay.create<Pair<Int, Array<IRtcEngineEventHandler.AudioVolumeInfo>>>()

    /**
     * invite user to request host
     */
    fun inviteUser(invitedId: String) {
        SodaApi2.inviteUser(invitedId).subscribe(object : BaseViewModelObserver<Any>(this) {
            override fun onNext(o: Any) {

            }
        })
    }

    fun refreshSeats(callback: (() -> Unit)?) {
        SodaApi2.refreshSeats().subscribe(object : BaseViewModelObserver<Any>(this) {
            override fun onNext(o: Any) {
                callback?.invoke()
            }
        })
    }

    fun verifyUser(userId: String, result: () -> Unit) {
        SodaApi2.verifyUser(userId).subscribe(object : BaseViewModelObserver<Any>(this) {
            override fun onNext(o: Any) {
                result.invoke()
            }
        })
    }

    /**
     * Uses the application context, so a toast can be shown without an Activity reference.
     */
    override fun showShortMsg(msg: String) {
        ToastUtils.showShort(AppContext.application, msg)
    }
}
