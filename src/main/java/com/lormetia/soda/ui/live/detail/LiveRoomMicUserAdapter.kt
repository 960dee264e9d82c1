/*
 * Shows a fixed row of seven mic seats for a live room, filling each seat with a user's avatar,
 * label, mic icon and click-to-open dialog, or with a numbered seat icon when empty. Each holder
 * subscribes once, when created, to the seat view model's audio-volume stream and checks whether
 * its current user is reported at volume 20 or more. A hit marks the user as speaking in both the
 * holder and the room view model's list and starts a looping bubble animation. A two-second timer,
 * restarted by every later hit, clears the flag and stops the animation. The speaking callbacks
 * read the user that the latest bind stored.
 */
package com.lormetia.soda.ui.live.detail

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveRoomMicUserLayoutBinding
import com.lormetia.soda.liveservice.PagPlayer
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.setting.RoomDetailUserDialog
import com.lormetia.soda.utils.ImageLoader
import io.agora.rtc2.IRtcEngineEventHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.libpag.PAGScaleMode

class LiveRoomMicUserAdapter(context: Context) : BaseAdapter<LiveUser>(context) {

    /**
     * getItemCount always returns this, whatever data the base adapter holds, and bind indexes
     * seatIcon by position, so seatIcon must keep at least this many entries.
     */
    private val seatCount = 7

    val seatIcon: ArrayList<Int> = arrayListOf(
        com.lormetia.soda.R.drawable.seat_icon_1,
        com.lormetia.soda.R.drawable.seat_icon_2,
        com.lormetia.soda.R.drawable.seat_icon_3,
        com.lormetia.soda.R.drawable.seat_icon_4,
        com.lormetia.soda.R.drawable.seat_icon_5,
        com.lormetia.soda.R.drawable.seat_icon_6,
        com.lormetia.soda.R.drawable.seat_icon_7,
    )

    /**
     * The cast throws ClassCastException on first access if the adapter was built with a context
     * that is not an AppCompatActivity; the view model is scoped to that activity.
     */
    private val viewModelLazy: Lazy<RoomDetailViewModel> = lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    val viewModel: RoomDetailViewModel
        get() = viewModelLazy.value

