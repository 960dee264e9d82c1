/*
 * Shows a bottom sheet for the room's seat mode, built from a data-bound layout that is inflated
 * and bound in the constructor. The enable and disable buttons push true or false into the loading
 * relay of the activity-scoped RoomDetailSettingViewModel. The dialog's own subscription to that
 * relay shows or hides the progress bar, so any other writer to the same relay also drives this
 * spinner. Showing the dialog logs a page view tagged with the currently joined room.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailInfoSeatModeFragmentBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailSeatModeDialog(context: Context) : BaseBottomSheetDialog(context, R.style.DialogBottomSheet) {
    /**
     * Resolved lazily from the hosting activity, so every dialog in that activity shares one
     * instance; if the context is not an AppCompatActivity, the first access throws
     * ClassCastException.
     */
    val settingViewModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }
    val roomViewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    private var binding: RoomDetailInfoSeatModeFragmentBinding? = null

    init {
        val contentView = View.inflate(context, R.layout.room_detail_info_seat_mode_fragment, null)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }
        setContentView(contentView, layoutParams)
        binding = DataBindingUtil.bind(contentView)
        setCancelable(true)
        // Dragging the sheet down hides it directly instead of stopping at the collapsed height.
        behavior.setSkipCollapsed(true)
        binding?.run {
            // BehaviorRelay replays its latest value on subscribe, so the bar starts in the
            // current state (hidden by default, since the relay starts at false).
            settingViewModel.getLoading().subscribe { updateLoading(this, it) }

            enableBtn.setOnClickListener {
                settingViewModel.getLoading().accept(true)
            }
            disableBtn.setOnClickListener {
                settingViewModel.getLoading().accept(false)
            }
        }
    }

    private fun updateLoading(binding: RoomDetailInfoSeatModeFragmentBinding, show: Boolean) {
        if (show)
            binding.progressBar.visibility = View.VISIBLE
        else
            binding.progressBar.visibility = View.GONE
    }

    override fun show() {
        super.show()
        val roomDetail = roomViewModel.joinRoom
        // joinRoom may be null, in which case null is passed as the room to buildRoomMap.
        QsAppLogWrapper.instance.onPageView("房间 - 房间设置 - 上麦模式", QsAppLogWrapper.instance.buildRoomMap(roomDetail?.room))
    }
}
