/*
 * Edits one room text in a bottom sheet; subclasses choose which text through current and how it
 * is stored through save. The init block binds the layout and routes every input change to the
 * remaining-count label and the save button's state. show() refills the input from the joined
 * room, so the button starts disabled until the text differs. A save click passes the joined room
 * and the typed text to save, then dismisses.
 */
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
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel

/**
 * Bottom sheet that edits one text of the joined room (at most [maxLength] characters), in the
 * warning input's layout: [current] reads it, [save] stores a changed one.
 */
abstract class RoomInfoEditDialog(context: Context, title: String, hint: String, maxLength: Int) :
    BaseBottomSheetDialog(context, R.style.custom_bottomSheetDialog) {
    /**
     * Activity-scoped, so it holds the same joined room as the host screen; the context must be an
     * AppCompatActivity.
     */
    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    val viewSettingModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }

    private var binding: RoomInfoWarnInputFragmentBinding? = null

    /** The room's text that this dialog edits. */
    protected abstract fun current(room: Room?): String?

    /** Saves [text] on the server and, once saved, in [room]. */
    protected abstract fun save(room: Room, text: String)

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
        // Dragging the sheet down hides it at once instead of stopping at the collapsed height.
        behavior.skipCollapsed = true
        binding?.apply {
            roomDetailDialogTitle.text = title
            roomNotice.hint = hint
            roomNotice.textChanges().subscribe {
                // With maxLength 20 and 7 characters typed the label shows 13; past the limit it
                // stays at 0.
                warnCountText.text = maxOf(maxLength - it.length, 0).toString()
                // Only a changed, non-empty text within the limit can be saved.
                roomSaveButton.isEnabled = it.isNotEmpty() && it.length <= maxLength && it.toString() != current(viewModel.joinRoom?.room)
                roomSaveButton.alpha = if (roomSaveButton.isEnabled) 1f else 0.2f
            }
            roomSaveButton.throttleClicks().subscribe {
                // Without a joined room the click does nothing and the dialog stays open.
                val room = viewModel.joinRoom?.room ?: return@subscribe
                val text = roomNotice.text.toString()
                save(room, text)
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        binding?.roomNotice?.setText(current(viewModel.joinRoom?.room))
    }
}
