/*
 * Shows the pending seat requests from RoomDetailViewModel.events in a bottom sheet, through a
 * RoomDetailSeatAdapter. The init block sizes the sheet to 56% of screen height and binds the
 * layout. It also subscribes to countLiveData, so each removal the adapter reports refreshes the
 * title count, the list and the empty view. show() picks the title from followPending and reloads
 * the same data before displaying. The context must be an AppCompatActivity, because both the view
 * model lookup and the observer owner cast it.
 */
package com.lormetia.soda.ui.live.seat

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.media.utils.ScreenUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.RoomDetailSeatDialogBinding
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class RoomDetailSeatDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.BaseBottomSheetDialog) {
    private val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }
    /**
     * Created eagerly with the same context, so its view models resolve to the same
     * activity-scoped instances as this dialog's.
     */
    val seatAdapter =
        RoomDetailSeatAdapter(context)
    fun getSeatTitle(): String {
        return seatTitle
    }

    /**
     * Changed only in show(); until then the init block builds the title from this default.
     */
    private var seatTitle = "申请上麦"

    private var binding: RoomDetailSeatDialogBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_seat_dialog, null)
        // Example: on a screen 2000 px tall the sheet is 1120 px high and full width.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getScreenHeight(context) * 0.56f).toInt()
        )
        layoutParams.gravity = Gravity.BOTTOM
        setContentView(view, layoutParams)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // Hiding the sheet by dragging skips the collapsed state once it has been expanded.
        behavior.skipCollapsed = true
        binding?.let { it ->
            viewModel.countLiveData.observe(context as AppCompatActivity) {
               refreshSeatList(it)
            }
            it.c.text =
                "$seatTitle·${viewModel.events.size}"
            it.e.adapter = seatAdapter
            it.e.layoutManager = LinearLayoutManager(context)
            it.b.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The argument is unused; the count is read from events directly.
     */
    private fun refreshSeatList(it: Int?) {
        viewModel.followPending
        binding?.c?.text =
            "$seatTitle·${viewModel.events.size}"
        seatAdapter.setDataList(
            viewModel.events
        )
        updateEmptyView()
    }

    @JvmName("seatViewModel")
    fun getViewModel(): RoomDetailViewModel {
        return viewModel
    }



    /**
     * Shows d only when there are no events; it runs after each list reload so it matches the
     * data.
     */
    fun updateEmptyView() {
        binding?.d?.visibility = if (viewModel.events.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun show() {
        // followPending selects the invitation title over the application title.
        seatTitle = if (viewModel.followPending) "邀请上麦" else "申请上麦"
        // Unlike refreshSeatList, this omits the count suffix when the list is empty.
        binding?.c?.text =
            if (viewModel.events.size > 0) "$seatTitle·${viewModel.events.size}" else seatTitle
        seatAdapter.setDataList(viewModel.events)
        updateEmptyView()
        QsAppLogWrapper.onPageView(
            "房间 - 上麦请求列表",
            QsAppLogWrapper.buildRoomMap(viewModel.joinRoom?.room)
        )
        // Data and title are set before super.show(), so the sheet opens with current content.
        super.show()
    }

}
