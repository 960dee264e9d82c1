/*
 * Shows a bottom sheet that lists RoomManager's sound effects in a five-column grid through
 * SoundEffectAdapter, with a close button that dismisses it. The items are set once in the
 * constructor, so the grid shows whatever getSoundEffects returned when the dialog was created.
 * Showing the dialog logs a page view tagged with the joined room from the activity's
 * RoomDetailViewModel.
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
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailSoundEffectDialogBinding
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailSoundEffectDialog(context: Context) :
        BaseBottomSheetDialog(context, R.style.DialogBottomSheet) {
    /**
     * Lazy, and scoped to the hosting activity; a context that is not an AppCompatActivity throws
     * ClassCastException on first access.
     */
    val roomViewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    private var binding: RoomDetailSoundEffectDialogBinding? = null
    /**
     * Property initializers run before the init block, so the adapter already exists when the init
     * block fills it and attaches it.
     */
    val adapter = SoundEffectAdapter(context)

    init {
        val contentView = View.inflate(context, R.layout.room_detail_sound_effect_dialog, null)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }
        setContentView(contentView, layoutParams)
        binding = DataBindingUtil.bind(contentView)
        setCancelable(true)
        behavior.setSkipCollapsed(true)
        binding?.run {
            adapter.setItems(RoomManager.getSoundEffects())
            recyclerView.adapter = adapter
            // Five spans per row, so each sound effect takes one fifth of the width.
            recyclerView.layoutManager = GridLayoutManager(context, 5)
            closeBtn.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        // joinRoom may be null, and then null is logged as the room.
        val roomDetail = roomViewModel.joinRoom
        QsAppLogWrapper.instance.onPageView("房间 - 特效音", QsAppLogWrapper.instance.buildRoomMap(roomDetail?.room))
    }
}
