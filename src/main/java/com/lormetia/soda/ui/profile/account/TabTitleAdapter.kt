/*
 * Feeds MagicIndicator's CommonNavigator one bold text tab per title, whose color shifts between
 * the two theme colors as pages scroll. The tab count comes from the titles list, so it must line
 * up with the pager's fragment list, and tapping a tab sets the account activity's pager to that
 * tab's index.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class TabTitleAdapter(
    private val titles: List<String>,
    private val activity: AccountActivity,
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
            .apply {
                setColors(Color.WHITE)
                // A zero line height hides the underline, so only the title color change marks the
                // selected tab.
                lineHeight = 0f
            }
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // The colored title is wrapped in a badge view, and the wrapper is what the navigator
        // receives.
        val v = BadgePagerTitleView(context)
        ColorTransitionPagerTitleView(context)
            .apply {
                normalColor = ContextCompat.getColor(activity, R.color.colorIconTint1Secondary)
                selectedColor = ContextCompat.getColor(activity, R.color.colorTintSelect)
                textSize = 16f
                paint.isFakeBoldText = true
                text = titles[index]
                setOnClickListener {
                    onTabClick(activity, index, it)
                }
            }
            .also(v::setInnerPagerTitleView)

        return v
    }

    override fun getTitleWeight(context: Context, index: Int): Float {
        return super.getTitleWeight(context, index)
    }

    private fun onTabClick(activity: AccountActivity, index: Int, view: View) {
        // The pager is looked up on each tap; index equals the fragment position because titles
        // and fragments are added in the same order.
        activity.findViewById<ViewPager>(R.id.history_viewpager).currentItem = index
    }
}
