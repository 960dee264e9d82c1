/*
 * Shows a bottom sheet of three choices for a room's public screen. switchContainer only closes
 * it. secondOptionGroup closes it and runs cancelCallback. firstOptionGroup either runs
 * uploadCallback or opens the media picker. The two callbacks are nullable fields read from the
 * activity-scoped RoomDetailSettingViewModel at click time, so whatever was last assigned to them
 * decides what those choices do. A page view with the room map is logged each time the sheet is
 * shown.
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
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailPublicScreenSettingDialogBinding
import com.lormetia.soda.ui.live.bean.PublicScreenType
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailPublicScreenSettingDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.TransparentDialog) {

    /**
     * In this dialog viewModel is RoomDetailSettingViewModel and infoViewModel is
     * RoomDetailViewModel, the reverse of the naming in the image dialog.
     */
    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(
            RoomDetailSettingViewModel::class.java
        )
    }
    val infoViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(
            RoomDetailViewModel::class.java
        )
    }

    private var binding: RoomDetailPublicScreenSettingDialogBinding? = null

    init {
        val view = View.inflate(
            context,
            R.layout.room_detail_public_screen_setting_dialog,
            null
        )
        val bottomSheetLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomSheetLayoutParams.gravity = Gravity.BOTTOM
        setContentView(view, bottomSheetLayoutParams)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        behavior.setSkipCollapsed(true)

        binding?.apply {
            // Despite the handler names, this container only dismisses, and the confirm handler is
            // the one that runs cancelCallback.
            switchContainer.setOnClickListener {
                onCancelClick(it)
            }
            secondOptionGroup.setOnClickListener {
                onConfirmClick(it)
            }
            firstOptionGroup.setOnClickListener {
                onMediaClick(context, it)
            }
        }
    }

    private fun onCancelClick(view: View) {
        Tracker.onClick(view)
        dismiss()
    }

    /**
     * The dialog is dismissed before the callback runs. If cancelCallback is null, the tap just
     * closes the sheet.
     */
    private fun onConfirmClick(view: View) {
        Tracker.onClick(view)
        dismiss()
        viewModel.cancelCallback?.invoke()
    }

    /**
     * The dialog closes in both branches. A missing room or main screen is not the image type, so
     * it falls through to the picker, which is capped at three items.
     */
    private fun onMediaClick(context: Context, view: View) {
        Tracker.onClick(view)
        dismiss()
        // 已经是图片房间
        val roomMainScreen = infoViewModel.joinRoom?.room?.roomMainScreen
        if (roomMainScreen?.roomMainScreenTyp == PublicScreenType.ROOM_MAIN_SCREEN_TYP_IMAGES) {
            viewModel.uploadCallback?.invoke()
        } else {
            MediaPickerHelper.selectMedia(
                context as AppCompatActivity,
                maxChooseMedia = 3
            )
        }
    }

    override fun show() {
        super.show()
        // Logged after super.show(), so the event follows the sheet actually being shown.
        QsAppLogWrapper.onPageView("房间 - 创建公屏", QsAppLogWrapper.buildRoomMap(infoViewModel.joinRoom?.room))
    }
}
