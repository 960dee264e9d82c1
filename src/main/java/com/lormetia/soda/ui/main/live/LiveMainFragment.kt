/*
 * Shows the live-room home screen: a two-column grid of rooms paged through BaseListFragment, a
 * horizontal strip of users from viewModel.users, and either a create-room button or a shortcut to
 * the user's own room, depending on viewModel.rooms. Grid taps and the shortcut both go through
 * openRoom, which requests storage and audio permissions before launching LiveDetailActivity.
 * refreshRooms reloads all four view-model sources. It runs when the page becomes visible, on
 * start, on pull-to-refresh, from the error view's retry, and on a LIVE_ROOM_CREATE bus event.
 * bindContentView does its view work inside binding?.apply, so nothing in that block runs until
 * setupView has bound the layout.
 */
package com.lormetia.soda.ui.main.live

import android.Manifest
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveMainFragmentBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.create.CreateRoomActivity
import com.lormetia.soda.ui.live.create.RealNameActivity
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveMainFragment : BaseListFragment<ListMainViewModel, Room, LiveRoomAdapter>() {
    /**
     * Null until setupView binds the content view; every use goes through a safe call.
     */
    private var binding: LiveMainFragmentBinding? = null
    /**
     * Feeds the horizontal followRoomList from viewModel.users; lazy because requireContext()
     * needs the fragment attached.
     */
    private val liveRoomHeaderAdapter by lazy { LiveRoomHeaderAdapter(requireContext()) }

    private val followRoomLayoutManager by lazy {
        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getLayoutId(): Int = R.layout.live_main_fragment

    override fun setupView(contentView: View) {
        binding = DataBindingUtil.bind(contentView)
    }

    override fun initData() {

    }

    public override fun createLayoutManager() {
        // Two spans per row: a view type of -1 takes both spans (full width), and every other item
        // takes one. For types [-1, 0, 0], the first row holds the -1 item alone and the next row
        // holds the two rooms side by side.
        layoutManager = GridLayoutManager(requireContext(), 2)
        (layoutManager as GridLayoutManager).spanSizeLookup = object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == -1) 2 else 1
            }
        }
    }

    override fun createAdapter() = LiveRoomAdapter(requireContext())
    override fun bindContentView(view: View) {
        binding?.apply {
            // Top padding equal to the status bar height keeps the content below it.
            view.setPadding(0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0)
            adapter.onRoomClickListener = {
                openRoom(it.id.toString())
            }
            createRoom.throttleClicks().subscribe {
                // Room creation only proceeds when every requested permission is granted, because
                // aBoolean is the combined result.
                RxPermissions(requireActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            // If AppContext reports the app in background, creation starts
                            // directly. Otherwise a dialog tells the user a bound phone number is
                            // required and offers BindPhoneActivity.
                            if(AppContext.getInstance().isInBackground()){
                                startCreateRoom()
                            }else{
                                DialogUtils.showDialog(
                                    requireActivity(),
                                    message = "根据国家法律规定，绑定手机号后方可创建房间",
                                    confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                                        override fun onPositiveClick(view: View?) {
                                            super.onPositiveClick(view)
                                            BindPhoneActivity.start(requireActivity())
                                        }
                                    }
                                )
                            }
                        }
                    }
            }
            // Read once here, so the avatar below uses the cached user as it was when the view was
            // bound.
            val currentUser = User.loadCachedUser()
            viewModel.users.observe(requireActivity()) {
                liveRoomHeaderAdapter.setData(it)
            }
            // An empty or null list shows the create button; any room shows the user-room shortcut
            // instead.
            viewModel.rooms.observe(requireActivity()) {
                if (it.isNullOrEmpty()) {
                    createRoom.isVisible = true
                    userRoomLayout.isVisible = false
                } else {
                    userRoomLayout.isVisible = true
                    ImageLoader.load(
                        requireContext(),
                        userAvatar,
                        currentUser?.avatar_image?.middle_size_url,
                        placeholder = 2131231722
                    )
                    userRoomLayout.throttleClicks(200L).subscribe {
                        // Ignores the tap while LiveDetailActivity is already on top, so a second
                        // detail screen is not stacked.
                        if(ActivityStack.getInstance().isTopActivityOf(LiveDetailActivity::class.java.simpleName)){
                            return@subscribe
                        }
                        // Reads the current value at tap time and opens the first room, if there
                        // is one.
                        viewModel.rooms?.value?.firstOrNull()?.id?.let { roomId -> openRoom(roomId.toString()) }
                    }
                    createRoom.isVisible = false
                }
            }

            followRoomList.adapter = liveRoomHeaderAdapter
            followRoomList.layoutManager = followRoomLayoutManager
        }
        // A room created elsewhere and posted on this bus key triggers a full reload; the Room
        // payload itself is not used.
        LiveDataBus.get().with("LIVE_ROOM_CREATE", Room::class.java)
            .observe(this) {
                refreshRooms()
            }
    }

    /**
     * Reloads every list this screen shows. refreshRooms(true) is the refresh path, while
     * onLoadMore passes false.
     */
    fun refreshRooms() {
        viewModel.run {
            refreshRooms(true)
            loadUsers()
            loadRooms()
            loadCurrentUser()
        }
    }

    /**
     * Logs a page view and reloads each time the page becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            QsAppLogWrapper.instance.onPageView("Hi聊")
            refreshRooms()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs a second, delayed reload one second after start, on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            refreshRooms()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.refreshRooms(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshRooms()
    }

    /**
     * The empty layout and contentLayout are toggled opposite to each other, so only one is
     * visible at a time.
     */
    override fun showDataEmptyView(isShown: Boolean) {
        super.showDataEmptyView(isShown)
        val emptyLayout: EmptyLayout = requireView().findViewById(R.id.empty_layout)
        emptyLayout.setShown(isShown)
        binding?.contentLayout?.isVisible = !isShown

        emptyLayout.showState(
            context?.getString(2132017276),
            "",
            2131231166
        )
    }

    /**
     * Always shows the error state. It takes its detail text from the throwable, and its action
     * retries through refreshRooms.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        val emptyLayout: EmptyLayout = requireView().findViewById(R.id.empty_layout)
        emptyLayout.setShown(true)
        binding?.contentLayout?.isVisible = false

        emptyLayout.showState(
            context?.getString(2132017284),
            EmptyLayout.getErrorMessage(isShow),
            2131231166,
            { refreshRooms() }
        )
    }

    private fun startCreateRoom() {
        // If firstLaunch is true, the user goes straight to room creation; otherwise
        // RealNameActivity opens first.
        if (AppContext.getInstance().firstLaunch) {
            CreateRoomActivity.start(requireContext())
        }else{
            RealNameActivity.start(requireContext())
        }

    }

    /**
     * name is a room id as text. Both callers pass id.toString().
     */
    public fun openRoom(name: String) {
        RxPermissions(requireActivity())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            .subscribe({ aBoolean ->
                if (aBoolean) {
                    var joinRoom : JoinRoom? = null
                    val currentRoom = RoomManager.currentRoom
                    // Passes the existing JoinRoom only when reopening the room already held by
                    // RoomManager. With no current room, the left side is the string "null", which
                    // does not match a numeric id.
                    if(currentRoom?.room?.id.toString() == name){
                        joinRoom = currentRoom
                    }
                    // Leave the current room unless the current user owns it
                    if(currentRoom != null && currentRoom.room?.owner?.user?.user_id != AppContext.getInstance().source){
                        RoomManager.releaseRoom()
                    }
                    LiveDetailActivity.launchRoom(requireContext(), name, joinRoom)
                }
            }, {
                // Permission request errors are only logged; no room is opened.
                Log.d(pageName, "openRoom: $it")
            })
    }


}
