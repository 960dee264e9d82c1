/*
 * Passes every banner page-change callback straight to the dash point indicator in the live detail
 * layout, so the indicator follows scrolling, scroll-state changes and page selection.
 */
package com.lormetia.soda.ui.live

import com.lormetia.soda.banner.listener.BannerPageChangeListener
import com.lormetia.soda.databinding.LiveDetailLayoutBinding

class BannerPageListener(private val binding: LiveDetailLayoutBinding) :
    BannerPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) = binding.dashPointView.onPageScrollStateChanged(state)
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = binding.dashPointView.onPageScrolled(position,positionOffset,positionOffsetPixels)
    override fun onPageSelected(position: Int) = binding.dashPointView.onPageSelected(position)
}
