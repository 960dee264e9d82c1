/*
 * Lists live users as header items showing avatar and nickname, and opens a user's room when the
 * avatar is tapped. onCreateViewHolder gives every item the same holder. bindData fills it and
 * hands setUser a tap callback that asks for storage and audio permissions before openRoom runs.
 * openRoom checks the shared RoomManager.currentRoom before launching LiveDetailActivity.
 */
package com.lormetia.soda.ui.main.live

import android.Manifest
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.LiveRoomHeaderUserItemBinding
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LiveRoomHeaderAdapter(context: Context) :
    BaseAdapter<LiveUser?>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<LiveUser?> {
        return LiveRoomHeaderViewHolder(inflate(parent, R.layout.live_room_header_user_item))
    }

    inner class LiveRoomHeaderViewHolder(itemView: View) :
        BindViewHolder<LiveUser?, LiveRoomHeaderUserItemBinding>(itemView) {
        override fun bindData(position: Int, user: LiveUser?) {
            // Without a binding the row is left untouched.
            val b: LiveRoomHeaderUserItemBinding = getBinding() ?: return

            // A null user binds nothing, so a reused row keeps its previous avatar and name.
            if (user != null) {

                b.liveRoomHeaderUser.setSize(
                    58f,
                    0f,
                    false,
                    2f,
                    ContextCompat.getColor(itemView.context, com.lormetia.soda.R.color.gray_15)
                )
                // The lambda runs on tap. RxPermissions emits one boolean that is true only when
                // all three permissions are granted, and a refusal opens nothing.
                b.liveRoomHeaderUser.setUser(user.user, true) {
                    val activity = itemView.context as Activity
                    RxPermissions(
                        activity
                    ).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                    )
                        .subscribe({
                            if (it) {
                                openRoom(user)
                            }
                        }, {
                            Log.d("TAG", "openRoom: $it")
                        })
                }
                b.nameText.text = user.user?.nickname
            }
        }

        // Leaves the current room when entering a different one that the current user does not own
        fun openRoom(user: LiveUser) {
            var joinRoom: JoinRoom? = RoomManager.currentRoom
            // Example: while in room 5, tapping a user in room 7 releases room 5 unless its
            // owner's user_id equals AppContext source, and null is passed on either way; tapping
            // a user in room 5 hands the joined room to the activity.
            if (joinRoom != null && joinRoom.room?.id != user.roomUser?.userInRoomData?.roomId) {
                if (joinRoom.room?.owner?.user?.user_id != AppContext.getInstance().source) {
                    RoomManager.releaseRoom()
                }
                joinRoom = null
            }
            // Logs the entry event with from set to friends before the launch.
            QsAppLogWrapper.onEventRoom("enter_room", null, mapOf(Pair("from", "friends"), Pair("room_id", user.roomUser?.userInRoomData?.roomId)))
            LiveDetailActivity.launch(itemView.context, user.roomUser?.userInRoomData?.roomId.toString(), joinRoom)
        }
    }
}
