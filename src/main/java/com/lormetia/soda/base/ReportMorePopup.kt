/*
 * A drop-down menu with a block entry and a report entry. showForUser shows it under an anchor,
 * stores the user id and sets the block entry's icon and label from whether BlockListManager's
 * list contains that id. showAtAnchor shows it with the block entry hidden. Tapping the block
 * entry refreshes that label, runs callback and dismisses; tapping report shows a toast and
 * dismisses.
 */
package com.lormetia.soda.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.databinding.ReportMorePopBinding
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ToastUtils

class ReportMorePopup(val context: Context) : PopupWindow(context) {
    private var userId: String? = null
    var callback: (() -> Unit)? = null

    private var binding: ReportMorePopBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.report_more_pop, null)
        contentView = view
        binding = DataBindingUtil.bind(view)

        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding?.run {
            firstText.setOnClickListener { onBlockClicked(it) }
            thirdText.setOnClickListener { onReportClicked(it) }
        }
    }

    private fun refreshBlockState() {
        val blocked =  BlockListManager.getBlockList().contains(userId)
        if (blocked) {
            // setCompoundDrawables uses the bounds set here, so the icon is drawn 20dp square.
            val drawable = ContextCompat.getDrawable(context, 2131231267).apply {
                this?.setBounds(0, 0, DensityUtils.dp2px(context, 20f),
                    DensityUtils.dp2px(context,20f))
            }
            binding?.firstText?.setCompoundDrawables(drawable, null, null, null)
            binding?.firstText?.text = "移出黑名单"
        } else {
            val drawable = ContextCompat.getDrawable(context, 2131231266).apply {
                this?.setBounds(0, 0, DensityUtils.dp2px(context, 20f),
                    DensityUtils.dp2px(context,20f))
            }
            binding?.firstText?.setCompoundDrawables(drawable, null, null, null)
            binding?.firstText?.text = "拉黑"
        }
        // Gap of 11dp between the icon and the label.
        binding?.firstText?.compoundDrawablePadding = DensityUtils.dp2px(context,11f)
    }

    private fun onBlockClicked(v: View) {
        // Only re-reads the block list to update the label; the list itself is not changed here.
        refreshBlockState()
        callback?.invoke()
        dismiss()
    }

    private fun onReportClicked(v: View) {
        ToastUtils.showStyled(context,"举报成功")
        dismiss()
    }

    fun showAtAnchor(v: View?) {
        showAsDropDown(v)
        binding?.firstText?.visibility = View.GONE
    }
    
    fun showForUser(userId: String?, v: View?) {
        showAsDropDown(v)
        this.userId = userId
        refreshBlockState()
    }
}
