/*
 * Shows a list of strings in a bottom sheet with one row marked as selected, and reports the
 * tapped row's position to listener. showItems stores the selected index before handing the data
 * to the inner adapter. Each row bound after that compares its position against the index to show
 * or hide its check icon. Tapping a row calls listener first and then dismisses the sheet; the
 * cancel button only dismisses.
 */
package com.lormetia.soda.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder

class BaseListDialog(context: Context) : BaseBottomSheetDialog(context) {

    private val adapter = ListAdapter(context)
    var listener: OnItemSelectListener? = null

    init {
        setContentView(2131623994)
        setCancelable(true)
        // With collapsing skipped, dragging the expanded sheet down hides it instead of stopping
        // at the peek height.
        behavior.skipCollapsed = true

        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter

        findViewById<TextView>(R.id.cancel_button)!!.setOnClickListener { dismiss() }
    }

    fun showItems(data: ArrayList<String>, position: Int) {
        // Set before refreshData so rows bound by the refresh already see the new selection; a
        // position outside the data, such as -1, leaves every check icon hidden.
        adapter.selectedPosition = position
        adapter.refreshData(data)
    }

    fun setDialogTitle(title: String) {
        findViewById<TextView>(R.id.title_tv)!!.text = title
    }

    override fun show() {
        // Opens fully expanded unless the behavior currently reports the hidden state.
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        super.show()
    }

    inner class ListAdapter(context: Context) : BaseAdapter<String>(context) {

        var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
            return BaseHolder(inflateView(parent, 2131623995))
        }

        inner class BaseHolder(itemView: View) : BaseViewHolder<String>(itemView) {

            override fun bindData(position: Int, item: String?) {
                itemView.findViewById<TextView>(R.id.content).text = item
                if (position == selectedPosition) {
                    itemView.findViewById<ImageView>(R.id.ic_select).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.ic_select).visibility = View.GONE
                }
                itemView.setOnClickListener {
                    listener?.onItemSelected(position)
                    dismiss()
                }
            }
        }
    }

    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    override fun getLayoutId(): Int = 2131624222
}
