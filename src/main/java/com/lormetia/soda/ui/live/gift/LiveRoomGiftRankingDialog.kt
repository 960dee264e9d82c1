/*
 * Shows the gift ranking as a bottom sheet fixed at 80% of the screen height, using the same
 * RoomDetailViewModel and GiftViewModel instances as the hosting activity. The ranking is
 * requested for the joined room's id each time the dialog is shown, and again whenever
 * GiftViewModel's roomChatSubject emits. Tapping the list container closes the sheet.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailGiftListDialogBinding
import com.lormetia.soda.ui.live.detail.GiftViewModel
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LiveRoomGiftRankingDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.BaseDialog) {

    /**
     * Scoped to the activity, so the dialog must be created with an AppCompatActivity context or
     * the first access throws ClassCastException.
     */
    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
            .get(RoomDetailViewModel::class.java)
    }

    val giftViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
            .get(GiftViewModel::class.java)
    }

    private var binding: RoomDetailGiftListDialogBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_gift_list_dialog, null)
        // The height is computed once, at construction; for example, a 2000 px screen gives a 1600
        // px sheet.
        val bottomSheetLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getScreenHeight(context) * 0.8f).toInt()
        )
        bottomSheetLp.gravity = Gravity.BOTTOM
        setContentView(view, bottomSheetLp)
        binding = DataBindingUtil.bind(view)

        setCancelable(true)
        // The sheet skips the collapsed state when it is hidden.
        behavior.skipCollapsed = true

        binding?.listContainer?.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        // Subscribed once in init, so each emission triggers a reload whether or not the dialog is
        // showing; a missing joinRoom or room makes the id argument the string "null".
        giftViewModel.roomChatSubject.subscribe {
            giftViewModel.loadRanking(viewModel.joinRoom?.room?.id.toString())
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Reports the sheet as not draggable to BaseBottomSheetDialog.
     */
    override fun isDraggable(): Boolean {
        return false
    }

    override fun show() {
        super.show()
        // The page view is logged only after the sheet is on screen, and before the ranking load
        // starts.
        QsAppLogWrapper.instance.onPageView("房间 - 礼物榜", QsAppLogWrapper.instance.buildRoomMap(viewModel.joinRoom?.room))
        giftViewModel.loadRanking(viewModel.joinRoom?.room?.id.toString())
    }
}
