/*
 * Shows a bottom sheet of room actions laid out five to a row, with the actions chosen by the
 * viewer's role each time it opens. show() builds the list from the current RoomDetailViewModel,
 * and the adapter runs each entry's click lambda when it is tapped. Both view models are fetched
 * from the host activity, so the context must be an AppCompatActivity, and state such as joinRoom
 * and the callbacks is shared with the rest of the room screen.
 */
package com.lormetia.soda.ui.live.setting

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailMoreSettingDialogBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.ui.live.bean.WarnMethodTyp
import com.lormetia.soda.ui.live.bean.WarnType
import com.lormetia.soda.ui.profile.account.live.LiveAccountActivity
import com.lormetia.soda.ui.share.live.ShareLiveBottomDialog
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailMoreSettingDialog(context: Context) : BaseBottomSheetDialog(context, R.style.bottom_sheet_dialog_style) {
    val adapter = RoomDetailMoreAdapter(context)
    /**
     * Activity-scoped, so saveCallback and updateCallback are whatever the room screen last set;
     * if either is null, its item only closes this sheet.
     */
    val infoViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }

    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }
    var binding: RoomDetailMoreSettingDialogBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_more_setting_dialog, null)
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM

        setContentView(view, layoutParams)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)

        // Skipping the collapsed state makes the sheet go straight between expanded and hidden.
        behavior.setSkipCollapsed(true)

        binding?.let {
            it.recyclerView.layoutManager = GridLayoutManager(context, 5)
            it.recyclerView.adapter = adapter
            // The adapter hands back the tapped bean; an entry with a null click does nothing.
            adapter.itemClickListener = { bean ->
                bean.click?.invoke()
            }
            // frameLayout acts as a dismiss area.
            it.frameLayout.setOnClickListener { onCancelClick(this) }
        }
    }

    override fun show() {
        super.show()
        QsAppLogWrapper.instance.run {
            // A page view is logged on every show, even when joinRoom or its room is null.
            onPageView("房间 - 更多", buildRoomMap(viewModel.joinRoom?.room))
        }
        // The list is rebuilt on every show, so role changes apply the next time it opens. For
        // example, an owner who is also a super admin gets 6 + 3 = 9 entries, which fill two rows
        // of the five-column grid.
        val list: ArrayList<RoomMoreSettingBean> = if (!viewModel.isOwner) {
            arrayListOf(accountItem, shareRoomItem, reportItem)
        } else {
            arrayListOf(publicScreenItem, roomSettingItem, backgroundItem, accountItem, shareRoomItem, closeItem)
        }
        if (viewModel.isSuperAdmin) {
            // 房间警告
            list.add(warnRoomItem)
            // 房间封禁
            list.add(banItem)
            // 警告记录
            list.add(warnListItem)
        }

        adapter.setItems(list)
    }

    private fun onCancelClick(view: RoomDetailMoreSettingDialog) {
        view.dismiss()
    }

    /**
     * The item vals are initialized after the init block runs, so only show() and click handlers
     * may use them, never init.
     */
    private val shareRoomItem = RoomMoreSettingBean(3, "分享房间", R.drawable.icon_room_share) {
        viewModel.joinRoom?.room?.let {
            ShareLiveBottomDialog(context, it).show()
        }
    }

    private val closeItem = RoomMoreSettingBean(6, "注销", R.drawable.room_more_setting_icon_close) { closeRoom() }

    /** 注销, and 房间设置's 注销房间: asks, then destroys the room. */
    fun closeRoom() {
        // If binding is null, no confirmation appears and nothing happens.
        binding?.root?.context?.let { rootContext ->
            val activity = rootContext as Activity
            DialogUtils.showDialog(
                activity,
                false,
                "",
                "注销房间其他用户将被移出房间，确定注销吗?",
                "确定", "取消",
                object : ConfirmDialog.EmptyDialogClickListener() {
                    // The destroy path runs from this callback: it dismisses the sheet, notifies
                    // with the room id (an empty string when there is no room), then logs the
                    // event.
                    override fun onNegativeClick(view: View) {
                        dismiss()
                        viewModel.notifyRoomClosed(viewModel.joinRoom?.room?.id?.toString() ?: "")
                        QsAppLogWrapper.instance.onEventRoom("room_destory_success", viewModel.joinRoom?.room)
                    }
                })
        }
    }

    /**
     * Dismissing first keeps the next dialog from stacking over this sheet. roomSettingItem and
     * backgroundItem do the same.
     */
    private val publicScreenItem = RoomMoreSettingBean(0, "玩法公屏", R.drawable.icon_public_screen) {
        dismiss()
        RoomDetailPublicScreenSettingDialog(context).show()
    }

    private val roomSettingItem = RoomMoreSettingBean(1, "房间设置", R.drawable.icon_room_setting) {
        dismiss()
        infoViewModel.saveCallback?.invoke()
    }

    /**
     * Unlike the owner items, this and the report item leave the sheet open behind what they
     * launch.
     */
    private val accountItem = RoomMoreSettingBean(2, "我的账户", R.drawable.icon_my_account) {
        LiveAccountActivity.start(context)
    }

    private val reportItem = RoomMoreSettingBean(4, "举报", R.drawable.room_report_icon) {
        RoomDetailReportDialog(context).showRoomReport()
    }

    private val warnRoomItem = RoomMoreSettingBean(6, "警告", R.drawable.room_report_icon) {
        RoomInfoWarnInputDialog(context, null, WarnMethodTyp.NOTIFICATION_METHOD_TYP_ALERT,
            WarnType.NOTIFICATION_TARGET_TYPE_ROOM).show()
    }

    private val warnListItem = RoomMoreSettingBean(8, "警告记录", R.drawable.room_report_icon) {
        RoomInfoWarnListDialog(context).show()
    }

    /**
     * Uses the same dialog as warnRoomItem, with the trailing true as the only difference.
     */
    private val banItem = RoomMoreSettingBean(7, "封禁", R.drawable.room_report_icon) {
        RoomInfoWarnInputDialog(context, null, WarnMethodTyp.NOTIFICATION_METHOD_TYP_ALERT,
            WarnType.NOTIFICATION_TARGET_TYPE_ROOM, true).show()
    }

    private val backgroundItem = RoomMoreSettingBean(5, "房间背景", R.drawable.icon_more_background) {
        dismiss()
        infoViewModel.updateCallback?.invoke()
    }
}
