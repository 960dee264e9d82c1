/*
 * Presents the background picker as a bottom sheet holding a three-column grid of
 * RoomDetailBackgroundAdapter cells. The list is filled once, during construction, from
 * RoomDetailSettingViewModel.backgrounds. The dialog and its adapter get their ViewModels from the
 * same activity, so they share one RoomDetailSettingViewModel and therefore the same selection
 * relay. Showing the dialog also logs a page view for the joined room.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailBackgroundDialogBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailBackgroundDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.Style_Dialog_Message) {
    private var binding: RoomDetailBackgroundDialogBinding? = null
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }
    val infoViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }
    var adapter = RoomDetailBackgroundAdapter(context)
        private set

    init {
        val view = View.inflate(context, R.layout.room_detail_background_dialog, null)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getWindowHeight(context) * 0.56).toInt()
        )
        layoutParams.gravity = Gravity.BOTTOM
        setContentView(view, layoutParams)// 给Dialog添加布局
        binding = DataBindingUtil.bind(view)

        setCancelable(true)// dialog的点击外部是否可取消
        behavior.skipCollapsed = true//可以将折叠状态直接跳转至展开，不需要在折叠后再滑动
        binding?.apply {
            dialogList.layoutManager = GridLayoutManager(context, 3)//GridLayoutManager 网格布局
            dialogList.adapter = adapter
            dialogList.setHasFixedSize(true)//试图的更改不会改变布局大小
            val animator = DefaultItemAnimator()
            // With the change animation off, the full-range rebinds the adapter runs after each
            // selection redraw cells in place instead of cross-fading them.
            animator.changeDuration = 0//关闭Change动画 默认是存在的
            dialogList.itemAnimator = animator
            adapter.setData(infoViewModel.backgrounds)
        }
    }

    override fun show() {
        // The page view is logged only after super.show(), and it passes roomObj?.room, which is
        // null when joinRoom is unset.
        super.show()
        val roomObj = viewModel.joinRoom
        QsAppLogWrapper.onPageView(
            "房间 - 房间背景设置",
            QsAppLogWrapper.buildRoomMap(roomObj?.room)
        )
    }
}
