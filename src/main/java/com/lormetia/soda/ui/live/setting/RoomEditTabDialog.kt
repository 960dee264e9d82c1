/*
 * A bottom sheet that shows two flow-wrapped lists of fixed room labels, built from the hardcoded
 * name lists. Each name is turned into a RoomSubject and handed to its own RoomSecondTypeAdapter.
 * Tapping the third tab's title runs onConfirm and then closes the sheet. Each time the sheet is
 * shown, it logs a page view using the room held by the activity-scoped RoomDetailViewModel.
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
import com.lormetia.soda.databinding.RoomEditTabDialogBinding
import com.lormetia.soda.ui.live.RoomType
import com.lormetia.soda.ui.live.bean.RoomSubject
import com.lormetia.soda.ui.live.create.RoomSecondTypeAdapter
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.FlowLayoutManager

class RoomEditTabDialog(context: Context) : BaseBottomSheetDialog(context, 2132082931) {
    private var binding: RoomEditTabDialogBinding? = null
    /**
     * The view model is created lazily and scoped to the activity, so this dialog shares the same
     * instance as the activity. The context must be an AppCompatActivity, or the cast fails on
     * first access.
     */
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)  }
    /**
     * Only the tabThreeTitle click calls this callback, and it runs before dismiss().
     */
    var onConfirm:(()->Unit)? = null

    /**
     * Each list has its own adapter instance, so the two lists keep separate data.
     */
    var studentAdapter = RoomSecondTypeAdapter(context)
    var generationAdapter = RoomSecondTypeAdapter(context)

    var studentTypes = arrayListOf(
            RoomType("高中生"),
            RoomType("大学生"),
            RoomType("上班族")
    )

    var generationTypes = arrayListOf(
            RoomType("70后"),
            RoomType("80后"),
            RoomType("90后"),
            RoomType("95后"),
            RoomType("00后")
    )

    init {
        val contentView = View.inflate(context, R.layout.room_edit_tab_dialog, null)
        // The sheet fills the full width, is only as tall as its content, and sits at the bottom.
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        setContentView(contentView, params)
        binding = DataBindingUtil.bind(contentView)
        setCancelable(true)
        // With skipCollapsed set, the bottom-sheet behavior skips the collapsed state.
        behavior.skipCollapsed = true

        binding?.run {
            tabOneList.layoutManager = FlowLayoutManager()
            tabOneList.adapter = studentAdapter
            tabTwoList.layoutManager = FlowLayoutManager()
            tabTwoList.adapter = generationAdapter
            // Only the name is copied into each RoomSubject; every other field keeps its default
            // value.
            studentAdapter.setData(studentTypes.map { RoomSubject(name = it.name) })
            generationAdapter.setData(generationTypes.map { RoomSubject(name = it.name) })
            tabThreeTitle.setOnClickListener {
                onConfirm?.invoke()
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()

        // The log runs after super.show(). If joinRoom or its room is null, buildRoomMap receives
        // null.
        QsAppLogWrapper.instance.onPageView("房间 - 房间设置 - 房间标签", QsAppLogWrapper.instance.buildRoomMap(viewModel.joinRoom?.room))
    }
}
