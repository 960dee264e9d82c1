/*
 * Shows a four-page guide in a ViewPager that inflates each page once and caches it, and recolors
 * the dot indicator by blending per-page colors during scrolling. The adapter and the page arrays
 * are all indexed by position, so they must keep the same length. Tapping the last page invokes
 * viewModel.callback, and GuideActivity assigns that callback on its own GuideViewModel, so
 * finishing the guide relies on both being the same instance.
 */
package com.lormetia.soda.ui.main

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.view.indicator.DashPointView
import kotlinx.android.synthetic.main.fragment_guide.view.*

class GuideFragment : BaseFragment<GuideViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_guide

    // Holds the last selected page and changes only in onPageSelected; scroll blending uses it as
    // the first color.
    var currentPage = 0

    val pageViews = arrayOfNulls<View>(4)
    val pageBackgrounds = arrayOf(
        R.drawable.bg_guide_1,
        R.drawable.bg_guide_2,
        R.drawable.bg_guide_3,
        R.drawable.bg_guide_4,
    )
    val pageColors = arrayOf(
        Color.parseColor("#FF5693"),
        Color.parseColor("#B251D3"),
        Color.parseColor("#F0B02A"),
        Color.parseColor("#00DCEA"),
    )

    override fun initView(root: View) {
        val adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Only detaches the view; it stays in pageViews and is reused when this position
                // is instantiated again.
                container.removeView(pageViews[position])
            }

            override fun getCount(): Int = pageViews.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                var page = pageViews[position]
                if (null == page) {
                    page = View.inflate(container.context, R.layout.layout_guide_page, null)
                    pageViews[position] = page
                }
                // The background is reapplied on every instantiation, cached views included.
                page?.background =
                    ContextCompat.getDrawable(container.context, pageBackgrounds[position])
                // Only the last page finishes the guide when tapped
                if (position == 3) {
                    page?.setOnClickListener {
                        viewModel.callback?.invoke()
                    }
                }
                container.addView(page)
                return page!!
            }

            // This matches because instantiateItem returns the page view itself as the key.
            override fun isViewFromObject(view: View, obj: Any): Boolean = (view == obj)
        }
        root.guideViewPager.adapter = adapter
        // The indicator is also registered as a listener, so it follows page changes alongside the
        // color logic below.
        root.guideViewPager.addOnPageChangeListener(root.qsIndicatorView)
        root.guideViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Blend the indicator color between the current page and the scrolled page
                val color =
                    ColorUtils.blendColors(
                        pageColors[currentPage],
                        pageColors[position],
                        1 - positionOffset
                    )
                // For example, when swiping forward from page 0, position and currentPage are both
                // 0, so both blend inputs are the same color until onPageSelected advances
                // currentPage.
                root.qsIndicatorView.setPointSelectColor(color)
                root.qsIndicatorView.setPointColor(color)
                // Fade the indicator out while moving onto the last page
                if (position == 2) {
                    // From page 2 toward page 3 positionOffset rises toward 1, so alpha approaches
                    // 0; swiping back brings it up to 1 again.
                    root.qsIndicatorView.alpha = 1 - positionOffset
                }
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
        // Page 0 colors are set here because no scroll callback has fired yet.
        root.qsIndicatorView.setPointSelectColor(pageColors[0])
        root.qsIndicatorView.setPointColor(pageColors[0])
        root.qsIndicatorView.setPointCount(4)
    }

    override fun initData() {

    }

}
