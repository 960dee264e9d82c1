/*
 * Shows at most eight category tiles in search, with the eighth slot used as a More tile instead
 * of a category. A category tile loads its icon, logs a category_click event with its id and name,
 * and opens ClassifyActivity for that id. The More tile logs the bare event and opens
 * ClassifyActivity with no id.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.classify.ClassifyActivity
import com.lormetia.soda.ui.classify.ClassifyTitleBean
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class SearchClassifyAdapter(context: Context) :
        BaseAdapter<ClassifyTitleBean>(context) {
    private val context: Context = context

    /**
     * The count is capped at 8. With 10 categories, positions 0 to 6 show categories and 7 shows
     * the More tile; with 5 categories there is no More tile.
     */
    override fun getItemCount(): Int = Math.min(getDataList().size, 8)

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseViewHolder<ClassifyTitleBean> {
        return if (viewType == 0) {
            val view =
                    LayoutInflater.from(context).inflate(R.layout.item_search_classify, parent, false)
            ViewHolder(view)
        } else {
            val view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_search_classify_more, parent, false)
            MoreViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 7 is the last slot under the cap, so the eighth category in the list is never
        // shown. Its data only needs to be non-null for the More tile to get a click listener.
        return if (position == 7) {
            1
        } else {
            0
        }
    }

    inner class ViewHolder(itemView: View) :
            BaseViewHolder<ClassifyTitleBean>(itemView) {

        private val nameView: TextView = itemView.findViewById(R.id.name)

        /**
         * A null item binds nothing, so a recycled view keeps its previous name, icon and
         * listener.
         */
        override fun bind(position: Int, item: ClassifyTitleBean?) {
            item?.let {
                nameView.text = it.name
                ImageLoader.load(
                        itemView.context,
                        itemView.findViewById<ImageView>(R.id.classify_ic),
                        it.icon_url,
                        placeholder = R.drawable.bg_placeholder
                )
                itemView.setOnClickListener { _ ->
                    QsAppLogWrapper
                            .sendEvent("category_click",mapOf("category_id" to item.id,"category_name" to item.name))
                    ClassifyActivity.launch(itemView.context, it.id)
                }
            }
        }
    }

    inner class MoreViewHolder(itemView: View) :
            BaseViewHolder<ClassifyTitleBean>(itemView) {

        override fun bind(position: Int, item: ClassifyTitleBean?) {
            // A null item leaves the More tile without a click listener.
            item?.let {
                itemView.setOnClickListener { _ ->
                    QsAppLogWrapper
                            .sendEvent("category_click")
                    ClassifyActivity.launch(itemView.context)
                }
            }
        }
    }
}
