/*
 * Shows a bottom sheet for editing the room's public-screen text, reading and saving it through
 * the activity's RoomDetailViewModel and RoomDetailSettingViewModel. The constructor inflates the
 * layout and wires the text field, the save and close buttons and a keyboard listener. show() then
 * fills the field from the joined room's announcement, which feeds the counter through the same
 * text-change stream. Save and close each log an event and call updateRoomInfo for the joined
 * room's id, and dismiss() hides the keyboard first.
 */
package com.lormetia.soda.ui.live.setting

import android.animation.ObjectAnimator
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
import com.lormetia.soda.databinding.RoomPublicScreenWordDialogBinding
import com.lormetia.soda.ui.live.bean.PublicScreenType
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlin.math.max

class RoomDetailPublicScreenWordDialog constructor(context: Context) :
    BaseBottomSheetDialog(context, R.style.BottomSheetDialog) {

    /**
     * Base distance for the keyboard slide in KeyboardShiftListener, taken from DensityUtils.dp
     * for 197.
     */
    val contentHeight = DensityUtils.dp(context, 197f)

    /**
     * Both view models are fetched lazily from the activity's ViewModelProvider, so they are the
     * activity's shared instances; the context must be an AppCompatActivity or the cast throws
     * ClassCastException.
     */
    val settingViewModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }
    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    /**
     * Set once in init; every use goes through a null check, so a null binding leaves the dialog
     * without any listeners.
     */
    private var binding: RoomPublicScreenWordDialogBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_public_screen_word_dialog, null)
        setContentView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.BOTTOM
        })
        binding = DataBindingUtil.bind(view)

        setCancelable(true)
        behavior.skipCollapsed = true
        binding?.apply {
            // 键盘弹出或收起时平移内容
            KeyboardHeightWatcher(context as AppCompatActivity)
                .setListener(KeyboardShiftListener(this, this@RoomDetailPublicScreenWordDialog, view))
            // textChanges emits the current text on subscribe, so the counter and save button are
            // set at once, again on each edit, and again by the setText in show().
            roomNotice.textChanges().subscribe {
                updateCounter(this, it)
            }
            roomSaveButton.throttleClicks().subscribe {
                onSaveClicked(this@RoomDetailPublicScreenWordDialog, this, it)
            }
            roomCloseButton.throttleClicks().subscribe {
                onCloseClicked(this@RoomDetailPublicScreenWordDialog, it)
            }
        }

    }

    private fun updateCounter(binding: RoomPublicScreenWordDialogBinding, sequence: CharSequence) {
        // Remaining characters out of 300, clamped at zero: 120 typed shows 180, and 320 typed
        // shows 0. Save is enabled only for non-empty text.
        binding.counter.text = max(300 - sequence.length, 0).toString()
        binding.roomSaveButton.isEnabled = sequence.isNotEmpty()
    }

    private fun onSaveClicked(
        dialog: RoomDetailPublicScreenWordDialog,
        binding: RoomPublicScreenWordDialogBinding,
        unit: Unit,
    ) {
        QsAppLogWrapper.instance.onEventRoom(
            "room_public_screen_save_success", dialog.viewModel.joinRoom?.room, mapOf(
                "type" to "text", "text_content" to binding.roomNotice.text.toString()
            )
        )
        // Sends only when the joined room and its id are known; otherwise nothing is saved and the
        // dialog stays open. Dismiss is passed to updateRoomInfo as a callback rather than called
        // here.
        dialog.viewModel.joinRoom?.room?.id?.toString()?.let {
            dialog.settingViewModel.updateRoomInfo(it,
                RoomPublicScreenBean(
                    null,
                    binding.roomNotice.text.toString(), PublicScreenType.ROOM_MAIN_SCREEN_TYP_TEXT,
                )) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Closes at once, logs a type "none" event, then calls updateRoomInfo with a null bean if the
     * joined room has an id.
     */
    private fun onCloseClicked(dialog: RoomDetailPublicScreenWordDialog, unit: Unit) {
        dialog.dismiss()
        QsAppLogWrapper.instance.onEventRoom(
            "room_public_screen_save_success", dialog.viewModel.joinRoom?.room, mapOf(
                "type" to "none"
            )
        )
        dialog.viewModel.joinRoom?.room?.id?.toString()?.let { dialog.settingViewModel.updateRoomInfo(it, null) }
    }

    override fun dismiss() {
        binding?.let {
            // Hides the keyboard from the text field before the dialog is torn down.
            ViewKeyboardUtils.hideKeyboard(context, it.roomNotice)
        }
        super.dismiss()
    }

    override fun show() {
        super.show()
        QsAppLogWrapper.instance.onPageView("房间 - 玩法公屏 - 文字公屏", QsAppLogWrapper.instance.buildRoomMap(viewModel.joinRoom?.room))
        // A null announcement leaves the field empty, which disables save through the text-change
        // subscription.
        binding?.roomNotice?.setText(viewModel.joinRoom?.room?.roomMainScreen?.announcement)
    }

    /**
     * Receives keyboard open and close events from KeyboardHeightWatcher and animates the
     * translationY of the dialog's root view.
     */
    class KeyboardShiftListener(
        private val binding: RoomPublicScreenWordDialogBinding,
        private val dialog: RoomDetailPublicScreenWordDialog,
        private val view: View,
    ) : KeyboardHeightWatcher.KeyboardListener {
        override fun onKeyboardOpened(keyboardHeightPx: Int) {
            val metrics = binding.roomNotice.paint.fontMetrics
            // Line height in pixels from the font metrics: bottom minus top plus leading.
            val line = metrics.bottom - metrics.top + metrics.leading
            // The offset is minus contentHeight plus one line height for each line after the
            // first. With contentHeight 394 px, a 40 px line and 3 lines, it is -394 + 2 × 40 =
            // -314.
            val offset =
                -dialog.contentHeight.toFloat() + (max(binding.roomNotice.lineCount - 1, 0)) * line
            // Opening animates from the offset back to 0 over 120 ms; onKeyboardClosed runs the
            // reverse, from 0 to the offset.
            val animator = ObjectAnimator.ofFloat(view,
                "translationY", offset, 0f)
            animator.duration = 120
            animator.start()
        }

        override fun onKeyboardClosed(keyboardHeightPx: Int) {
            val metrics = binding.roomNotice.paint.fontMetrics
            val line = metrics.bottom - metrics.top + metrics.leading
            val offset =
                -dialog.contentHeight.toFloat() + (max(binding.roomNotice.lineCount - 1, 0)) * line
            val animator = ObjectAnimator.ofFloat(view,
                "translationY", 0f, offset)
            animator.duration = 120
            animator.start()
        }

    }
}
