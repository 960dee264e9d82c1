/*
 * Chooses a row holder for each subscription post by its PostTyp: recommended-episode posts get
 * FollowRecommendHolder with follow_recommend_item, and every other type gets
 * FollowEpisodeViewHolder with follow_episode_item.
 */
package com.lormetia.soda.ui.main.subscribe.adapter

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.subscribe.Post
import com.lormetia.soda.ui.main.subscribe.PostTyp

class SubscribeAdapter(context: Context) : BaseAdapter<Post>(context) {
    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type, and onCreateViewHolder compares ordinals too,
        // so the two stay in step. A null item or type maps to POST_TYP_UNSPECIFIED and so to the
        // episode holder.
        return items?.get(position)?.postTyp?.ordinal ?: PostTyp.POST_TYP_UNSPECIFIED.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Post> {
        return if (viewType == PostTyp.POST_TYP_RECOMMEND_EPISODE.ordinal) {
            FollowRecommendHolder(inflateView(parent, R.layout.follow_recommend_item))
        }else{
            FollowEpisodeViewHolder(inflateView(parent, R.layout.follow_episode_item), this)
        }
    }
}
