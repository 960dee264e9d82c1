/*
 * A bottom-sheet dialog where the user picks room members and one gift and sends the gift to them.
 * The member adapter's selectionRelay and the gift adapter's giveGiftRelay feed a combineLatest
 * that enables the give button. The give button passes the selected members and the relay's
 * current gift to giftViewModel.sendGiftToUsers. It forwards each sent gift to the room view model
 * and closes the dialog when the send finishes. show() rebuilds the member list and its default
 * selection before every display, and the balance text is fetched on show and after each payment.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomDetailGiftDialogBinding
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.detail.GiftViewModel
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.ui.live.viewmodel.LivePayViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * 直播间礼物弹窗
 */
class LiveRoomGiftDialog(context: Context): BaseBottomSheetDialog(context,
    R.style.LiveBottomSheetDialog
) {

    private val memberAdapter by lazy { LiveRoomGiftSelectMemberAdapter(context) }

    private val giftAdapter by lazy { LiveRoomGiftAdapter(context) }

    // ViewModel
    private val viewModel by lazy {
        // All three view models are scoped to the host activity, so the dialog shares their state
        // with the room screen. The cast throws unless the context is an AppCompatActivity.
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    // 礼物VM
    private val giftViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(GiftViewModel::class.java)
    }

    // 支付VM
    private val payViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(LivePayViewModel::class.java)
    }

    //相对应的视图绑定关联
    var binding: RoomDetailGiftDialogBinding? = null
        private set

    init {
        val view: View = View.inflate(context, R.layout.room_detail_gift_dialog, null);
        setContentView(view)
        binding = DataBindingUtil.bind(view)
        setCancelable(true) //点击外部可被关闭
        // When the sheet is dragged down it goes straight to hidden and never stops in the
        // collapsed state.
        behavior.setSkipCollapsed(true)

        // The member list is reloaded whenever the room view model signals a refresh.
        viewModel.refreshSignal.observeOn(AndroidSchedulers.mainThread()).subscribe {
            memberAdapter.setDataList(viewModel.liveUsers)
        }
        binding?.let { bind ->

            bind.memberList.adapter = memberAdapter
            bind.memberList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            bind.selectAllButton.setOnClickListener {
                // Select-all works as a toggle. With 3 members and 1 selected it selects all 3;
                // with 3 of 3 selected it clears them.
                if (memberAdapter.selectedMembers.size != memberAdapter.getDataList().size) {
                    memberAdapter.selectedMembers.clear()
                    memberAdapter.selectedMembers.addAll(memberAdapter.getDataList())
                }
                else {
                    memberAdapter.selectedMembers.clear()
                }
                // Emitting the set lets the background, the member items and the give button
                // follow the change.
                memberAdapter.selectionRelay.accept(memberAdapter.selectedMembers)
            }

            memberAdapter.selectionRelay.subscribe {
                updateSelectAllBackground(bind)
                memberAdapter.notifyDataSetChanged()
            }

            // The give button is enabled only when at least one member is selected. Nothing is
            // emitted until both relays have a value, so the button keeps its layout state until a
            // gift is tapped.
            Observable.combineLatest(memberAdapter.selectionRelay, giftAdapter.giveGiftRelay) { selectedMembers, giftGoods ->
                bind.giftGiveButton.isEnabled = selectedMembers.isNotEmpty() && giftGoods != null
            }.subscribe()

            bind.giftList.adapter = giftAdapter
            bind.giftList.layoutManager = GridLayoutManager(context, 4)

            giftViewModel.loadGoods()
            // The gift grid is filled whenever the view model delivers the goods list through this
            // callback.
            giftViewModel.goodsListCallback = {
                giftAdapter.setDataList(it)
            }

            bind.giftGiveButton.throttleClicks(200L).subscribe {
                QsAppLogWrapper.onEventRoomGift("room_give_gift_click", viewModel.joinRoom?.room, memberAdapter.selectedMembers, giftAdapter.giveGiftRelay.getValue())
                // Every user the gift is sent to gets a copy of the event with goodsCount set to 1
                // before it reaches the room callback. When the send finishes, success is logged
                // and the dialog is dismissed. A shortfall in funds is handed to the pay view
                // model's callback.
                giftViewModel.sendGiftToUsers(memberAdapter.selectedMembers, giftAdapter.giveGiftRelay.getValue(), onGiftSent = {user, goods ->
                    goods.goodsCount = 1
                    viewModel.onGoodsCallback?.invoke(user, goods)
                }, onFinished = {
                    QsAppLogWrapper.onEventRoomGift("room_give_gift_success", viewModel.joinRoom?.room, memberAdapter.selectedMembers, giftAdapter.giveGiftRelay.getValue())
                    dismiss()
                }, onInsufficientFunds = {
                    payViewModel.successCallback?.invoke(it)
                })
            }

            bind.zeroGiftButton.setOnClickListener {
                // This button calls the same pay callback with 0.
                payViewModel.successCallback?.invoke(0)
            }

            // After each payment result, the balance shown in the dialog is fetched again.
            payViewModel.payResults.observeOn(AndroidSchedulers.mainThread()).subscribe {
                refreshRechargeBubble()
            }
        }
    }
    override fun isFullScreen() = false
    override fun peekHeight(): Int {
        // The sheet peeks at 48% of the screen height, so a 2000 px screen gives 960.
        return (ScreenUtils.getScreenHeight(context) * 0.48f).toInt()
    }

    private fun refreshRechargeBubble() {
        // If the account comes back null, the balance text stays as it was.
        SodaApi2.getLiveAccount().map { it.account }.subscribe { account ->
            account?.let { user ->
                binding?.rechargeBubbleText?.text = user.rechargeBubble.toString()
            }
        }
    }

    fun updateSelectAllBackground(bind: RoomDetailGiftDialogBinding) {
        // An empty member list also counts as all selected, because 0 equals 0.
        if (memberAdapter.selectedMembers.size == memberAdapter.getDataList().size) {
            bind.selectAllView.background = ContextCompat.getDrawable(context, R.drawable.live_macaron_gradient)
        }
        else {
            bind.selectAllView.background = ContextCompat.getDrawable(context, R.drawable.home_topic_select_background)
        }
    }

    override fun show() {
        // The order matters here. The member list is loaded first because the default selection
        // walks the adapter's data.
        memberAdapter.setDataList(viewModel.liveUsers)
        memberAdapter.selectedMembers.clear()

        // 默认选中发言中的成员和房主
        memberAdapter.getDataList().forEach { member ->
            val shouldSelected = member?.roomUser?.userInRoomData?.liveState?.isSpeak == true && member?.user?.user_id != AppContext.getInstance().source
                    || member?.roomUser?.roomUserId == viewModel.joinRoom?.room?.owner?.roomUser?.roomUserId
            if (shouldSelected) {
                memberAdapter.selectedMembers.add(member)
            }
        }

        // The emission comes after the default selection so the background, the items and the give
        // button reflect it before the sheet appears.
        memberAdapter.selectionRelay.accept(memberAdapter.selectedMembers)

        refreshRechargeBubble()
        QsAppLogWrapper.addPageView("房间 - 礼物", QsAppLogWrapper.buildRoomParams(viewModel.joinRoom?.room))

        super.show()
    }


}
