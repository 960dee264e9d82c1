package com.lormetia.soda.ui.profile.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.episode.RecommendBean

/**
 * Backs the fragment's preview. Each item picks its row type: a nonzero id gets a
 * RecommendViewHolder row, and a null item or an id of 0 becomes a footer whose button opens
 * ProfileRecommendActivity for this userId. Unlike the activity's adapter, setting userId here
 * does not redraw anything.
 */
class ProfileRecommendFragmentAdapter(context: Context) : BaseAdapter<RecommendBean>(context) {
    var userId: String? = null

    override fun getItemViewType(position: Int): Int {
        // The elvis binds tighter than !=, so an id of 42 gives type 1, while a null item or id 0
        // gives type 0.
        return if (data[position]?.id ?:0L != 0L) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RecommendBean> {
        return if (viewType == 0) {
            LikeViewFooter(inflate(parent, 2131624137))
        } else {
            RecommendViewHolder(inflate(parent, 2131624139))
        }
    }

    inner class LikeViewFooter(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {
        override fun bind(position: Int, item: RecommendBean?) {
            itemView.findViewById<TextView>(R.id.profile_like_more).setOnClickListener {
                // userId is read when the button is clicked, so a value assigned after binding is
                // still used.
                ProfileRecommendActivity.start(itemView.context, userId)
            }
        }
    }
}
