/*
 * Adapts QSAudioManager's play queue to the list rows. While a room is joined, an extra room
 * header row is added at position 0. Row counts, view types and binding all apply the same one-row
 * offset. Queue rows use AudioListViewHolder, with a listener that redraws every row when playback
 * starts or reports progress -1.
 */
package com.lormetia.soda.ui.audiolist

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemPlayListRoomItemBinding
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.view.PlayProgressView

class AudioListAdapter(context: Context): BaseAdapter<AudioBean>(context) {
    /** The queue itself, not a copy, so syncs, drags and deletes change what the rows show. */
    override fun getList(): java.util.ArrayList<AudioBean> = QSAudioManager.playList

    /**
     * The header adds one row, so a joined room with an empty queue still has a count of 1.
     */
    override fun getItemCount(): Int {
        return if(RoomManager.hasJoinedRoom()){
            list.size + 1
        }else{
            list.size
        }
    }

    /**
     * View type 0 marks only the room header. onCreateViewHolder and the activity's swipe-menu
     * creator both check for this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if(RoomManager.hasJoinedRoom() && position == 0){
            0
        }else{
            1
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AudioBean>, position: Int) {
        if (RoomManager.hasJoinedRoom() && position == 0) {
            holder.bind(position, null)
        } else {
            // The queue index is position - 1 while a room is joined. For example, with a room and
            // 3 queued items, position 3 binds list[2]. A position past the end of the queue is
            // bound with null.
            if (list.size > (if (RoomManager.hasJoinedRoom()) position - 1 else position)) {
                if (RoomManager.hasJoinedRoom()) {
                    holder.bind(position, list[position - 1])
                } else {
                    holder.bind(position, list[position])
                }
            } else {
                holder.bind(position, null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AudioBean> {
        return if(viewType == 0){
            AudioRoomItemViewHolder(inflate(parent, R.layout.item_play_list_room_item))
        }else{
            // One listener per holder redraws every row when playback starts or progress -1
            // arrives, so the other rows update their play state too.
            AudioListViewHolder(object: PlayProgressView.PlayProgressListener{
                override fun start() {
                    notifyDataSetChanged()
                }

                override fun onProgressChanged(progress: Int) {
                    if(progress == -1){
                        notifyDataSetChanged()
                    }
                }

            }, inflate(parent, R.layout.item_episode_list))
        }
    }

    /**
     * Binds the joined room's name, the joiner's nickname and the owner's avatar. The bean is
     * always null here and is ignored. Tapping the count closes this sheet and then opens the room
     * through LiveDetailActivity, casting the context to Activity.
     */
    inner class AudioRoomItemViewHolder(itemView: View): BindViewHolder<AudioBean, ItemPlayListRoomItemBinding>(itemView) {
        override fun bind(position: Int, bean: AudioBean?) {
            binding?.apply {
                liveAnimation.strokeWidth = DensityUtils.dp2px(itemView.context, 5f).toFloat()
                liveAnimation.margin = DensityUtils.dp2px(itemView.context, 3f).toFloat()
                RoomManager.currentRoom?.let { room ->
                    nameText.text = room.room?.name
                    titleText.text = room.joiner?.user?.nickname
                    roomHeader.setUser(room.room?.owner?.user)
                    roomHeader.setSize(18f)
                    countText.setOnClickListener {
                        (context as Activity).finish()
                        LiveDetailActivity.launchRoom(context, room.room?.id?.toString(), room)
                    }
                }
            }
        }
    }
}
