/*
 * Adapter for choosing gift recipients: each row shows an avatar, a label and a check icon when
 * that user is selected. Tapping a row toggles the user in selectedMembers and pushes the list to
 * selectionRelay, which replays the latest selection to new subscribers. The relay always emits
 * the same mutable list instance, so a subscriber holding it sees later toggles too. Owner
 * detection compares against the room owner in the activity-scoped RoomDetailViewModel.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.GiftSelectMemberItemBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.ImageLoader

class LiveRoomGiftSelectMemberAdapter(context: Context) : BaseAdapter<LiveUser>(context) {

    /**
     * Membership relies on LiveUser equality through contains and remove, and the toggle never
     * adds the same user twice.
     */
    val selectedMembers = arrayListOf<LiveUser>()
    /**
     * Emits nothing until the first tap.
     */
    val selectionRelay: BehaviorRelay<ArrayList<LiveUser>> = BehaviorRelay.create<ArrayList<LiveUser>>()

    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
            .get(RoomDetailViewModel::class.java)
    }

    /**
     * Every row uses the same layout, and the second parameter is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseViewHolder<LiveUser> {
        return GiftSelectMemberViewHolder(inflate(parent, R.layout.gift_select_member_item))
    }


    inner class GiftSelectMemberViewHolder(view: View) :
        BindViewHolder<LiveUser, GiftSelectMemberItemBinding>(view) {
        override fun bind(position: Int, data: LiveUser?) {
            val binding = getBinding() ?: return
            data?.let {
                ImageLoader.load(
                    itemView.context,
                    binding.avatar,
                    it.user?.avatar_image?.middle_size_url ?: "",
                    placeholder = 2131231722
                )
                // The room owner is labelled by its online state instead of a rank
                if (it.roomUser?.roomUserId == viewModel.joinRoom?.room?.owner?.roomUser?.roomUserId) {
                    // Two null ids compare equal in the owner check, so this guard sends such rows
                    // to the numeric label instead.
                    if (it.roomUser?.roomUserId != null) {
                        if (it.roomUser?.userInRoomData?.liveState?.isOffline == true) {
                            binding.nameText.text = "离线"
                        } else {
                            binding.nameText.text = "房主"
                        }
                    } else {
                        // Labels are 1-based; the row at position 0 shows "1".
                        binding.nameText.text = (position + 1).toString()
                    }
                } else {
                    binding.nameText.text = (position + 1).toString()
                }

                // Both branches set the icon's visibility because holders are recycled and would
                // otherwise keep a previous row's state.
                if (selectedMembers.contains(it)) {
                    binding.icon.visibility = View.VISIBLE
                } else {
                    binding.icon.visibility = View.GONE
                }

                // The listener is reattached on each bind so that it toggles the user currently
                // shown in this row.
                itemView.setOnClickListener { view ->
                    Tracker.onClick(view)
                    if (selectedMembers.contains(it)) {
                        selectedMembers.remove(it)
                    } else {
                        selectedMembers.add(it)
                    }

                    selectionRelay.accept(selectedMembers)
                }

            }
        }
    }
}
