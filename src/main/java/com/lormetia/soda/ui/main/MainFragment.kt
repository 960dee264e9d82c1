/*
 * Runs the home screen: a ViewPager of child fragments with a tab view, a page indicator and
 * header buttons for search, daily content and recording. Every view step goes through the
 * nullable binding, which setupView fills, so initView and updateTabBar do nothing while it is
 * null. setupTabs fills the fragments list that the pager adapter shares: the discover list always
 * comes first, and a square page is added for inner admins or debug builds. Scroll offsets from
 * the discover list are stored in scrollOffset, and updateTabBar turns them into header visibility
 * and alpha.
 */
package com.lormetia.soda.ui.main

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.MainFragmentLayoutBinding
import com.lormetia.soda.ui.daily.DailyActivity
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.ui.main.discover.DiscoverListFragment
import com.lormetia.soda.ui.main.record.RecordActivity
import com.lormetia.soda.ui.main.record.RecordDialog
import com.lormetia.soda.ui.main.square.SquareFragment
import com.lormetia.soda.ui.search.SearchActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class MainFragment : BaseFragment<MainViewModel>() {
    private var binding: MainFragmentLayoutBinding? = null
    /**
     * Height of 50dp in pixels. Lazy because requireContext only works once the fragment is
     * attached.
     */
    val tabBarHeight: Int by lazy { DensityUtils.dpToPx(requireContext(), 50f) }
    /**
     * Last vertical scroll offset, in pixels, reported by the discover list.
     */
    var scrollOffset: Float = 0f
    private var pagerAdapter: ViewPageAdapter? = null
    /**
     * The same list instance is handed to the adapter, so setupTabs changes it in place rather
     * than replacing it.
     */
    var fragments = ArrayList<Fragment>()
        private set
    /**
     * Built once, so each setupTabs call puts the same discover instance back as page 0.
     */
    val discoverFragment: DiscoverListFragment? by lazy { DiscoverListFragment() }
    private val recordDialog: RecordDialog by lazy {
        RecordDialog(requireActivity())
    }

    override fun getLayoutId() = R.layout.main_fragment_layout

    override fun initData() {
        // Does nothing until initView has assigned tickCallback.
        viewModel?.tickCallback?.invoke()
    }

    override fun initView(view: View) {
        binding?.run {
            // Top padding equal to the status bar height keeps the content below the status bar.
            view.setPadding(0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0)
            pagerAdapter = ViewPageAdapter(
                childFragmentManager, fragments
            )
            viewPager.adapter = pagerAdapter
            indicatorView.setNormalColor(resources.getColor(R.color.white_30))
            indicatorView.setNormalRadius(2.5f)
            indicatorView.setSelectedRadius(2.5f)
            indicatorView.setIndicatorSpace(3.4f)
            indicatorView.setSelectedColor(resources.getColor(R.color.white))
            viewPager.addOnPageChangeListener(mainTabView)
            // With at most two pages, a limit of 3 keeps every page alive while swiping.
            viewPager.offscreenPageLimit = 3
            viewPager.addOnPageChangeListener(indicatorView)
            setupTabs()
            // Each scroll of the discover list recomputes the header fade from the new offset.
            discoverFragment?.setScrollListener(object : DiscoverListFragment.ScrollOffsetListener {
                override fun onScrollOffsetChanged(scrollOffsetY: Int) {
                    scrollOffset = scrollOffsetY.toFloat()
                    updateTabBar(true)
                }

            })
            mainTabView.onTabClickListener = (object : MainTabView.OnTabClickListener {
                override fun onTabClick(index: Int) {
                    viewPager.currentItem = index
                }

                // A double tap scrolls to the top only while the discover page (index 0) is shown.
                override fun onTabDoubleClick(index: Int) {
                    if (viewPager.currentItem == 0) {
                        discoverFragment?.scrollToTop()
                    }
                }

            })
            mainTabView.onTabScrollListener = (object : MainTabView.OnTabScrollListener {
                override fun onTabScroll(offset: Float) {
                    // The tab view's scroll offset slides the indicator so it follows the tab
                    // strip.
                    indicatorView.setLeftOffset(offset)
                }

            })
            setupTabs()
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // With two pages, position 1 (the square page) resets the header, and page 0
                    // reapplies the scroll fade. With one page, position % 1 is always 0, so the
                    // fade is always reapplied. setupTabs always leaves at least one fragment, so
                    // the modulo never divides by zero.
                    if (position % fragments.size == 1) {
                        updateTabBar(false)
                    } else {
                        updateTabBar(true)
                    }
                }

            })
            frameContainer.setOnClickListener {
                onSearchClick(it)
            }
            linearContainer.setOnClickListener {
                onDailyClick(it)
            }
            imageIcon.setOnClickListener {
                onRecordClick(it)
            }
            // Puts the current month as "MMM" in the secondary text and the day of month as "d" in
            // the primary text.
            viewModel.tickCallback = {
                textSecondary.text =
                    DateUtils.formatMillisEnglish(System.currentTimeMillis(), "MMM")
                textPrimary.text = DateUtils.formatTimestamp(System.currentTimeMillis(), "d")
            }
        }
    }

    // Fades the search bar in and the daily/record buttons out as the discover list scrolls
    fun updateTabBar(visible: Boolean) {
        binding?.let {
            if (visible) {
                val maxOffset = tabBarHeight
                // The ratio of scroll to bar height. Example: a bar of 150px and a scroll of 75px
                // give 0.5, so search is at half alpha and the buttons at 1 - 0.5 = 0.5.
                val offset = scrollOffset / maxOffset
                if (offset == 0f) {
                    // At exactly zero scroll, the search bar is removed from layout rather than
                    // left invisible.
                    it.frameContainer.visibility = View.GONE
                } else {
                    it.frameContainer.visibility = View.VISIBLE
                }
                it.frameContainer.alpha = offset
                // Capping at 1 keeps the buttons' alpha at 0 or above. A scroll of 300px over
                // 150px gives an offset of 2, so the buttons get alpha 0.
                val leftOffset = 1 - offset.coerceAtMost(1f)
                it.linearContainer.alpha = leftOffset
                it.imageIcon.alpha = leftOffset
            } else {
                // Shows the non-faded header: search hidden, buttons fully opaque.
                it.frameContainer.visibility = View.GONE
                it.linearContainer.alpha = 1f
                it.imageIcon.alpha = 1f
            }

        }
    }

    fun setupTabs() {
        fragments.clear()
        fragments.add(discoverFragment!!)

        val isDebug =
            viewModel?.currentUser?.is_inner_admin == true || AppContext.isDebug()
        if (isDebug) {
            binding?.mainTabView?.loadTabIcons(
                arrayListOf(
                    R.drawable.ic_discover_tab,
                    R.drawable.ic_subscription_ss
                )
            )
            fragments.add(SquareFragment())
            binding?.indicatorView?.setCount(2)
        } else {
            binding?.mainTabView?.loadTabIcons(arrayListOf(R.drawable.ic_discover_tab))
            binding?.indicatorView?.setCount(1)
            // With a single page, the indicator is hidden.
            binding?.indicatorView?.visibility = View.GONE
        }

        // The adapter reads the rebuilt list only after this notification.
        pagerAdapter?.notifyDataSetChanged()
    }

    private fun onSearchClick(view: View) {
        com.bytedance.applog.tracker.Tracker.onClick(view)
        QsAppLogWrapper.instance.sendEvent("home_search_click")
        requireActivity().startActivity(Intent(requireActivity(), SearchActivity::class.java))
    }

    private fun onDailyClick(view: View) {
        com.bytedance.applog.tracker.Tracker.onClick(view)
        QsAppLogWrapper.instance.sendEvent("home_daily_click")
        DailyActivity.navigator.open(requireActivity())
    }

    private fun onRecordClick(view: View) {
        com.bytedance.applog.tracker.Tracker.onClick(view)

        // When isInBackground is true, the storage and audio permissions are requested. Otherwise,
        // a dialog asks the user to bind a phone number before creating episode content.
        if (AppContext.instance.isInBackground()) {
            RxPermissions(requireActivity())
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                )
                .subscribe {
                    // RxPermissions emits one boolean for the whole request, which is true only if
                    // all three permissions are granted.
                    onRecordPermission(it)
                }
        } else {
            DialogUtils.showDialog(
                requireActivity(),
                false,
                message = "根据国家法律规定，绑定手机号后方可创作单集内容",
                confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                    override fun onPositiveClick(v: View?) {
                        super.onPositiveClick(v)
                        // The positive button opens the phone-binding screen.
                        BindPhoneActivity.start(requireActivity())
                    }
                }
            )
        }
    }

    private fun onRecordPermission(granted: Boolean) {
        if (granted) {
            // A denied permission does nothing, so no recording screen opens.
            RecordActivity.launcher.start(requireActivity())
        }
    }

    private fun scrollToTop() {
        // Ends the discover list's refresh state.
        discoverFragment?.finishRefresh()
    }

    fun onHomeReselected() {
        discoverFragment?.scrollToTop()
        // Runs 300ms after the scroll to top. If the view is already gone, nothing is scheduled.
        view?.postDelayed(
            {
                scrollToTop()
            },
            300L
        )
    }

    override fun setupView(view: View) {
        // Sets the binding that every other view step reads.
        binding = DataBindingUtil.bind(view)
    }

}
