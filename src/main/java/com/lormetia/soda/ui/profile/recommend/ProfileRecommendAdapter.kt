/*
 * Backs the activity's list: the item at position 0 is drawn as a header, and every later position
 * as a RecommendViewHolder row. The header's title and empty hint depend on userId, so changing
 * userId redraws all rows.
 */
package com.lormetia.soda.ui.profile.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.EmptyLayout

class ProfileRecommendAdapter(context: Context) : BaseAdapter<RecommendBean>(context) {
    /**
     * Starts as "" until the activity assigns it; the setter calls notifyDataSetChanged so the
     * header text follows the new id.
     */
    var userId: String? = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RecommendBean> {
        return if (viewType == 0) {
            ThinkViewHeader(inflate(parent, 2131624149))
        } else {
            RecommendViewHolder(inflate(parent, 2131624139))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 always gets the header type, whatever its data holds.
        if (position == 0) return 0
        return 1
    }

    inner class ThinkViewHeader(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {

        override fun bind(position: Int, item: RecommendBean?) {
            itemView.findViewById<TextView>(R.id.item_title_layout).text =
                if (userId == AppContext.getInstance().sourceName) "我的推荐" else "TA的推荐"
            //如果只有一项
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(itemCount == 1)
            itemView.findViewById<EmptyLayout>(R.id.empty_layout)
                .showState(desc = itemView.context.getString(2132017273))
        }
    }
}
