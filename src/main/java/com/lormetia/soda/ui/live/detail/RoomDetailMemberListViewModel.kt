/*
 * Loads room members page by page using the lastScore cursor; a refresh resets it to 0 so the
 * fetch restarts from the top, and list updates go through the base transformer and observer.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ToastUtils

class RoomDetailMemberListViewModel : BaseListViewModel<LiveUser>() {

    fun loadMembers(refresh: Boolean, roomId: String) {
        if(refresh) {
            lastScore = 0
        }
        SodaApi2.listRoomMembers(roomId, 0, lastScore)
                .compose(
                    createPageTransformer(
                        refresh
                    )
                )
                .subscribe(object: BaseListObserver(this, refresh) {})
    }

    /**
     * Uses the application context, so a toast needs no live activity.
     */
    override fun showShortMsg(msg: String) {
        ToastUtils.showShort(AppContext.application, msg)
    }
}
