/*
 * Shows a member's profile card as a bottom sheet in a live room and turns taps on it into follow,
 * report, seat-invite, seat-ban and remove-from-seat actions. Construction inflates and binds the
 * layout, and showUser then fills the views from a LiveUser, wires every click handler and
 * subscribes to the room's refresh signal. updateButtons decides which actions are visible from
 * who is shown, the viewer's role, the seat state and the follow state. The three view models are
 * scoped to the host activity, so maps such as micStatusMap are shared with the rest of the room
 * screen.
 */
package com.lormetia.soda.ui.live.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomDetailUserDialogBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.UserSex
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.detail.RoomDetailSeatViewModel
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RoomDetailUserDialog(context: Context) : BaseBottomSheetDialog(context, R.style.TransparentDialog) {

    val hostContext: Context = context
    private var binding: RoomDetailUserDialogBinding? = null
    /**
     * Each lazy view model is created on first access, which is the first showUser call. It is
     * fetched from the host activity's ViewModelProvider, so it is the same instance the activity
     * holds. The cast throws ClassCastException if the dialog was built with a context that is not
     * an AppCompatActivity.
     */
    val settingViewModel by lazy { ViewModelProvider(hostContext as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)}
    val roomViewModel by lazy { ViewModelProvider(hostContext as AppCompatActivity).get(RoomDetailViewModel::class.java)}
    val seatViewModel by lazy { ViewModelProvider(hostContext as AppCompatActivity).get(RoomDetailSeatViewModel::class.java)}
    /**
     * Set on each showUser call and later swapped by the refresh subscription. The click handlers
     * read this field, not the argument, so they act on the latest entry; reading it before
     * showUser throws UninitializedPropertyAccessException.
     */
    @SuppressLint("CheckResult")
    lateinit var myLiveUser: LiveUser

    @SuppressLint("InflateParams")
    private fun initialise() {
        // Inflated with a null parent, so the root's XML layout params are dropped; the
        // full-width, bottom-aligned params are supplied at setContentView instead.
        val root = View.inflate(hostContext, R.layout.room_detail_user_dialog, null)
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        setContentView(root, params)
        // If bind returns null, showUser fills nothing and only calls show().
        binding = DataBindingUtil.bind(root)
        setCancelable(true)
        // The sheet skips the collapsed state, so dragging it down goes straight to hidden.
        behavior.skipCollapsed = true
    }


    /**
     * Runs at construction so binding exists before showUser is called.
     */
    init {
        initialise()
    }
    /**
     * Each call re-attaches every listener and adds another refreshSignal subscription.
     * refreshFollow only changes the analytics "from" value, "seat_users" when true and "other"
     * when false.
     */
    @SuppressLint("CheckResult")
    fun showUser(liveUser: LiveUser, refreshFollow:Boolean = false) {
        QsAppLogWrapper.onPageView("房间 - 个人主页",QsAppLogWrapper.buildRoomMap(roomViewModel.joinRoom?.room))
        binding?.let {
            myLiveUser = liveUser
            val user = liveUser.user
            settingViewModel.loadUserInfo(user.user_id.toString()) {
                user.stat = it?.stat
                binding?.followCount?.text = (it?.stat?.fans_count ?: 0).toString()
                binding?.followingCount?.text = (it?.stat?.follows_count ?: 0).toString()
            }
            it.userHeader.bindUser(user)
            it.userHeader.setSize(78f, showBorder = false)
            it.name.text = user.nickname
            it.sign.text = user.sign
            it.followCount.text = (user.stat?.fans_count ?: 0).toString()
            it.followingCount.text = (user.stat?.follows_count ?: 0).toString()
            updateButtons(liveUser)
            // Only the male and female values set the badge; any other sex value leaves its
            // visibility as the layout or an earlier call left it.
            if (user.sex == UserSex.USER_SEX_MALE.type) {
                it.userSex.visibility = View.VISIBLE
                it.userSex.background = ContextCompat.getDrawable(context,R.drawable.bg_male)
            }else if (user.sex == UserSex.USER_SEX_FEMALE.type) {
                it.userSex.visibility = View.VISIBLE
                it.userSex.background = ContextCompat.getDrawable(context,R.drawable.bg_female)
            }
            it.report.setOnClickListener { view ->
                Tracker.onClick(view)
                LiveReportPopWindow(hostContext).showAt(roomViewModel.isOwnerOrAdmin(),roomViewModel.isSuperAdmin,liveUser,it.report)
            }
            // Nothing happens when user_id is null. Otherwise the toast is shown before inviteUser
            // is called, whatever that call's outcome.
            it.userInvitation.throttleClicks().subscribe {
                liveUser.user?.user_id?.let {userId ->
                    QsAppLogWrapper.onEventRoom("room_invite_seat",roomViewModel.joinRoom?.room)
                    ToastUtils.showShort(hostContext,"已发送邀请")
                    seatViewModel.inviteUser(userId)
                }
            }
            it.userBanSeat.throttleClicks().subscribe {
                // The entry keyed by roomUserId is what updateButtons checks with containsKey to
                // swap the ban button for the lift-ban button; the lift handler below removes it
                // again.
                myLiveUser.roomUser?.roomUserId?.let { roomViewModel.micStatusMap[it] = true }
                seatViewModel.userClickCallback?.invoke(myLiveUser)
                updateButtons(myLiveUser)
            }
            it.userLiftBanSeat.throttleClicks().subscribe {
                roomViewModel.micStatusMap.remove(myLiveUser.roomUser?.roomUserId)
                seatViewModel.userLongClickCallback?.invoke(myLiveUser)
                updateButtons(myLiveUser)
            }
            it.userOutSeat.throttleClicks().subscribe {
                // Removing someone else needs the viewer to be owner or admin, and goes through a
                // confirm dialog and verifyUser. Any other case, such as the local user leaving
                // their own seat, refreshes seats, drops the local mute entry, turns the mic off
                // and reloads the room.
                if (roomViewModel.localUser?.user?.user_id != myLiveUser.user?.user_id &&
                        roomViewModel.isOwnerOrAdmin()) {
                    DialogUtils.showDialog(hostContext as Activity,
                            message = "确定将他移出麦位？",
                            confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                        override fun onPositiveClick(view: View?) {
                            myLiveUser.user?.user_id?.let { userId -> seatViewModel.verifyUser(userId) {
                                roomViewModel.joinRoom?.room?.run {
                                    roomViewModel.loadRoomDetail(id.toString())
                                }
                            } }
                            // Cleared locally before verifyUser answers, so updateButtons hides
                            // the remove button at once.
                            myLiveUser.roomUser?.userInRoomData?.roleState?.isHost = false
                            updateButtons(myLiveUser)
                        }
                    })
                } else {
                    seatViewModel.refreshSeats {
                        roomViewModel.userMicMuteMap.remove(roomViewModel.localUser?.roomUser?.roomUserId)
                        roomViewModel.toggleMic(false)
                        roomViewModel.joinRoom?.room?.run {
                            roomViewModel.loadRoomDetail(id.toString())
                        }
                    }
                    myLiveUser.roomUser?.userInRoomData?.roleState?.isHost = false
                    updateButtons(myLiveUser)
                }
            }
            it.userFollow.throttleClicks().subscribe {
                // is_follow logs the state being switched to, the negation of the current flag;
                // the !! throws if user or is_followed is null.
                QsAppLogWrapper.onEventRoom("room_user_follow_click",null,
                    mapOf(
                        "from" to  if(refreshFollow) "seat_users" else "other",
                        "target_user_id" to  myLiveUser.user?.user_id,
                        "target_user_nickname" to  myLiveUser.user?.nickname,
                        "is_follow" to  !myLiveUser.user?.is_followed!!))
                // The current follow state is passed in. The callback posts the same User object
                // on both buses, then stores the result, treating null as not followed.
                roomViewModel.toggleFollow(myLiveUser,myLiveUser.user?.is_followed == true, 0) { isFollow, _ ->
                    LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(myLiveUser.user)
                    LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).postValue(myLiveUser.user)
                    myLiveUser.user?.is_followed = isFollow?:false
                    updateButtons(myLiveUser)
                }
            }
            // Same toggle as userFollow but without the analytics event.
            it.userFollowed.throttleClicks().subscribe {
                roomViewModel.toggleFollow(myLiveUser,myLiveUser?.user?.is_followed == true, 0) { isFollow, _ ->
                    LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(myLiveUser.user)
                    LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).postValue(myLiveUser.user)
                    myLiveUser.user?.is_followed = isFollow?:false
                    updateButtons(myLiveUser)
                }
            }
            // Looks up the LiveUser originally passed in by equality within liveUsers. When found,
            // the list's entry replaces myLiveUser and the buttons are recomputed; index -1 leaves
            // everything unchanged.
            roomViewModel.refreshSignal.observeOn(AndroidSchedulers.mainThread()).subscribe {
                roomViewModel.liveUsers.indexOf(liveUser).let { idx ->
                    if (idx != -1) {
                        roomViewModel.liveUsers[idx]?.let { new ->
                            myLiveUser = new
                        }
                        updateButtons(myLiveUser)
                    }
                }
            }
        }
        show()
    }

    /**
     * The when picks one of three branches, and only the local-user branch returns early; the
     * other two fall through to the follow toggle at the end.
     */
    private fun updateButtons(liveUser: LiveUser?) {
        this.binding?.apply {
            when  {
                // For the local user, the remove button appears only when they hold a seat
                // (isHost) and are not the room owner.
                liveUser == roomViewModel.localUser  -> {
                    userFollow.visibility = View.GONE
                    userFollowed.visibility = View.GONE
                    extraAction.visibility = View.GONE
                    report.visibility = View.GONE
                    userInvitation.visibility = View.GONE
                    if (roomViewModel.localUser?.roomUser?.userInRoomData?.roleState?.isHost == true && !roomViewModel.isOwner) {
                        userOutSeat.visibility = View.VISIBLE
                    } else {
                        userOutSeat.visibility = View.GONE
                    }
                    // The follow buttons stay hidden for the local user
                    return@apply
                }
                // An owner or admin viewing a seated member gets remove plus ban or lift-ban,
                // chosen by micStatusMap. Viewing an unseated member, they get only the invite.
                roomViewModel.isOwnerOrAdmin()  -> {
                    extraAction.visibility = View.GONE
                    report.visibility = View.VISIBLE
                    if (liveUser?.roomUser?.userInRoomData?.roleState?.isHost == true) {
                        userOutSeat.visibility = View.VISIBLE
                        userInvitation.visibility = View.GONE
                        if(roomViewModel.micStatusMap.containsKey(liveUser?.roomUser?.roomUserId)) {
                            userBanSeat.visibility = View.GONE
                            userLiftBanSeat.visibility = View.VISIBLE
                        } else {
                            userBanSeat.visibility = View.VISIBLE
                            userLiftBanSeat.visibility = View.GONE
                        }
                    } else {
                        userOutSeat.visibility = View.GONE
                        userInvitation.visibility = View.VISIBLE
                        userBanSeat.visibility = View.GONE
                        userLiftBanSeat.visibility = View.GONE
                    }
                }
                else ->  {
                    extraAction.visibility = View.GONE
                    report.visibility = View.VISIBLE
                    userOutSeat.visibility = View.GONE
                    userInvitation.visibility = View.GONE
                }
            }
            // The !! throws if liveUser, its user or is_followed is null. When is_followed is
            // true, only the followed button is visible, and tapping it toggles back.
            if (liveUser?.user?.is_followed!!) {
                userFollow.visibility =View.GONE
                userFollowed.visibility = View.VISIBLE
            } else {
                userFollow.visibility =View.VISIBLE
                userFollowed.visibility = View.GONE
            }
        }
    }
}
