/*
 * A bottom-sheet dialog that lists functions, each with an icon, reports the tapped row's position
 * to its listener and then closes. show forces the sheet to expanded unless it is hidden. Each row
 * takes its icon from imageIds at the same position as its text.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.base.BaseBottomSheetDialog
import java.util.ArrayList

class NewFunctionDialog protected constructor(context: Context) :
    BaseBottomSheetDialog(context) {
    companion object {}

    var imageIds: ArrayList<Int>? = null
        private set


    var listener: OnFunctionSelectedListener? = null
        private set

    override fun getLayoutId(): Int = R.layout.app_layout_new_function_dialog

    override fun show() {
        // Skipping the hidden state leaves a hidden sheet hidden instead of reopening it expanded.
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        return super.show()
    }

    inner class ListAdapter protected constructor() :
        BaseAdapter<String>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<String> = BaseHolder(inflate(parent, R.layout.app_item_function))

        inner class BaseHolder(itemView: View) :
            BaseViewHolder<String>(itemView) {
            // imageIds must be set and hold at least as many ids as there are items, or this
            // lookup throws.
            override fun bind(dataPosition: Int, item: String?) {
                itemView.findViewById<TextView>(R.id.content).text = item
                itemView.findViewById<ImageView>(R.id.new_function_item_image)
                    .background =
                    itemView.getResources()
                        .getDrawable(imageIds!![dataPosition])
                val dialog = this@NewFunctionDialog
                // The listener is read when the row is clicked, so it can be set after binding.
                // The dialog closes even when no listener is set.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val listener = dialog.listener
                        listener?.onItemSelected(dataPosition)
                        dialog.dismiss()
                    }
                })
            }
        }
    }

    interface OnFunctionSelectedListener {
        /**
         * 选择
         *
         * @param position 选择项的位置
         */
        fun onItemSelected(position: Int)
    }
}
