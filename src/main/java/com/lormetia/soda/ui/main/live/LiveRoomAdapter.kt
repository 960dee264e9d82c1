/*
 * Binds each Room into a grid card. The card shows a background colour picked from the
 * draft_box_color array by room id, plus the subject, type, name and total user count, and a
 * horizontal row of recent joiners. Tapping a card logs an enter_room event with from=room_list
 * and then hands the room to onRoomClickListener, which LiveMainFragment sets to open the room.
 */
package com.lormetia.soda.ui.main.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveRoomItemBinding
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LiveRoomAdapter(context: Context) : BaseAdapter<Room>(context) {
    var onRoomClickListener: ((Room) -> Unit)? = null
    /**
     * Palette for card backgrounds, indexed by room id modulo its size.
     */
    var colors = context.resources.getIntArray(R.array.draft_box_color)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Room> {
        return LiveRoomViewHolder(inflateView(parent, R.layout.live_room_item))
    }

    inner class LiveRoomViewHolder(itemView: View) :
        BindViewHolder<Room, LiveRoomItemBinding>(itemView) {

        private val itemSpacing = 24f
        /**
         * Reversed horizontal layout with stackFromEnd, so the joiner avatars are laid out
         * starting from the end side.
         */
        private val userLinearLayoutManager by lazy {
            LinearLayoutManager(this@LiveRoomAdapter.context, LinearLayoutManager.HORIZONTAL, true).apply {
                stackFromEnd = true
            }
        }

        private val userAdapter by lazy {
            UserListenerAdapter(itemView.context, itemSpacing, 8f, spacingOnLast = true)
        }

        override fun bindData(position: Int, entity: Room?) {
            val bind = binding ?: return
            entity?.let {room ->
                // Background color is picked by room id
                val color = room.id % colors.size
                bind.coverImage.setBackgroundColor(colors[color.toInt()])
                binding.let { }
                // A subject named "无主题" is shown as blank text; a missing subject leaves the text
                // null.
                bind.priceText.text = room.roomSubject?.name?.let { if(it == "无主题") "" else it }
                bind.countText.text = room.roomTyp?.name
                bind.subtitleText.text = room.name
                // Null joiner entries and joiners without a user are dropped before the avatar row
                // is filled.
                userAdapter.setData(room.latestJoiners?.map {it?.user}?.filterNotNull()?.toMutableList())
                bind.listView.layoutManager = userLinearLayoutManager
                userAdapter.maxItemCount = 5
                bind.listView.adapter = userAdapter
                // Falls back to 0 when roomStat or its count is missing.
                bind.titleText.text = "${room.roomStat?.totalUserCount ?: 0}人"
                bind.root.throttleClicks().subscribe {
                    // The event is logged before the listener runs, so a tap is recorded even when
                    // no listener is set.
                    QsAppLogWrapper.onEventRoom("enter_room", room, mapOf("from" to "room_list"))
                    onRoomClickListener?.invoke(room)
                }
            }
        }
    }
}
