/*
 * Binds one row per room member: avatar, nickname, one role tag and a follow button. Each row
 * reads the same activity-scoped RoomDetailViewModel, comparing the row's user id with the room
 * owner's and the joiner's ids to choose the tag and whether the follow button shows. Tapping the
 * avatar opens RoomDetailUserDialog; tapping the follow button logs an event, asks the ViewModel
 * to toggle the follow, and on callback broadcasts the user, flips is_followed locally and rebinds
 * only that row.
 */
package com.lormetia.soda.ui.live.detail

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomDetailMemberItemBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.setting.RoomDetailUserDialog
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailMemberAdapter(context: Context) :
        BaseAdapter<LiveUser>(context) {
    /**
     * Created on first access from the activity's ViewModelProvider, so it is the same instance
     * the member dialog and list fragment use; the context must be an AppCompatActivity or the
     * cast throws at that moment.
     */
    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveUser> {
        return RoomDetailMemberViewHolder(inflate(parent, R.layout.room_detail_member_item))
    }

    inner class RoomDetailMemberViewHolder(view: View) :
            BindViewHolder<LiveUser, RoomDetailMemberItemBinding>(view) {
        override fun bindData(position: Int, item: LiveUser?) {
            binding?.run {
                item?.run {
                    userHeader.bind(user, true) {
                        RoomDetailUserDialog(itemView.context).showUser(item)
                    }
                    userHeader.setSize(38f, borderColor = ContextCompat.getColor(itemView.context, R.color.indigo_55))
                    timeText.text = item.user?.nickname

                    // Role tag: owner first, then host, speaker and admin
                    if(item.user?.user_id == viewModel.joinRoom?.room?.owner?.user?.user_id) {
                        // Only the first matching branch applies, so a host who is also speaking
                        // gets just tag_guest; if both ids are null they compare equal and the
                        // owner tag is shown.
                        contentText.text = context.getString(R.string.tag_master)
                        contentText.visibility = View.VISIBLE
                    } else if(item.roomUser?.userInRoomData?.roleState?.isHost == true) {
                        contentText.text = context.getString(R.string.tag_guest)
                        contentText.visibility = View.VISIBLE
                    } else if(item.roomUser?.userInRoomData?.liveState?.isSpeak == true) {
                        contentText.text = context.getString(R.string.tag_speaking)
                        contentText.visibility = View.VISIBLE
                    } else if(item.roomUser?.userInRoomData?.roleState?.isRoomAdminister == true) {
                        contentText.text = context.getString(R.string.tag_manager)
                        contentText.visibility = View.VISIBLE
                    } else {
                        // Views are recycled, so every branch above must set VISIBLE again after a
                        // row hid the tag here.
                        contentText.visibility = View.GONE
                    }

                    // Hides the follow button on the joiner's own row; null ids on both sides also
                    // match and hide it.
                    nameText.visibility = if(item.user?.user_id == viewModel.joinRoom?.joiner?.user?.user_id) View.GONE else View.VISIBLE

                    item.user?.let { user ->

                        if (user.is_followed) {
                            // Text, background and color are set in both branches because a
                            // recycled row may still carry the other state's styling.
                            nameText.text = context.getString(R.string.detail_followed_tip)
                            nameText.background =
                                    context.resources.getDrawable(R.drawable.button_white_fill_background)
                            nameText.setTextColor(context.resources.getColor(R.color.color_black_100))
                        } else {
                            nameText.text = context.getString(R.string.detail_follow)
                            nameText.background =
                                    context.resources.getDrawable(R.drawable.orange_button_background)
                            nameText.setTextColor(Color.WHITE)
                        }

                        nameText.setOnClickListener {
                            // is_follow logs the state the tap heads toward, the negation of the
                            // current flag: a user not yet followed logs true.
                            QsAppLogWrapper.onEventRoom(
                                "room_user_follow_click",
                                viewModel.joinRoom?.room,
                                mapOf(
                                    "from" to "room_users",
                                    "target_user_id" to item.user?.user_id,
                                    "target_user_nickname" to (item.user?.nickname),
                                    "is_follow" to (item.user?.is_followed ?: false).not()
                                )
                            )
                            // The current flag tells the ViewModel which direction to toggle; of
                            // the callback's arguments only followed is applied here.
                            viewModel.toggleFollow(item, user.is_followed, position) { followed, user ->
                                LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(item.user)
                                LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java)
                                        .postValue(item.user)
                                item.user?.is_followed = followed
                                // Uses the position captured at bind time, which re-runs the
                                // styling above with the new flag.
                                notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        }
    }
}
