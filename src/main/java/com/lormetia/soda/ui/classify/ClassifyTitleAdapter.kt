/*
 * Binds category titles in a vertical list and tracks which one is selected. Every bind reads
 * selectedId to style its row. The activity writes selectedId before setting data, and the row
 * click handler writes it too. A click on an unselected row updates selectedId, rebinds all rows
 * to move the highlight, and then passes the id to titleClickListener.
 */
package com.lormetia.soda.ui.classify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.utils.ImageLoader

class ClassifyTitleAdapter(context: Context): BaseAdapter<ClassifyTitleBean>(context) {

    /**
     * Called with the newly selected id only after the highlight has moved.
     */
    var titleClickListener: ((String) -> Unit)? = null

    var selectedId = ""

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<ClassifyTitleBean> {
        return ClassifyTitleHolder(inflateView(parent, R.layout.item_classify_title))
    }

    inner class ClassifyTitleHolder(itemView: View): BaseViewHolder<ClassifyTitleBean>(itemView) {
        override fun bind(position: Int, item: ClassifyTitleBean?) {
            // Both branches set boldness, colour and background so a recycled row never keeps
            // another row's style. A null item or null id never matches, because selectedId is a
            // non-null string.
            if(selectedId == item?.id) {
                val text = itemView.findViewById<TextView>(R.id.classify_text)
                text.paint?.isFakeBoldText = true
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_color))
                itemView.background = ContextCompat.getDrawable(itemView.context, R.color.white)
            } else {
                val text = itemView.findViewById<TextView>(R.id.classify_text)
                text.paint?.isFakeBoldText = false
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_color_primary))
                itemView.background = null
            }
            item?.let { bean ->
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<ImageView>(R.id.classify_ic),
                    bean.icon_url,
                    placeholder = R.drawable.head_icon
                )
                itemView.findViewById<TextView>(R.id.classify_text).text = bean.name
                itemView.setOnClickListener {
                    bean.id?.let {
                        // Clicking the row that is already selected, or a row without an id, does
                        // nothing, so no duplicate load is started.
                        if (it != selectedId) {
                            selectedId = it
                            notifyDataSetChanged()
                            titleClickListener?.invoke(it)
                        }
                    }
                }
            }
        }

    }

}
