/*
 * Hosts the app's four main pages in a pager with a bottom tab bar and a side drawer, and starts
 * app-wide services when it opens. The tab bar and the pager drive each other: tapping a tab sets
 * the pager page, and each page change selects the matching tab, sets the status bar style and
 * decides whether the drawer can be swiped open. Intents carry a "tab" index and an optional
 * "scheme" string, which are applied when the activity is created and again in onNewIntent. The
 * view model reports back through callbacks set in initView, and lifecycle hooks start and stop
 * its timer.
 */
package com.lormetia.soda.ui.main

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.heytap.msp.push.HeytapPushManager
import com.igexin.sdk.PushManager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.CycleViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.manager.ShortcutHelper
import com.lormetia.soda.push.PushHelper
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.live.LiveMainFragment
import com.lormetia.soda.ui.main.my.ProfileFragment
import com.lormetia.soda.ui.main.subscribe.SubscribeFragment
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.NoScrollViewPager
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.UpdateManager
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.sankuai.waimai.router.annotation.RouterRegex
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@RouterRegex
class MainActivity : BaseActivity<MainViewModel>() {

    /**
     * Shared with the pager adapter. It is empty when the adapter is built and is filled by
     * setupFragments, so its order fixes each page's index.
     */
    private val fragments = ArrayList<Fragment>()
    private var pageAdapter: CycleViewPageAdapter? = null

    override fun setContentView(): Int {
        return R.layout.activity_main
    }

    private fun handleIntentScheme() {
        intent?.getStringExtra("scheme")?.let { scheme ->
            if (scheme.startsWith("soda://episode")) {
                EpisodeDetailActivity.Launcher.start(this, QSAudioManager.currentAudio?.episode)
            } else if (scheme.startsWith("soda://")) {
                UriRouter.route(this, scheme)
            }
        }
    }

