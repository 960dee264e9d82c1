/*
 * Makes a DailyHolder over item_daily_play for every view type. It uses the holder's defaults: not
 * in share mode and with no image callback.
 */
package com.lormetia.soda.ui.daily

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder

class DailyAdapter(context: Context):BaseAdapter<DailyRecommendBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DailyRecommendBean> {
        return DailyHolder(inflateView(parent, R.layout.item_daily_play))
    }
}
