/*
 * Loads live-room data through SodaApi2. Followed users and created rooms are posted to LiveData,
 * and the room list pages through BaseListViewModel using lastScore. The current user is looked up
 * by the app's sourceName.
 */
package com.lormetia.soda.ui.main.live

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.utils.AppContext

class ListMainViewModel : BaseListViewModel<Room>() {
    val rooms = MutableLiveData<ArrayList<Room>>()
    val users = MutableLiveData<ArrayList<LiveUser>>()
    var currentUser: LiveUser? = null
    fun loadUsers() {
        SodaApi2.listUserFollowRooms()
            .subscribe {
                users.postValue(it?.users)
            }
    }

    fun refreshRooms(refresh: Boolean) {
        if (refresh)
            // On refresh, listRooms starts again from score 0; otherwise the stored lastScore is
            // sent.
            lastScore = 0
        SodaApi2.listRooms(lastScore)
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, refresh) {})
    }

    fun loadRooms() {
        SodaApi2.listUserCreatedRooms().subscribe {
            rooms.postValue(it?.rooms)
        }
    }

    fun loadCurrentUser(){
        SodaApi2.getRoomUsersWithIds(arrayOf(AppContext.instance.sourceName.toString())).subscribe{
            this.currentUser = it[AppContext.instance.sourceName.toString()]
            // firstLaunch becomes true only when the user is found and verified is true; a missing
            // user gives false.
            AppContext.instance.firstLaunch = this.currentUser?.roomUser?.verified == true
        }
    }
}
