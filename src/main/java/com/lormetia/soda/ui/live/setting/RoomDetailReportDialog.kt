/*
 * A bottom sheet that collects a report about either the current room or one user and sends a
 * plain-text summary to the setting view model. Two RoomDetailReportAdapter instances fill chip
 * lists laid out by FlowLayoutManager: one with room topics (content) and one with report reasons
 * (type). Each exposes a reasonRelay whose current value is read when the title text is tapped.
 * Callers open it through showRoomReport or showUserReport, which set the mode, and the user in
 * user mode, then call observeInputs before show() so visibility and input gating match that mode.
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
import com.lormetia.soda.databinding.RoomDetailReportFragmentBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.FlowLayoutManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction

class RoomDetailReportDialog(context: Context) : BaseBottomSheetDialog(context, R.style.Theme_BottomSheetDialog) {
    val contentAdapter: RoomDetailReportAdapter = RoomDetailReportAdapter(context)
    val typeAdapter: RoomDetailReportAdapter = RoomDetailReportAdapter(context)
    /**
     * Both view models are scoped to the activity, so the dialog shares the activity's instances;
     * the context must be an AppCompatActivity, and init touches settingViewModel, so a wrong
     * context fails at construction.
     */
    val settingViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }
    val roomViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }
    /**
     * Only room mode stores its subscription here; observeInputs disposes the previous one first,
     * so repeated room reports do not stack combineLatest subscriptions.
     */
    var subscription: Disposable? = null
    var isRoomReport = false
        private set
    var reportedUser: LiveUser? = null
        private set
    private var binding: RoomDetailReportFragmentBinding? = null

    init {
        val view = View.inflate(context, R.layout.room_detail_report_fragment, null)
        setContentView(view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            })
        // If bind returns null, the whole binding?.run block below is skipped and the dialog shows
        // an unwired layout.
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // The sheet opens fully expanded, and dragging it down dismisses it without first stopping
        // at a collapsed height.
        behavior.skipCollapsed = true

        binding?.run {
            reasonList.adapter = contentAdapter
            reasonList.layoutManager = FlowLayoutManager()
            contentAdapter.setItems(settingViewModel.getRoomTopics())

            imageList.adapter = typeAdapter
            typeAdapter.setItems(settingViewModel.getReportReasons())
            imageList.layoutManager = FlowLayoutManager()

            // The title text acts as the submit control; what it sends depends on isRoomReport and
            // reportedUser at tap time, not at construction.
            titleText.setOnClickListener {

                val sb = StringBuilder()
                if (isRoomReport) {
                    sb.append("举报房间\n")
                    sb.append("房间ID：${roomViewModel.joinRoom?.room?.id}\n")
                    sb.append("房间名称：${roomViewModel.joinRoom?.room?.name}\n")
                    sb.append("房主ID：${roomViewModel.joinRoom?.room?.owner?.user?.user_id}\n")
                    sb.append("房主昵称：${roomViewModel.joinRoom?.room?.owner?.user?.nickname}\n\n")
                    sb.append("举报内容\n")
                    sb.append("举报内容：${contentAdapter.reasonRelay.value}\n")
                    sb.append("举报类型：${typeAdapter.reasonRelay.value}\n")
                    sb.append("详细内容：${descriptionEdit.text}\n")
                    // The room report passes the joined room to the event; the user branch below
                    // passes null for the room and adds the reported user's fields instead.
                    QsAppLogWrapper.instance.onEventRoom("report_room",roomViewModel.joinRoom?.room,
                        mutableMapOf("report_content_type" to contentAdapter.reasonRelay.value,
                        "report_type" to typeAdapter.reasonRelay.value,
                        "report_details" to descriptionEdit.text))
                } else {
                    sb.append("举报个人\n")
                    sb.append("房间ID：${roomViewModel.joinRoom?.room?.id}\n")
                    sb.append("房间名称：${roomViewModel.joinRoom?.room?.name}\n")
                    sb.append("被举报人ID：${reportedUser?.user?.user_id}\n")
                    sb.append("被举报人昵称：${reportedUser?.user?.nickname}\n")
                    val userInRoomData = reportedUser?.roomUser?.userInRoomData
                    // Flags are checked in order owner, admin, host, and the first true one wins,
                    // so a user who is both owner and host is labelled owner; anything else falls
                    // to listener. userType is reused as report_user_role.
                    val userType = if (userInRoomData?.roleState?.isOwner == true) {
                        sb.append("用户角色：房主\n")
                        "房主"
                    } else if (userInRoomData?.roleState?.isRoomAdminister == true) {
                        sb.append("用户角色：房管\n")
                        "房管"
                    } else if (userInRoomData?.roleState?.isHost == true) {
                        sb.append("用户角色：主播\n")
                        "主播"
                    } else {
                        sb.append("用户角色：听众\n")
                        "听众"
                    }
                    // The user summary has no content-topic line because reasonList is hidden in
                    // this mode, yet the logged event below still includes contentAdapter's value.
                    sb.append("\n举报内容\n")
                    sb.append("举报类型：${typeAdapter.reasonRelay.value}\n")
                    sb.append("详细内容：${descriptionEdit.text}\n")
                    QsAppLogWrapper.instance.onEventRoom("report_room", null, mutableMapOf("report_content_type" to contentAdapter.reasonRelay.value,
                        "report_type" to typeAdapter.reasonRelay.value,
                        "report_details" to descriptionEdit.text, "report_user_id" to reportedUser?.user?.user_id,
                        "report_user_nickname" to reportedUser?.user?.nickname, "report_user_role" to userType))
                }
                // The toast and dismiss follow immediately; nothing here waits on a result from
                // checkContent.
                settingViewModel.checkContent(sb.toString())
                ToastUtils.showShort(context,"举报成功")
                dismiss()

            }
        }
    }

    /**
     * Must run after isRoomReport is set, since it branches on the mode to choose visibility and
     * which relays gate the title text.
     */
    fun observeInputs() {
        binding?.run {
            subscription?.dispose()
            if (isRoomReport) {
                reasonList.visibility = View.VISIBLE
                submitText.visibility = View.VISIBLE
                // combineLatest emits only after both relays have emitted at least once, so in
                // room mode the title is enabled only once a topic and a type both have values.
                subscription =
                    Observable.combineLatest(contentAdapter.reasonRelay as ObservableSource<String>,
                        typeAdapter.reasonRelay as ObservableSource<String>,
                        BiFunction<String, String, Unit> { t1, t2 -> onInputsChanged(this, t1, t2) })
                        .subscribe { onReportCombined(it) }
            } else {
                reasonList.visibility = View.GONE
                submitText.visibility = View.GONE
                // In user mode a single type emission is enough to enable the title text.
                typeAdapter.reasonRelay.subscribe { onInputChanged(this, it) }
            }
        }
    }

    /**
     * Only sets the title text opaque and clickable; the selected values are read again from the
     * relays when the title is tapped.
     */
    private fun onInputsChanged(binding: RoomDetailReportFragmentBinding, content: String, type: String) {
        binding.titleText.alpha = 1f
        binding.titleText.isEnabled = true
    }

    private fun onInputChanged(binding: RoomDetailReportFragmentBinding, type: String) {
        binding.titleText.alpha = 1f
        binding.titleText.isEnabled = true
    }

    // The combined result needs no handling; the button state is set in onInputsChanged.
    private fun onReportCombined(result: Unit) {
    }

    fun showRoomReport() {
        // Set before observeInputs so it takes the room branch.
        isRoomReport = true
        observeInputs()
        QsAppLogWrapper.instance.onPageView("房间 - 举报房间", QsAppLogWrapper.instance.
        buildRoomMap(roomViewModel.joinRoom?.room))
        show()
    }

    fun showUserReport(user: LiveUser) {
        isRoomReport = false
        // Stays set after dismissal and is replaced only by the next showUserReport call.
        reportedUser = user
        QsAppLogWrapper.instance.onPageView("房间 - 举报个人", QsAppLogWrapper.instance.
        buildRoomMap(roomViewModel.joinRoom?.room))
        observeInputs()
        show()
    }
}