    override fun initView() {
        ShortcutHelper.publishShortcuts()
        QsAutoLinkUtil.initWhiteList()
        StatusBarUtils.setDarkStatusBar(this)
        // Assigned before checkUpdate runs, so the result always has a handler.
        viewModel.versionUpdateCallback = { versionBean ->
            if (versionBean.last_force_update > AppInfoUtils.getVersionCode(this) || UpdateManager.shouldCheckUpdate()) {
                UpdateManager.showUpdate(versionBean, this)
            }
        }
        viewModel.checkUpdate()
        checkNewFunctionFlag()
        viewModel.registerPushToken()
        viewModel.loadUnreadNotice()
        PushHelper.initPush(this)
        // If checkManifest throws, the exception is caught and printed, so the rest of the setup
        // still runs.
        try {
            PushManager.getInstance().checkManifest(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewModel.loginSuccessCallback = {
            startGuideAnimation()
        }
        // True opens the drawer from the start edge and false closes it.
        viewModel.episodeResultCallback = {
            if (it) {
                drawerLayout?.openDrawer(GravityCompat.START)
            } else {
                drawerLayout?.closeDrawer(GravityCompat.START)
            }
        }

        drawerLayout?.setDrawerEdgeSize(drawerLayout, 80f)
        // The status bar is light while the drawer is open and dark once it closes.
        drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                StatusBarUtils.setLightStatusBar(this@MainActivity)
            }

            override fun onDrawerClosed(drawerView: View) {
                StatusBarUtils.setDarkStatusBar(this@MainActivity)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })

        QSDownLoad.loadSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLightStatusBar(this)

        handleIntentScheme()

        // The adapter keeps a reference to the still-empty list. setupFragments must run after
        // this line so its notifyDataSetChanged reaches a non-null adapter.
        pageAdapter = CycleViewPageAdapter(supportFragmentManager, fragments)
        viewpage.setAdapter(pageAdapter)
        // With four pages, a limit of 3 on each side keeps every page alive, so switching tabs
        // does not recreate fragments.
        viewpage.setOffscreenPageLimit(3)
        viewModel.loadUserInfo()
        // Starts locked closed to match page 0, which is the page shown first.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        setupFragments()
        viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Pages 0 and 1 keep the drawer locked closed and pages 2 and 3 unlock it. Only
                // page 3 uses a dark status bar. Any other position leaves both unchanged and only
                // updates the tab bar.
                when (position) {
                    0 -> {
                        StatusBarUtils.setLightStatusBar(this@MainActivity)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    }

                    1 -> {
                        StatusBarUtils.setLightStatusBar(this@MainActivity)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    }

                    2 -> {
                        StatusBarUtils.setLightStatusBar(this@MainActivity)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    }

                    3 -> {
                        StatusBarUtils.setDarkStatusBar(this@MainActivity)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    }
                }
                main_bottom_tab_view.selectTab(position)
            }

        })
        // Tab taps set the pager page, which then triggers onPageSelected above to update the tab
        // bar and the drawer.
        main_bottom_tab_view.switchPage = {
            viewpage.setCurrentItem(it)
        }
        // Only reselection values 0 and 2 have an action; other tabs are ignored. The observer is
        // tied to this activity's lifecycle.
        main_bottom_tab_view.updateData.observe(this) {
            when (it) {
                0 -> mainFragemnt.onHomeReselected() // Main tab
                2 -> subscribeFragment.scrollToTop() // SubscribeFragment tab
            }
        }
        // Switch to specific tab if needed
        GlobalScope.launch(Dispatchers.Default) {
            // The requested tab is applied 500 ms after creation, on the main thread, so it lands
            // after the pager has been set up above.
            delay(500)
            GlobalScope.launch(Dispatchers.Main) {
                val index = intent.getIntExtra("tab", 0)
                viewpage.setCurrentItem(index)
            }
        }
    }

    override fun IsFullWindow(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing the activity.
            // Returning true keeps the default handling from closing it.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Main Tabs
    val mainFragemnt by lazy { MainFragment() }
    val liveMainFragment by lazy { LiveMainFragment() }
    val subscribeFragment by lazy { SubscribeFragment() }
    val profileFragment by lazy { ProfileFragment() }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Kept as the activity's intent, so the scheme routed below is the new one.
        setIntent(intent)
        // A new intent shows the tab it asks for (the first tab when it names none) before any
        // scheme in it is routed.
        viewpage.setCurrentItem(intent?.getIntExtra("tab", 0) ?: 0)
        handleIntentScheme()
    }

    /**
     * Marks unread as pending and sends the collected behavior reports each time the activity
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.hasUnread = true
        BehaviorTracker.reportBehaviors()
    }

    /**
     * onRestart runs only after onStop, so the timer resumes when the app returns from the
     * background. onStop pairs with it by stopping the timer.
     */
    override fun onRestart() {
        super.onRestart()
        QsAppLogWrapper.onPageView("首页")
        viewModel.startTimer()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first.
        HeytapPushManager.requestNotificationPermission()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopTimer()
    }

    private val guideAnimator: ValueAnimator by lazy {
        // Goes from 0 up to half the real screen height and back. For example, on a 2400 px tall
        // screen it peaks at 1200.
        ValueAnimator.ofInt(0, ScreenUtils.getScreenHeightReal(this)/2, 0)
    }
    private val height by lazy {
        DensityUtils.dp2px(this, 50f)
    }
    private fun startGuideAnimation() {
        guideAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            viewpage.scrollTo(value, 0)
        }
        // With one repeat the up-and-back pass plays twice, each pass taking 1500 ms, after a 2500
        // ms start delay.
        guideAnimator.repeatCount = 1
        guideAnimator.duration = 1500
        guideAnimator.startDelay = 2500
        guideAnimator.start()
    }

    private fun checkNewFunctionFlag() {
        // The flag key is per version. For example, version name "2.3.0" gives
        // "IS_SHOW_NEW_FUNCTION_2.3.0", and it is set to true on every start.
        val key = "IS_SHOW_NEW_FUNCTION_" + AppInfoUtils.getVersionName(this)
        SpCache.put(key, true)

        if (AppContext.instance.userId == AppInfoUtils.getVersionName(this)) {
        }
    }

     fun setupFragments() {
        // Arguments are set before the fragment is handed to the adapter, so they are in place
        // when it is added.
        val bundle = Bundle()
        bundle.putString("id", AppContext.instance.sourceName)
        profileFragment.arguments = bundle
        
        // Clearing first means repeated calls rebuild the same four pages without duplicates. The
        // order 0–3 must match the indexes used in onPageSelected and in the tab bar.
        fragments.clear()
        fragments.add(mainFragemnt)
        fragments.add(liveMainFragment)
        fragments.add(subscribeFragment)
        fragments.add(profileFragment)
        pageAdapter?.notifyDataSetChanged()
    }
    override fun initData() {
    }

    companion object Launcher {
        /**
         * The scheme is optional; when it is null, handleIntentScheme does nothing.
         */
        fun start(context: Context, tab: Int = 0, scheme: String? = null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("tab", tab)
            intent.putExtra("scheme", scheme)
            context.startActivity(intent)
        }

        fun startClearTop(context: Context, tab: Int = 0) {
            val intent = Intent(context, MainActivity::class.java)
            // No scheme is passed here. The context must be an Activity, because it is cast to one
            // to set the transition animation.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("tab", tab)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.anim_open_enter,
                R.anim.anim_open_exit
            )
        }
    }
}
