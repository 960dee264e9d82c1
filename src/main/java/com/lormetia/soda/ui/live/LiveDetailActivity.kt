package com.lormetia.soda.ui.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.media.MediaSelector
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.databinding.LiveDetailLayoutBinding
import com.lormetia.soda.liveservice.RtcManager
import com.lormetia.soda.liveservice.RtmEventListener
import com.lormetia.soda.liveservice.RtmManager
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.detail.LiveRoomMicUserAdapter
import com.lormetia.soda.ui.live.detail.RoomChat
import com.lormetia.soda.ui.live.detail.RoomChatType
import com.lormetia.soda.ui.live.detail.RoomDetailMemberDialog
import com.lormetia.soda.ui.live.detail.RoomDetailSeatViewModel
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.ui.live.detail.RoomNoticePopup
import com.lormetia.soda.ui.live.bean.PublicScreenType
import com.lormetia.soda.ui.live.bean.RoomBackgroundBean
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomMuteSeat
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomUnMuteSeat
import com.lormetia.soda.ui.live.event.ClientEventTypeRoomUpdateMuteSeat
import com.lormetia.soda.ui.live.event.HostListChangedEvent
import com.lormetia.soda.ui.live.event.LoginUserInRoomDataRefreshed
import com.lormetia.soda.ui.live.event.NeedToastEvent
import com.lormetia.soda.ui.live.event.RoomBaseInfoUpdateEvent
import com.lormetia.soda.ui.live.event.RoomChatsCreatedEvent
import com.lormetia.soda.ui.live.event.RtmBaseEvent
import com.lormetia.soda.ui.live.event.SomeoneApplyToBeHostEvent
import com.lormetia.soda.ui.live.event.SomeoneInviteToBeHostEvent
import com.lormetia.soda.ui.live.event.UserRemovedFromHostEvent
import com.lormetia.soda.ui.live.gift.GiftFloatListAdapter
import com.lormetia.soda.ui.live.gift.LiveRoomGiftDialog
import com.lormetia.soda.ui.live.gift.LiveRoomGiftRankingDialog
import com.lormetia.soda.ui.live.music.RoomDetailMusicDialog
import com.lormetia.soda.ui.live.seat.RoomDetailSeatDialog
import com.lormetia.soda.ui.live.setting.RoomDetailBackgroundDialog
import com.lormetia.soda.ui.live.setting.RoomDetailInfoSettingDialog
import com.lormetia.soda.ui.live.setting.RoomDetailMoreSettingDialog
import com.lormetia.soda.ui.live.setting.RoomDetailPublicScreenImageDialog
import com.lormetia.soda.ui.live.setting.RoomDetailPublicScreenWordDialog
import com.lormetia.soda.ui.live.setting.RoomDetailReportDialog
import com.lormetia.soda.ui.live.setting.RoomDetailSettingViewModel
import com.lormetia.soda.ui.live.setting.RoomDetailSoundEffectDialog
import com.lormetia.soda.ui.live.viewmodel.LivePayViewModel
import com.lormetia.soda.ui.profile.account.live.LiveRechargeDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The voice room: mic seats, the chat, and the room's tools. Opened with the room id as the "id"
 * extra (deep links put it there too) and, when known, the join result as "room".
 */
class LiveDetailActivity : BaseActivity<RoomDetailViewModel>() {
    private var binding: LiveDetailLayoutBinding? = null
    private val micAdapter by lazy { LiveRoomMicUserAdapter(this) }
    private val chatAdapter = ChatAdapter()
    private val giftFloatAdapter by lazy { GiftFloatListAdapter(this) }
    private val seatViewModel by lazy { ViewModelProvider(this).get(RoomDetailSeatViewModel::class.java) }
    private val settingViewModel by lazy { ViewModelProvider(this).get(RoomDetailSettingViewModel::class.java) }
    private val payViewModel by lazy { ViewModelProvider(this).get(LivePayViewModel::class.java) }
    /** The live recharge; its pay buttons pay through the room's LivePayViewModel (1: WeChat Pay). */
    private val recharge by lazy {
        LiveRechargeDialog(this).also { dialog ->
            dialog.rechargeCallback = { wechat ->
                val amount = dialog.getRechargeAmount().toFloat()
                when {
                    amount <= 0 -> ToastUtils.showShort(this, "请选择充值金额")
                    wechat == 1 -> payViewModel.payByWechat(this, amount)
                    else -> payViewModel.payByAlipay(this, amount)
                }
                dialog.reset()
            }
        }
    }
    private val screenAdapter by lazy { PublicScreenBannerAdapter(this) }
    /** 礼物榜: one sheet, shown again on each tap (its layout's ranking fragment stays with the activity). */
    private val ranking by lazy { LiveRoomGiftRankingDialog(this) }
    private var roomId: String? = null
    private var ownerFollowed = false
    private var pendingMute: Boolean? = null

