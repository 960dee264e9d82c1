/*
 * A bottom sheet offering a seat count from 1 to 7 on a non-cyclic picker wheel. It logs a page
 * view each time it is shown. The wheel is styled once in init, and the sheet cannot be dragged.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailInfoSeatCountFragmentBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailSeatCountDialog(context: Context) : BaseBottomSheetDialog(context, R.style.Theme_BottomSheetDialog) {
    private val settingViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }
    /**
     * Activity-scoped, shared with the room screen; show() reads joinRoom from it to build the
     * page-view map.
     */
    val roomViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }
    private var binding: RoomDetailInfoSeatCountFragmentBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_info_seat_count_fragment, null)
        setContentView(view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            })
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // With dragging off but cancelable on, the sheet closes through the back button or a tap
        // outside rather than a swipe.
        behavior.isDraggable = false
        behavior.skipCollapsed = true
        binding?.run {
            // Items are strings, so index 0 holds "1" and a selected index n stands for n + 1
            // seats.
            seatCountWheel.adapter = ArrayWheelAdapter(listOf("1", "2", "3", "4", "5", "6", "7"))
            seatCountWheel.setTextColorCenter(ContextCompat.getColor(context,R.color.white))
            seatCountWheel.setTextColorOut(ContextCompat.getColor(context, R.color.colorAlpha60))
            seatCountWheel.setTextSize(24f)
            seatCountWheel.setAlphaGradient(true)
            // Non-cyclic, so scrolling stops at 1 and 7 instead of wrapping around.
            seatCountWheel.setCyclic(false)
        }
    }

    /**
     * Every call logs a page view, including repeat shows of the same instance.
     */
    override fun show() {
        super.show()
        QsAppLogWrapper.instance.onPageView("房间 - 房间设置 - 麦位数量", QsAppLogWrapper.instance.
        buildRoomMap(roomViewModel.joinRoom?.room))
    }
}