    /**
     * Also activity-scoped, so every holder shares the same audioVolumeRelay.
     */
    private val seatViewModelLazy: Lazy<RoomDetailSeatViewModel> = lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSeatViewModel::class.java)
    }

    val seatViewModel: RoomDetailSeatViewModel
        get() = seatViewModelLazy.value


    override fun getItemCount() = seatCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveUser> =
        UserHeaderHolder(
            inflateView(
                parent,
                com.lormetia.soda.R.layout.live_room_mic_user_layout
            )
        )

    /**
     * Seat positions never move, so the position serves as a stable id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class UserHeaderHolder(itemView: View) :
        BindViewHolder<LiveUser, LiveRoomMicUserLayoutBinding>(itemView) {

        var user: LiveUser? = null
        var seatPosition = 0
        var disposable: Disposable? = null
        private var clickDisposable: Disposable? = null

        /**
         * Runs once per created holder, not per bind, so a recycled holder checks whichever user
         * its latest bind stored; results are handled on the main thread because they touch views.
         */
        init {
            seatViewModel.audioVolumeRelay
                .map { checkSpeaking(this, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleSpeaking(this@LiveRoomMicUserAdapter, this, it) }
        }

        /**
         * Takes the first volume entry whose uid matches this seat's room user id; a null array or
         * an empty seat gives false, and a match needs volume of at least 20, so 19 is silent and
         * 20 is speaking.
         */
        private fun checkSpeaking(
            holder: UserHeaderHolder,
            it: Pair<*, Array<IRtcEngineEventHandler.AudioVolumeInfo>?>
        ): Boolean {
            var audioVolumeInfo: IRtcEngineEventHandler.AudioVolumeInfo? = null
            it.second?.find {
                if (it.uid == holder.user?.roomUser?.roomUserId) {
                    audioVolumeInfo = it
                    true
                } else {
                    false
                }
            }
            return audioVolumeInfo != null && audioVolumeInfo!!.volume >= 20
        }

        private fun handleSpeaking(
            adapter: LiveRoomMicUserAdapter,
            holder: UserHeaderHolder,
            isSpeak: Boolean
        ) {
            // False results are ignored, so speaking ends only through the timeout below.
            if (isSpeak) {
                // indexOf relies on LiveUser equality; -1 means the user is no longer in the room
                // list, and then only the holder's own copy is updated.
                val index = adapter.viewModel.liveUsers.indexOf(holder.user)
                if (index != -1) adapter.viewModel.liveUsers[index]?.roomUser?.userInRoomData?.liveState?.isSpeak = isSpeak
                holder.user?.roomUser?.userInRoomData?.liveState?.isSpeak = isSpeak
                holder.user?.run {
                    holder.binding?.run {
                        Log.d("adapter - TAG", "演唱中: ${holder.user?.user?.nickname}")
                        holder.startSpeakAnimation(this)
                    }
                }
                // Disposing the pending timer extends the speaking state: hits at 0 s and 1.5 s
                // end it at 3.5 s instead of 2 s.
                holder.disposable?.dispose()
                holder.disposable =
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onSpeakTimeout(adapter, holder, it) }
            }
        }

        /**
         * The owner's seat reads as owner, or as offline when the owner is offline and the viewer
         * is not the owner; any other seat shows its 1-based number, so position 0 shows 1.
         */
        private fun bindSeatLabel(data: LiveUser?, binding: LiveRoomMicUserLayoutBinding, position: Int) {
            val roomUserId = data?.roomUser?.roomUserId
            val ownerUserId = viewModel.joinRoom?.room?.owner?.roomUser?.roomUserId
            if (roomUserId == ownerUserId && roomUserId != null) {
                val isOffline =
                    data?.roomUser?.userInRoomData?.liveState?.isOffline == true && !viewModel.isOwner
                binding.nameText.text = if (isOffline) "离线" else "房主"
            } else {
                binding.nameText.text = (position + 1).toString()
            }
        }

        // 说话2秒后会认为是停止说话了
        private fun onSpeakTimeout(
            adapter: LiveRoomMicUserAdapter,
            holder: UserHeaderHolder,
            it: Long
        ) {
            // Unlike handleSpeaking, the holder's flag and animation are cleared only when the
            // user is still found in the room list.
            val index = adapter.viewModel.liveUsers.indexOf(holder.user)
            if (index != -1) {
                adapter.viewModel.liveUsers[index]?.roomUser?.userInRoomData?.liveState?.isSpeak =
                    false
                holder.user?.roomUser?.userInRoomData?.liveState?.isSpeak = false
                holder.user?.run {
                    holder.binding?.run {
                        Log.d("adapter - TAG", "没说话: ${holder.user?.user?.nickname}")
                        holder.stopSpeakAnimation(this)
                    }
                }
            }
        }

        /**
         * The isPlaying guard keeps repeated hits from reloading the file; a repeat count of -1
         * loops until stopSpeakAnimation.
         */
        private fun startSpeakAnimation(it: LiveRoomMicUserLayoutBinding) {
            if (!it.pagView.isPlaying) {
                it.pagView.visibility = View.VISIBLE
                it.pagView.setRepeatCount(-1)
                it.pagView.setScaleMode(PAGScaleMode.Zoom)
                it.pagView.composition = PagPlayer.loadFile(itemView.context, "speak_bubble.pag")
                it.pagView.play()
            }
        }

        private fun stopSpeakAnimation(it: LiveRoomMicUserLayoutBinding) {
            if (it.pagView.isPlaying) {
                it.pagView.stop()
                // INVISIBLE keeps the bubble's layout space, so the seat does not shift.
                it.pagView.visibility = View.INVISIBLE
            }
        }

        override fun bind(pos: Int, data: LiveUser?) {
            binding?.run {
                // Stored so the volume and timeout callbacks act on the seat's current occupant.
                this@UserHeaderHolder.seatPosition = pos
                user = data
                if (data == null) {
                    // Dropping the old click subscription stops a tap on an empty seat from
                    // opening the previous occupant's dialog.
                    clickDisposable?.dispose()
                    userHeader.setImageBitmap(null)
                    userHeader.background = ContextCompat.getDrawable(
                        itemView.context,
                        seatIcon[pos]
                    )
                    iconImage.visibility = View.GONE
                    pagView.visibility = View.INVISIBLE
                    nameText.text = (pos + 1).toString()
                } else {
                    val holder = this@UserHeaderHolder
                    ImageLoader.load(
                        itemView.context,
                        userHeader,
                        data.user?.avatar_image?.middle_size_url ?: "",
                        placeholder = com.lormetia.soda.R.drawable.circle_avatar_placeholder
                    )
                    bindSeatLabel(data, this, pos)
                    iconImage.visibility = View.VISIBLE
                    // A missing map entry counts as false; the icon is selected only when both
                    // flags are false, so mute false and mic status false selects it, and either
                    // true clears it.
                    val userMuteData = viewModel.userMicMuteMap[data.roomUser?.roomUserId] ?: false
                    val micStatusData = viewModel.micStatusMap[data.roomUser?.roomUserId] ?: false
                    iconImage.isSelected = !userMuteData && !micStatusData
                    // An offline owner always shows the unselected icon, whatever the two maps
                    // hold.
                    if (data.roomUser?.roomUserId == viewModel.joinRoom?.room?.owner?.roomUser?.roomUserId
                        && data.roomUser?.roomUserId != null
                        && data.roomUser?.userInRoomData?.liveState?.isOffline == true
                    ) {
                        iconImage.isSelected = false
                    }
                    // Each bind replaces the previous click subscription on the same view.
                    clickDisposable?.dispose()
                    // The dialog gets the data captured at this bind, and throttleClicks limits
                    // rapid repeat taps.
                    clickDisposable = userHeader.throttleClicks().subscribe {
                        RoomDetailUserDialog(holder.itemView.context).showUser(data, true)
                    }
                }
            }
        }
    }
}
