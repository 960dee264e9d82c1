/*
 * Pager adapter for the share screen: it holds daily beans from BaseAdapter and inflates one
 * item_share_daily view per page.
 */
package com.lormetia.soda.ui.share.daily

import android.content.Context
import android.view.ViewGroup

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.utils.ScreenUtils

class ShareSodaDailyAdapter(
    context: Context
) : BaseAdapter<DailyRecommendBean>(context) {
    private var screenWidth = ScreenUtils.getWindowWidth(context)

    /**
     * Every position uses the same layout and a ShareSodaDailyHolder, whatever the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DailyRecommendBean> {
        val rootView = inflateView(parent, R.layout.item_share_daily)
        return ShareSodaDailyHolder(
            rootView
        )
    }
}
