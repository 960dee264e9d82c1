/*
 * Shows a bottom-sheet settings menu for a live room. Each row closes the sheet and then either
 * opens its own editor dialog or invokes a callback stored on the shared
 * RoomDetailSettingViewModel. Both view models come from the hosting activity's ViewModelProvider,
 * so this dialog shares state with the rest of that activity. show() refills the name, type and
 * notice labels from whatever joinRoom holds at that moment.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailInfoSettingFragmentBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailInfoSettingDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.BottomDialog) {
    private var binding: RoomDetailInfoSettingFragmentBinding?

    val settingViewModel: RoomDetailSettingViewModel by lazy {
        // The cast throws if the dialog was built with a non-activity context. Using the
        // activity's store lets this dialog read the submit and delete callbacks the activity
        // registered.
        ViewModelProvider(context as AppCompatActivity).get(
            RoomDetailSettingViewModel::class.java
        )
    }

    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(
            RoomDetailViewModel::class.java
        )
    }

    /**
     * The editor dialogs are created on first click and then reused. The type dialog is instead
     * built anew on every click.
     */
    private val roomInfoNameEditDialog: RoomInfoNameEditDialog by lazy {
        RoomInfoNameEditDialog(context)
    }
    private val roomEditTabDialog: RoomEditTabDialog by lazy {
        RoomEditTabDialog(context)
    }

    private val roomInfoNoticeEditDialog: RoomInfoNoticeEditDialog by lazy {
        RoomInfoNoticeEditDialog(context)
    }

    init {
        val view = View.inflate(context, R.layout.room_detail_info_setting_fragment, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Wrap-content height with bottom gravity keeps the sheet only as tall as its rows and
        // anchored to the screen bottom.
        params.gravity = Gravity.BOTTOM
        setContentView(view, params)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // Skipping the collapsed state makes a swipe down dismiss the sheet rather than stop at
        // peek height.
        behavior.skipCollapsed = true
        binding?.run {

            // Every handler dismisses first, so only one sheet is on screen when the next dialog
            // opens.
            roomNameLayout.setOnClickListener {
                dismiss()
                roomInfoNameEditDialog.show()
            }
            roomTabLayout.setOnClickListener {
                dismiss()
                roomEditTabDialog.show()
            }
            roomTypeLayout.setOnClickListener {

                dismiss()
                RoomEditTypeDialog(context).show()
            }
            roomNoticeLayout.setOnClickListener {
                dismiss()
                roomInfoNoticeEditDialog.show()
            }
            submitLayout.setOnClickListener {
                dismiss()
                // Both callbacks are nullable; if none was set, the tap only closes the sheet.
                settingViewModel.submitCallback?.invoke()
            }
            deleteLayout.setOnClickListener {
                dismiss()
                settingViewModel.deleteCallback?.invoke()
            }
        }
    }

    override fun show() {
        super.show()
        val log = QsAppLogWrapper
        // The page view is logged on every show, before the labels are filled.
        log.onPageView("房间 - 房间设置", log.buildRoomMap(viewModel.joinRoom?.room))
        binding?.run {
            val room = viewModel.joinRoom?.room
            roomNameText.text = room?.name
            roomTypeText.text = room?.roomTyp?.name
            // A null joinRoom or room sets all three labels to null, which shows them empty.
            roomNoticeText.text = room?.desc
        }
    }
}
