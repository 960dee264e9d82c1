/*
 * Feeds the pager's tab strip with one image tab per drawable id, with a white wrap indicator
 * behind the selected tab. Clicking a tab moves the owning activity's pager to that index. The
 * list must therefore line up one-to-one with the activity's fragments.
 */
package com.lormetia.soda.ui.share.podcast

import android.content.Context
import android.graphics.Color
import com.lormetia.soda.ui.share.ShareHostFragment
import com.lormetia.soda.utils.DensityUtils
import kotlinx.android.synthetic.main.activity_share_podcast.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabAdapter(
    private val list: ArrayList<Int>,
    private val activity: SharePodcastActivity
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return WrapPagerIndicator(context).apply {
            // Converted from dp, the indicator's padding is 2dp above and below and 23dp on each
            // side.
            verticalPadding = DensityUtils.dp2px(context, 2f)
            horizontalPadding = DensityUtils.dp2px(context, 23f)
            fillColor = Color.WHITE
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return CommonPagerTitleView(context).apply {
            // Tab i shows the drawable at list[i], so the tab images follow the list order.
            background = context.resources.getDrawable(list[index])
            setOnClickListener {
                activity.shareViewPager.currentItem = index
                // Picking the second tab also calls setPosition(1) on the first page's host
                // fragment. Picking the first tab leaves that fragment unchanged.
                if (index == 1) (activity.fragments[0] as ShareHostFragment).setPosition(1)
            }
        }
    }
}
