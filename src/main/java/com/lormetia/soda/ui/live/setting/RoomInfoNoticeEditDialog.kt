package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomInfoWarnInputFragmentBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel

/**
 * Bottom sheet that edits the room's notice (at most 200 characters), in the warning input's layout.
 */
class RoomInfoNoticeEditDialog(context: Context) : BaseBottomSheetDialog(context, R.style.custom_bottomSheetDialog) {
    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    val viewSettingModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }

    private var binding: RoomInfoWarnInputFragmentBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_info_warn_input_fragment, null)
        setContentView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
        })
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        behavior.skipCollapsed = true
        binding?.apply {
            roomDetailDialogTitle.text = "房间公告"
            roomNotice.hint = "请输入房间公告"
            roomNotice.textChanges().subscribe {
                warnCountText.text = maxOf(200 - it.length, 0).toString()
                // Only a changed, non-empty text within the limit can be saved.
                roomSaveButton.isEnabled = it.isNotEmpty() && it.length <= 200 && it.toString() != viewModel.joinRoom?.room?.desc
                roomSaveButton.alpha = if (roomSaveButton.isEnabled) 1f else 0.2f
            }
            roomSaveButton.throttleClicks().subscribe {
                val room = viewModel.joinRoom?.room ?: return@subscribe
                val text = roomNotice.text.toString()
                viewSettingModel.updateRoomSettings(room.id.toString(), description = text) {
                    room.desc = text
                }
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        binding?.roomNotice?.setText(viewModel.joinRoom?.room?.desc)
    }
}
