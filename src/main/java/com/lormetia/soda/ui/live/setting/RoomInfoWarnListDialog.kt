/*
 * Bottom sheet that lists past warnings for one room member or, when no member is given, for the
 * whole joined room. The constructor binds a layout that is 56% of the screen high and sets up a
 * RecyclerView backed by RoomWarnListAdapter. Each show asks RoomDetailSettingViewModel to load
 * the list for the room id, the target id and the target type. The callback then hands the results
 * to the adapter. Both view models are taken from the hosting activity.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomInfoWarnListFragmentBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.WarnType
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.DensityUtils

class RoomInfoWarnListDialog(
    context: Context,
    private var user: LiveUser? = null,
) : BaseBottomSheetDialog(context, R.style.custom_bottomSheetDialog) {
    private var dialogHeight = DensityUtils.dp2px(context, 197.0f)

    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    /**
     * A single lazy instance, attached to the list in init and filled in show.
     */
    val adapter: RoomWarnListAdapter by lazy {
        RoomWarnListAdapter(context)
    }

    val viewSettingModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }

    private var binding: RoomInfoWarnListFragmentBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_info_warn_list_fragment, null)
        setContentView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getScreenHeight(context) * 0.56f).toInt()
        ).apply {
            gravity = Gravity.BOTTOM
        })
        binding = DataBindingUtil.bind(view)

        setCancelable(true)
        behavior.skipCollapsed = true

        binding?.apply {
            warnList.adapter = adapter
            warnList.layoutManager = LinearLayoutManager(context)
            roomDetailDialogTitle.throttleClicks().subscribe { dismiss() }
        }
    }

    override fun show() {
        super.show()
        // Without a user the warnings of the whole room are listed
        var id = if (user == null) viewModel.joinRoom?.room?.id.toString() else user?.roomUser?.roomUserId.toString()
        // The room id is always sent. Without a user, the target type is ROOM and the target id
        // equals the room id.
        viewSettingModel.loadWarnList(viewModel.joinRoom?.room?.id.toString(), id, if (user == null) WarnType.NOTIFICATION_TARGET_TYPE_ROOM else WarnType.NOTIFICATION_TARGET_TYPE_USER) {
            adapter.addAll(it)
        }
    }
}
