/*
 * On the confirm dialog's positive click, this releases the current room through RoomManager and
 * then opens the live detail screen for the chosen room.
 */
package com.lormetia.soda.ui.live

import android.content.Context
import android.view.View
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.utils.ConfirmDialog

class LaunchRoomClickListener(private val context: Context, private val roomId: String, private val room: JoinRoom?, private val replace: Boolean) :
    ConfirmDialog.EmptyDialogClickListener() {
    override fun onPositiveClick(view: View?) {
        RoomManager.releaseRoom();
        LiveDetailActivity.launch(context, roomId, room, replace)
    }
}
