/*
 * A bottom sheet for picking room background music, sized to 80% of the screen height and pinned
 * to the bottom. Each time it is shown, it logs a page view with the room taken from the
 * activity-scoped RoomDetailViewModel. Because of that lookup, the constructor's Context must be
 * an AppCompatActivity.
 */
package com.lormetia.soda.ui.live.music

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailMusicDialogBinding
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailMusicDialog(private var context :Context) : BaseBottomSheetDialog(context,R.style.BottomSheetDialog) {
    /**
     * Lazy, so the cast and lookup first happen in show(). The activity is the store owner, so
     * this is the same RoomDetailViewModel instance the activity's other users get. A non-activity
     * context makes the cast throw.
     */
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }

    private var binding : RoomDetailMusicDialogBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_music_dialog, null)
        // Height is fixed at 80% of the screen, so a 2000px screen gives a 1600px sheet.
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight(context) * 0.8f).toInt()
        )
        layoutParams.gravity = Gravity.BOTTOM

        setContentView(view,layoutParams)
        // The binding is nullable, and the listener wiring below is skipped if bind returns null.
        binding = DataBindingUtil.bind(view)
        // This is an extra way to close the sheet, on top of the back press and outside taps
        // allowed by setCancelable below.
        binding?.musicContainer?.setOnClickListener {
            dismiss()
        }
        // With dragging off and the collapsed state skipped, the sheet cannot be swiped down; it
        // closes only through dismiss or cancel.
        behavior.isDraggable = false
        setCancelable(true)
        behavior.skipCollapsed = true
    }

    override fun show() {
        super.show()
        // joinRoom may be null, and the null room is passed on to buildRoomMap as is.
        val joinedRoom: JoinRoom? = viewModel.joinRoom
        QsAppLogWrapper.onPageView("房间 - 选择背景音乐", QsAppLogWrapper.buildRoomMap(joinedRoom?.room))
    }

}
