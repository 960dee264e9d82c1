/*
 * Shows hot search strings in rows inflated from the search history layout and passes taps to a
 * single registered listener by position. The row's bound position is stored as the view's tag
 * during bind and read back when the row is clicked.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder

class SearchHotAdapter(mContext: Context) : BaseAdapter<String>(mContext) {
    private val context: Context = mContext
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_search_history, parent, false)
        )
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        private val name: TextView = itemView.findViewById(R.id.name) as TextView
        override fun bind(position: Int, item: String?) {

            // A null item leaves the row's text and click handler untouched.
            item?.let {
                // The text is read from the adapter's data at this position rather than from item.
                name.text = data[position]
                itemView.setTag(position)
                itemView.setOnClickListener {
                    onItemClick(it)
                }
            }
        }

        private fun onItemClick(view: View) {
            var position = view.tag as Int
            // A listener must be set through setOnItemClickListener before any tap, or the
            // non-null assertion throws.
            listener!!.onItemClick(position)
        }

    }
}
