/*
 * Hosts the three tabs of the music picker (hot, search and selected list) in a ViewPager, with a
 * MagicIndicator tab strip built by a CommonNavigator. Tab titles are created on demand by the
 * navigator adapter. The third title's text reflects the size of RoomManager's BGM list. A
 * subscription to RoomManager's BGM list subject keeps that count current on the main thread and
 * is disposed in onDestroy. setupView must run before initView, because initView skips all view
 * wiring when the binding is null.
 */
package com.lormetia.soda.ui.live.music

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.RoomDetailMusicFragmentBinding
import com.lormetia.soda.manager.RoomManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class RoomDetailMusicDialogFragment() : BaseFragment<MusicViewModel>() {
    private var binding: RoomDetailMusicFragmentBinding? = null
    /**
     * Holds the third tab's title view so the subscription in initView can rewrite its text. It
     * stays null until the navigator creates that title.
     */
    var indicator: SimplePagerTitleView? = null
    private var bgmListDisposable: Disposable? = null

    /**
     * Page order here must match the title indexes 0, 1 and 2 in the navigator adapter, because a
     * title tap sets currentItem to its own index.
     */
    val fragments = ArrayList<Fragment>()
    override fun getLayoutId(): Int = R.layout.room_detail_music_fragment

    override fun initData() {

    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }
    override fun initView(view: View) {
        fragments.add(RoomDetailHotMusicListFragment())
        fragments.add(RoomDetailSearchMusicListFragment())
        fragments.add(RoomDetailMusicHistoryListFragment())

        binding?.apply {
            val navigator = CommonNavigator(requireContext()).apply {
                // Adjust mode spreads the titles evenly across the width instead of letting them
                // scroll.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        // Fixed at three to match the three pages added above.
                        return  3;
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val linePagerIndicator = LinePagerIndicator(context).apply {
                            // A zero line height hides the underline, so selection shows only
                            // through the title color transition.
                            lineHeight = 0f
                            setColors(Color.WHITE)
                        }

                        return linePagerIndicator
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val badgePagerTitleView = BadgePagerTitleView(context)
                        val titleView = ColorTransitionPagerTitleView(context).apply {
                            normalColor = ContextCompat.getColor(context, R.color.c_898b8f)
                            selectedColor = ContextCompat.getColor(context, R.color.text_color)
                            textSize = 15f
                            paint.isFakeBoldText = true
                            // Indexes 0 and 1 get fixed labels, and any other index gets the
                            // selected-list label. When the list is non-empty the size is appended
                            // after a dot, so five entries give the label followed by ·5.
                            text = when (index) {
                                0 -> {
                                    "热门"
                                }

                                1 -> {
                                    "搜索"
                                }

                                else -> {
                                    val bgmList = RoomManager.getBgmList()
                                    if (bgmList.size > 0) {
                                        "已点·${bgmList.size}"
                                    } else {
                                        "已点"
                                    }
                                }
                            }
                            // Only the third title is kept, so that later list emissions can
                            // update it.
                            if(index==2){
                                indicator = this
                            }
                            // Title taps drive the pager, and ViewPagerHelper.bind below syncs the
                            // strip in the other direction.
                            setOnClickListener { view ->
                                viewPager.currentItem = index
                            }
                        }
                        // The title is wrapped in a BadgePagerTitleView, but no badge is set here.
                        badgePagerTitleView.innerPagerTitleView = titleView

                        return badgePagerTitleView
                    }

                    override fun getTitleWeight(context: Context, index: Int): Float {
                        return super.getTitleWeight(context, index)
                    }
                }
            }
            viewPager.adapter = ViewPageAdapter(childFragmentManager, fragments)
            // With three pages and a limit of 3, every page fragment stays alive, so switching
            // tabs does not recreate them.
            viewPager.offscreenPageLimit = 3
            magicIndicator.navigator = navigator
            // Forwards pager scroll and selection events to the strip, so swiping pages moves the
            // highlight.
            ViewPagerHelper.bind(magicIndicator, viewPager)


            // Any earlier subscription is disposed first, so repeated initView calls leave a
            // single listener.
            bgmListDisposable?.dispose()
            // Each emitted list rewrites the third title with the same rule as getTitleView. The
            // observeOn moves handling to the main thread, since the handler touches a view.
            bgmListDisposable = RoomManager.getBgmListSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                if(it.size>0){
                    indicator?.text = "已点·${it.size}"
                }else{
                    indicator?.text = "已点"
                }
            }
        }
    }

    /**
     * Stops title updates once the fragment is destroyed. Clearing the field makes a second
     * dispose a no-op.
     */
    override fun onDestroy() {
        bgmListDisposable?.dispose()
        bgmListDisposable = null
        super.onDestroy()
    }

}
