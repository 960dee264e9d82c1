/*
 * Hosts two child pages in a ViewPager, the hot song list at index 0 and the hot episode list at
 * index 1, under a MagicIndicator tab bar. initView fills the fragment list and builds a
 * CommonNavigator whose adapter supplies one white underline and one bold, colour-changing title
 * per tab. ViewPagerHelper.bind keeps the indicator and pager positions in step. Tabs and pages
 * are matched only by index, so the tab count, title choice and fragment order must stay aligned.
 */
package com.lormetia.soda.ui.live.music

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.RoomDetailHotMusicListLayoutBinding
import com.lormetia.soda.utils.DensityUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class RoomDetailHotMusicListFragment : BaseFragment<MusicViewModel>() {
    private var binding : RoomDetailHotMusicListLayoutBinding ?= null
    /**
     * The order of the adds in initView sets page order: songs first, episodes second.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Both child instances are created once with this fragment and reused as the pager's pages.
     */
    private val songListFragment = RoomDetailHotMusicSongListFragment()
    private val episodeListFragment = RoomDetailHotMusicEpisodeListFragment()
    override fun getLayoutId(): Int =
        R.layout.room_detail_hot_music_list_layout
    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)

    }
    override fun initData() {

    }

    override fun initView(view: View) {
        fragments.add(songListFragment)
        fragments.add(episodeListFragment)
        binding?.run {
            val commonNavigator = CommonNavigator(requireContext())
            commonNavigator.adapter = object : CommonNavigatorAdapter(){
                // Fixed at 2, matching the two fragments added above and the two titles chosen in
                // getTitleView.
                override fun getCount(): Int {
                    return 2
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth set below, 25dp converted
                    // to pixels, instead of following the title width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.setColors(Color.WHITE)
                    indicator.lineHeight = DensityUtils.dp2px(requireContext(),3f).toFloat()
                    indicator.lineWidth = DensityUtils.dp2px(requireContext(),25f).toFloat()
                    return indicator
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // The title is wrapped in a badge container so a badge could be attached; none
                    // is set here.
                    val badgeTitleView = BadgePagerTitleView(context)
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_757575))
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white))
                    titleView.textSize =15f
                    titleView.paint.isFakeBoldText = true
                    // Index 0 reads "songs" and every other index reads "podcasts".
                    titleView.text = if (index == 0) "歌曲" else "播客"
                    // Tapping a title moves the pager to the same index; the indicator follows
                    // through the binding below.
                    titleView.setOnClickListener { viewPager.currentItem =index }
                    badgeTitleView.setInnerPagerTitleView(titleView)
                    return badgeTitleView
                }

                override fun getTitleWeight(context: Context?, index: Int): Float {
                    return super.getTitleWeight(context, index)
                }

            }
            val adapter =
                com.lormetia.soda.adapter.ViewPageAdapter(childFragmentManager, fragments)
            viewPager.setAdapter(adapter)
            magicIndicator.setNavigator(commonNavigator)
            // Called after the navigator is set, so scroll and page-change events drive the tab
            // bar.
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }


}
