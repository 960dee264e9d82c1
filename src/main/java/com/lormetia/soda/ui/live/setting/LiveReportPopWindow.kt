/*
 * Provides a small popup menu, anchored under a view in a live room, with report, warn and delete
 * actions for one LiveUser. showAt shows the popup first, then stores the user and the two
 * permission flags and updates button visibility. The click handlers are wired once in init, so
 * they read whichever user the latest showAt stored. Reporting goes through the callback on the
 * activity-scoped RoomDetailSettingViewModel, while warning and deleting open separate dialogs.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.databinding.LiveReportMorePopBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.utils.DensityUtils

class LiveReportPopWindow(private var context: Context): PopupWindow(context) {
    private var binding: LiveReportMorePopBinding? = null
    var liveUser: LiveUser? = null
        private set
    /**
     * This ViewModel is scoped to the hosting activity, so it is the same instance that other code
     * in that activity gets. The context must be an AppCompatActivity, or the first access, which
     * happens on a report click, throws ClassCastException.
     */
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }

    var showAdminActions: Boolean = false
        private set

    var showOwnerActions: Boolean = false
        private set

    /**
     * Shows the delete and warn buttons when either flag is set, and hides them otherwise.
     */
    private fun updateButtonVisibility() {
        binding?.let {
            if (showAdminActions || showOwnerActions) {
                it.delViewBtn.visibility = View.VISIBLE
                it.warnBtn.visibility = View.VISIBLE
            } else {
                it.delViewBtn.visibility = View.GONE
                it.warnBtn.visibility = View.GONE
            }
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.live_report_more_pop, null)
        contentView = view
        // bind returns null when the layout is not a data binding layout, and every later
        // binding?. use then does nothing.
        binding = DataBindingUtil.bind(view)

        // 设置 PopupWindow 的属性
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 背景透明

        binding?.apply {
            // 绑定点击事件
            reportBtn.setOnClickListener {
                // Only a non-null user reaches the callback, but the popup is dismissed in either
                // case.
                liveUser?.let { viewModel.liveUserCallback?.invoke(it) }
                dismiss()
            }

            warnBtn.setOnClickListener {
                // The dialog opens on top of the popup without dismissing it, and the user passed
                // to it is null if showAt received none.
                RoomInfoWarnListDialog(context, user = liveUser).show()
            }

            delViewBtn.setOnClickListener {
                RoomInfoWarnInputDialog(context, user = liveUser).show()
            }
        }
    }

    fun showAt(showAdminActions: Boolean, showOwnerActions: Boolean, liveUser: LiveUser?, anchor: View?) {
        // The negative y offset lifts the popup by the converted 10f so it sits closer to the
        // anchor. The flags are stored after the window is shown, and updateButtonVisibility
        // applies them at once because the binding already exists.
        this.showAsDropDown(anchor,0,-DensityUtils.dp2px(context,10f) )
        this.liveUser = liveUser
        this.showAdminActions = showAdminActions
        this.showOwnerActions = showOwnerActions
        updateButtonVisibility()
    }

}
