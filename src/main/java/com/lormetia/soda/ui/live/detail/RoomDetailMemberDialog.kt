/*
 * Bottom sheet holding the room's online-member list, 56% of screen height and anchored to the
 * bottom. Its title count comes from the room stats in the activity-scoped RoomDetailViewModel,
 * and each show logs a page view and reloads the first page through the activity-scoped
 * RoomDetailMemberListViewModel.
 */
package com.lormetia.soda.ui.live.detail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailMemberDialogBinding
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlin.math.max

class RoomDetailMemberDialog(context: Context) :
        BaseBottomSheetDialog(context, R.style.BaseBottomSheetDialog) {
    private var binding: RoomDetailMemberDialogBinding? = null
    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)[RoomDetailViewModel::class.java]
    }
    val viewMemberModel by lazy {
        ViewModelProvider(context as AppCompatActivity)[RoomDetailMemberListViewModel::class.java]
    }
    init {
        val view = View.inflate(context, R.layout.room_detail_member_dialog, null)
        // Dialog covers 56% of the screen height
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(context) * 0.56f).toInt())
        layoutParams.gravity = Gravity.BOTTOM
        setContentView(view, layoutParams)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // With the collapsed state skipped, dragging down hides the sheet instead of stopping at a
        // peek height.
        behavior.setSkipCollapsed(true)
        binding?.run {
            // A missing count falls back to 1 and max lifts 0 or less to 1, so a stat of 0 still
            // shows 1.
            val rt = viewModel.joinRoom?.room?.roomStat?.totalUserCount ?: 1
            titleText.text = "在线·${max(rt, 1)}"
            frameLayout.setOnClickListener { dismiss() }
        }
    }

    override fun show() {
        super.show()

        QsAppLogWrapper.onPageView("房间 - 在线用户列表", QsAppLogWrapper.buildRoomMap(viewModel.joinRoom?.room))
        // true resets the paging cursor; a null room or id reaches the request as the text "null"
        // through toString.
        viewMemberModel.loadMembers(true, viewModel.joinRoom?.room?.id.toString())
    }
}
