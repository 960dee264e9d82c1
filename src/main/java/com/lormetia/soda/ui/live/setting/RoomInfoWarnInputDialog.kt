/*
 * Bottom sheet where a warning or ban message is typed about a room member or the room, then sent
 * through RoomDetailSettingViewModel. The constructor inflates and binds the layout and wires Rx
 * streams: text changes drive the remaining-character counter and the send button, a send click
 * picks the target id and calls the ban or warning request, and a title click closes. Both view
 * models come from the hosting activity, so the room data is shared with the room screen. dismiss
 * hides the keyboard before closing.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomInfoWarnInputFragmentBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.WarnMethodTyp
import com.lormetia.soda.ui.live.bean.WarnType
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ViewKeyboardUtils

class RoomInfoWarnInputDialog(
    context: Context,
    user: LiveUser? = null,
    warnMethodTyp: WarnMethodTyp = WarnMethodTyp.NOTIFICATION_METHOD_TYP_ALERT,
    warnType: WarnType = WarnType.NOTIFICATION_TARGET_TYPE_USER,
    isBan: Boolean = false,
) : BaseBottomSheetDialog(context, R.style.custom_bottomSheetDialog) {

    private var dialogHeight = DensityUtils.dp2px(context, 197.0f)

    /**
     * Lazily taken from the activity's ViewModelProvider, so it is the room screen's own instance;
     * the cast requires an AppCompatActivity context.
     */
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
        // Skipping the collapsed state makes the sheet open fully and close in one drag instead of
        // stopping half open.
        behavior.skipCollapsed = true
        binding?.apply {
            roomNotice.textChanges().subscribe {
                // The counter shows what is left of 200 characters and stops at zero: 150 typed
                // characters give 50, and 230 give 0.
                warnCountText.text = maxOf(200 - it.length, 0).toString()
                roomSaveButton.isEnabled = it.isNotEmpty()
                // Dimmed while the text is empty or still equals the room description
                roomSaveButton.alpha = if (it.isEmpty()) 0.2f else if (it != viewModel.joinRoom?.room?.desc) 1f else 0.2f
            }
            if (isBan) {
                roomNotice.hint = "请输入封禁内容"
                roomDetailDialogTitle.text = "封禁"
            } else {
                roomNotice.hint = "请输入警告内容"
                roomDetailDialogTitle.text = "警告"
            }

            roomSaveButton.clicks().subscribe {
                // A user target sends the member's room user id; any other target type sends the
                // joined room's id.
                var id: Number? =
                    if (warnType == WarnType.NOTIFICATION_TARGET_TYPE_USER) {
                        user?.roomUser?.roomUserId
                    } else {
                        viewModel.joinRoom?.room?.id
                    }
                // Bans send only the target type, and warnings also send the method type. Both are
                // enum ordinals, so reordering the enum constants changes the numbers sent.
                if (isBan) {
                    viewSettingModel.reportTarget(
                        id.toString(),
                        roomNotice.text.toString(),
                        warnType.ordinal
                    )
                } else {
                    viewSettingModel.reportTargetWithType(
                        id.toString(),
                        roomNotice.text.toString(),
                        warnMethodTyp.ordinal,
                        warnType.ordinal
                    )
                }
                dismiss()
            }

            roomDetailDialogTitle.throttleClicks().subscribe {
                dismiss()
            }
        }

    }


    override fun dismiss() {
        // The keyboard is hidden while the input view is still attached, before the dialog closes.
        binding?.let {
            ViewKeyboardUtils.hideKeyboard(context, it.roomNotice)
        }
        super.dismiss()
    }

    override fun show() {
        super.show()
    }
}
