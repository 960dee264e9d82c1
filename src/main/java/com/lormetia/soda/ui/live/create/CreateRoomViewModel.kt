/*
 * Sends room requests through SodaApi2 and publishes the results to LiveData that the create
 * screen observes; postValue lets results arrive from any thread. Verification results go to
 * VerifySubscriber instead of LiveData.
 */
package com.lormetia.soda.ui.live.create

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.ObjectWrapper
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.bean.RoomKind

class CreateRoomViewModel: BaseViewModel() {
    val roomLiveData = MutableLiveData<JoinRoom>()
    val kindsLiveData = MutableLiveData<ArrayList<RoomKind>>()

    fun createRoom(roomName: String, kindId: Long, typeId: Long, subjectId: Long, backgroundName: String) {
        SodaApi2.createRoom(roomName,
            " ", kindId, typeId, subjectId, backgroundName)
            .subscribe(object : BaseViewModelObserver<JoinRoom>(this) {
                override fun onNext(it: JoinRoom) {
                    roomLiveData.postValue(it)
                }
            })
    }

    fun loadRoomKinds() {
        // If fetchRoomKinds returns null, no request is made and kindsLiveData is never posted.
        SodaApi2.fetchRoomKinds()?.subscribe(object : BaseViewModelObserver<ObjectWrapper>(this) {
            override fun onNext(wrapper: ObjectWrapper?) {
                // A missing payload is replaced with an empty list, so observers
                // always get a non-null list.
                var kinds = wrapper?.roomKinds
                if (kinds.isNullOrEmpty()) {
                    kinds = arrayListOf()
                }
                kindsLiveData.postValue(kinds)
            }
        })
    }
    /**
     * The callback runs only when the response reports a pass; a failed check shows a toast
     * instead.
     */
    fun verify(name: String, id: String, callback: () -> Unit?) {
        SodaApi2.verifyIdentity(name, id).subscribe(VerifySubscriber(callback, this))
    }
}