    private val volumeHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            speakers?.let { seatViewModel.audioVolumeRelay.accept(Pair(totalVolume, it)) }
        }
    }

    // RTM callbacks arrive off the main thread, so each one is handled on the UI thread.
    private val roomListener = object : RtmEventListener() {
        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
            runOnUiThread { onRoomEvent(RtmMessageUtil.parseRtmEvent(message?.text)) }
        }

        override fun onPeerMessageReceived(message: RtmMessage?, peerId: String?) {
            runOnUiThread { onRoomEvent(RtmMessageUtil.parseRtmEvent(message?.text)) }
        }

        override fun onMemberJoined(member: RtmChannelMember?) {
            val userId = member?.userId?.toIntOrNull() ?: return
            runOnUiThread {
                viewModel.fetchLiveUser(userId) { user -> user?.let { MemberJoinChatAction(this@LiveDetailActivity).invoke(it) } }
                GlobalScope.launch(Dispatchers.Main) { refreshRoomAfterJoin() }
            }
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
            GlobalScope.launch(Dispatchers.Main) { refreshRoomAfterLeave() }
        }

        // Each attribute is a user's mic state: key the room user id, value "true" when muted.
        override fun onAttributesUpdated(attributeList: MutableList<RtmChannelAttribute>?) {
            runOnUiThread {
                attributeList?.forEach { attr ->
                    attr.key?.toIntOrNull()?.let { viewModel.userMicMuteMap[it] = attr.value == "true" }
                }
                micAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(this, R.layout.live_detail_layout)
        return binding?.root
    }

    override fun initView() {
        RtmManager.initialize(applicationContext)
        RtcManager.initialize(applicationContext)
        RoomManager.register()
        RoomManager.init()
        RtcManager.addEventHandler(volumeHandler)
        RtmManager.addListener(roomListener)
        val b = binding ?: return
        b.micRecyclerView.layoutManager = GridLayoutManager(this, 4)
        b.micRecyclerView.adapter = micAdapter
        // 玩法公屏's pictures turn as a banner, their page marked below it.
        b.publicScreenBanner.adapter = screenAdapter
        b.publicScreenBanner.setLifecycleOwner(this)
        b.publicScreenBanner.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = b.dashPointView.onPageSelected(position)
        })
        b.chatRecyclerView.layoutManager = LinearLayoutManager(this)
        b.chatRecyclerView.adapter = chatAdapter
        // A gift given from the gift sheet floats in over the room, from the local user to its receiver.
        b.giftFloatList.layoutManager = LinearLayoutManager(this)
        b.giftFloatList.adapter = giftFloatAdapter
        giftFloatAdapter.recyclerView = b.giftFloatList
        viewModel.onGoodsCallback = { user, goods -> giftFloatAdapter.sendGift(viewModel.localUser, user, goods) }
        // Back keeps the room joined (the mini bar shows it); exit leaves it.
        b.backBtn.setOnClickListener { finish() }
        b.exitBtn.setOnClickListener {
            RoomManager.leaveRoom()
            finish()
        }
        b.onlineCount.setOnClickListener { RoomDetailMemberDialog(this).show() }
        b.noticeText.setOnClickListener {
            val notice = viewModel.joinRoom?.room?.desc
            if (!notice.isNullOrEmpty()) RoomNoticePopup(this).showNotice(b.noticeText, notice)
        }
        b.followBtn.setOnClickListener {
            val owner = viewModel.joinRoom?.room?.owner ?: return@setOnClickListener
            viewModel.toggleFollow(owner, ownerFollowed, 0) { followed, _ ->
                ownerFollowed = followed
                owner.user?.is_followed = followed
                refreshFollow()
            }
        }
        b.sendBtn.setOnClickListener { sendChat() }
        // Mutes or unmutes the user's own mic; a seat the owner banned (禁麦) stays muted.
        b.micBtn.setOnClickListener { viewModel.toggleMic(viewModel.micToggleRelay.value != true || viewModel.isMicMuted()) }
        // Off a seat and not invited, asking for one is sent to the owner; the sheet lists the
        // requests to the owner and the invitations to the others.
        b.seatBtn.setOnClickListener {
            val onSeat = viewModel.localUser?.roomUser?.userInRoomData?.roleState?.isHost == true
            if (!viewModel.isOwnerOrAdmin() && !onSeat && viewModel.events.none { it is SomeoneInviteToBeHostEvent }) {
                viewModel.loadJoinedRoom { ToastUtils.showShort(this, "已申请上麦，等待房主同意") }
            }
            RoomDetailSeatDialog(this).show()
        }
        b.musicBtn.setOnClickListener { RoomDetailMusicDialog(this).show() }
        b.soundEffectBtn.setOnClickListener { RoomDetailSoundEffectDialog(this).show() }
        b.giftBtn.setOnClickListener { LiveRoomGiftDialog(this).show() }
        b.rankBtn.setOnClickListener { ranking.show() }
        b.moreBtn.setOnClickListener { RoomDetailMoreSettingDialog(this).show() }
        settingViewModel.saveCallback = { RoomDetailInfoSettingDialog(this).show() }
        settingViewModel.updateCallback = { RoomDetailBackgroundDialog(this).show() }
        // The user card's 举报.
        settingViewModel.liveUserCallback = { RoomDetailReportDialog(this).showUserReport(it) }
        // 玩法公屏: 文字公屏, and 图片公屏 in a room that shows pictures, open their editors.
        settingViewModel.cancelCallback = { RoomDetailPublicScreenWordDialog(this).show() }
        settingViewModel.uploadCallback = {
            viewModel.joinRoom?.room?.roomMainScreen?.let { settingViewModel.publicScreenRelay.accept(it) }
            screenImages().show()
        }
        // 房间设置's 保存: its rows saved themselves, the room is loaded again; 注销房间 is the more menu's 注销.
        settingViewModel.submitCallback = { LiveDataBus.get().with("ROOM_INFO_REFRESH").postValue(true) }
        settingViewModel.deleteCallback = { RoomDetailMoreSettingDialog(this).closeRoom() }
        // 赠送 short of coins, and the gift sheet's 充值: the live recharge, the cost of the gifts as its target.
        payViewModel.successCallback = { cost -> recharge.showForBubble(cost) }
        // 房间背景 lists these; the room shows the one picked.
        settingViewModel.loadBackgrounds(this)
        settingViewModel.backgroundRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .subscribe { ImageLoader.load(this, binding?.roomBackground, it.url, centerCrop = true) }
        // A room setting saved: the room is loaded again.
        LiveDataBus.get().with("ROOM_INFO_REFRESH").observe(this) {
            roomId?.let { id -> viewModel.loadRoomDetail(id) { refreshRoomInfo() } }
        }
        // The user card's 禁麦 and 解除禁麦; the seat shows the ban at once.
        seatViewModel.userClickCallback = { RtmMessageUtil.sendMuteSeat(it); micAdapter.notifyDataSetChanged() }
        seatViewModel.userLongClickCallback = { RtmMessageUtil.unmuteSeat(it); micAdapter.notifyDataSetChanged() }
        // Closing the room from the more menu leaves it here too.
        viewModel.pendingAction = {
            RoomManager.leaveRoom()
            finish()
        }

        viewModel.joinResult.observe(this) { code ->
            if (code < 0) {
                ToastUtils.showShort(this, "加入房间失败")
                finish()
            } else {
                pendingMute?.let { viewModel.toggleMic(it) }
                pendingMute = null
                refreshRoomInfo()
                viewModel.loadChatPage(true)
            }
        }
        viewModel.refreshSignal.observeOn(AndroidSchedulers.mainThread()).subscribe { showSeats() }
        viewModel.chatListRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { chatAdapter.setChats(it) }
        viewModel.chatRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { addChatMessage(it) }
    }

    override fun initData() {
        roomId = intent.getStringExtra("id")
        val room = intent.getSerializableExtra("room") as? JoinRoom
        val id = roomId ?: room?.room?.id?.toString()
        if (id == null) {
            finish()
            return
        }
        roomId = id
        val current = RoomManager.currentRoom
        when {
            // Back into the room already joined: nothing to join again.
            current != null && current.room?.id?.toString() == id -> {
                viewModel.joinRoom = current
                viewModel.localUser = current.joiner
                viewModel.isOwner = current.joiner?.roomUser?.roomUserId == current.room?.owner?.roomUser?.roomUserId
                refreshRoomInfo()
                viewModel.loadChatPage(true)
            }
            // A join result already in hand (a room just created) is joined with its tokens.
            room?.rtcToken != null -> {
                viewModel.joinRoom = room
                viewModel.loadRoom(id, true)
            }
            else -> viewModel.loadRoom(id, false)
        }
    }

    /**
     * Shows the room's header and asks for its users again; the seats follow on refreshSignal.
     */
    fun refreshRoomInfo() {
        val room = viewModel.joinRoom?.room ?: return
        binding?.run {
            roomName.text = room.name
            roomIdText.text = "ID ${room.id}"
            onlineCount.text = "在线 ${room.roomStat?.totalUserCount ?: 1}"
            noticeText.visibility = if (room.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            followBtn.visibility = if (viewModel.isOwner) View.GONE else View.VISIBLE
            musicBtn.visibility = if (viewModel.isOwner) View.VISIBLE else View.GONE
            // The public screen saved in 玩法公屏: its text, or its pictures.
            val screen = room.roomMainScreen
            val text = screen?.announcement.takeIf { screen?.roomMainScreenTyp == PublicScreenType.ROOM_MAIN_SCREEN_TYP_TEXT }
            publicScreenText.text = text
            publicScreenText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            val pictures = screen?.bgUrls.takeIf { screen?.roomMainScreenTyp == PublicScreenType.ROOM_MAIN_SCREEN_TYP_IMAGES }.orEmpty()
            screenAdapter.replaceItems(pictures)
            publicScreenBanner.visibility = if (pictures.isEmpty()) View.GONE else View.VISIBLE
            dashPointView.setPointCount(if (pictures.size > 1) pictures.size else 0)
        }
        settingViewModel.backgroundRelay.accept(RoomBackgroundBean(room.backgroundImgUrls?.firstOrNull()))
        ownerFollowed = room.owner?.user?.is_followed ?: false
        refreshFollow()
        viewModel.refreshRoomInfo()
    }

    fun addChatMessage(chat: RoomChat) {
        chatAdapter.addChat(chat)
        binding?.chatRecyclerView?.scrollToPosition(chatAdapter.itemCount - 1)
    }

    private fun refreshFollow() {
        binding?.followBtn?.text = if (ownerFollowed) "已关注" else "关注"
    }

    private fun showSeats() {
        micAdapter.setData(viewModel.liveUsers.filterNotNull())
        viewModel.joinRoom?.room?.roomStat?.let { binding?.onlineCount?.text = "在线 ${it.totalUserCount}" }
    }

    private fun sendChat() {
        val input = binding?.chatInput ?: return
        val content = input.text.toString().trim()
        if (content.isEmpty()) return
        viewModel.sendChatMessage(content, arrayOf(), {
            input.setText("")
        }, {
            ToastUtils.showShort(this, "发送失败")
        })
    }

    private fun onRoomEvent(event: RtmBaseEvent?) {
        when (event) {
            is RoomChatsCreatedEvent -> event.chat?.let { addChatMessage(it) }
            is NeedToastEvent -> event.toastContent?.let { ToastUtils.showShort(this, it) }
            is HostListChangedEvent, is UserRemovedFromHostEvent -> refreshRoomInfo()
            is RoomBaseInfoUpdateEvent -> roomId?.let { viewModel.loadRoomDetail(it, RoomBaseRefreshAction(this)) }
            is LoginUserInRoomDataRefreshed -> {
                viewModel.updateLocalUser(event.liveUser)
                refreshRoomInfo()
            }
            // Seat requests (to the owner) and invitations wait in the 麦位 sheet.
            is SomeoneApplyToBeHostEvent, is SomeoneInviteToBeHostEvent -> {
                viewModel.events.add(event)
                viewModel.countLiveData.value = viewModel.events.size
            }
            is ClientEventTypeRoomMuteSeat, is ClientEventTypeRoomUnMuteSeat -> {
                // The ban stays in micStatusMap (isMicMuted) until its lift.
                if (event is ClientEventTypeRoomMuteSeat) viewModel.micStatusMap[event.room_user_id] = true
                else viewModel.micStatusMap.remove((event as ClientEventTypeRoomUnMuteSeat).room_user_id)
                // A ban (or its lift) kept while the user was away arrives at the RTM login, before the join is done: it waits for it.
                if (viewModel.localUser == null) pendingMute = event is ClientEventTypeRoomMuteSeat
                else viewModel.toggleMic(event is ClientEventTypeRoomMuteSeat)
            }
            // The room's bans in full (屏蔽状态).
            is ClientEventTypeRoomUpdateMuteSeat -> {
                viewModel.micStatusMap = event.map ?: HashMap()
                micAdapter.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    /** Pictures picked for the public screen (图片公屏) go to its editor. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = MediaSelector.getResultMedia(data)?.map { it.filePath }
        if (requestCode != MediaSelector.REQUEST_CODE || resultCode != MediaSelector.RESULT_CODE || picked.isNullOrEmpty()) return
        settingViewModel.publicScreenRelay.accept(
            RoomPublicScreenBean(ArrayList(picked), roomMainScreenTyp = PublicScreenType.ROOM_MAIN_SCREEN_TYP_IMAGES))
        screenImages().show()
    }

    private var screenImageDialog: RoomDetailPublicScreenImageDialog? = null

    /** The public screen's picture editor, one a room. */
    private fun screenImages(): RoomDetailPublicScreenImageDialog =
        screenImageDialog ?: RoomDetailPublicScreenImageDialog(this).also { screenImageDialog = it }

    override fun onDestroy() {
        RtmManager.removeListener(roomListener)
        RtcManager.removeEventHandler(volumeHandler)
        binding?.giftFloatList?.adapter = null
        super.onDestroy()
    }

    /**
     * One line a chat: "name: text", or a note for joins, follows and gifts (who gave what to whom).
     */
    class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val chats = ArrayList<RoomChat>()

        /** The page replaces the list; the chats heard from the channel meanwhile and not in the page stay after it. */
        fun setChats(list: List<RoomChat>) {
            val heard = chats.filter { chat -> list.none { it.id == chat.id } }
            chats.clear()
            chats.addAll(list)
            chats.addAll(heard)
            notifyDataSetChanged()
        }

        fun addChat(chat: RoomChat) {
            chats.add(chat)
            notifyItemInserted(chats.size - 1)
        }

        override fun getItemCount() = chats.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text.setPadding(0, 6, 0, 6)
            text.setTextColor(Color.WHITE)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chat = chats[position]
            val name = chat.from?.user?.nickname ?: ""
            (holder.itemView as TextView).text = when (chat.chatType) {
                RoomChatType.ROOM_CHAT_JOIN -> "$name 进入了房间"
                RoomChatType.CHAT_TYPE_FOLLOW -> "$name 关注了房主"
                RoomChatType.CHAT_TYPE_REWARD -> chat.chatExtra?.rewardOrder?.run {
                    "${rewardUser?.user?.nickname ?: ""} 送给 ${rewardedUser?.user?.nickname ?: ""} ${rewardGoods?.name ?: ""} x$goodsCount"
                } ?: ""
                else -> "$name: ${chat.content ?: ""}"
            }
        }
    }

    companion object {
        /**
         * Opening another room than the one joined asks first; confirming releases the joined
         * room (LaunchRoomClickListener) and comes back here.
         */
        fun launch(context: Context, roomId: String?, room: JoinRoom? = null, replace: Boolean = false) {
            if (roomId == null) return
            val current = RoomManager.currentRoom
            if (current != null && current.room?.id?.toString() != roomId && context is Activity) {
                DialogUtils.showDialog(context, false, "", "进入新的房间将离开当前房间，确定进入吗?", "取消", "确定",
                    LaunchRoomClickListener(context, roomId, room, replace))
                return
            }
            launchRoom(context, roomId, room, replace)
        }

        /**
         * With replace, the calling screen gives its place to the room.
         */
        fun launchRoom(context: Context, roomId: String?, room: JoinRoom? = null, replace: Boolean = false) {
            val intent = Intent(context, LiveDetailActivity::class.java)
            intent.putExtra("id", roomId)
            room?.let { intent.putExtra("room", it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if (replace && context is Activity && !context.isFinishing) context.finish()
        }

        fun saveAndStart(context: Context, roomId: String, room: JoinRoom?) {
            launch(context, roomId, room)
        }
    }
}
