/*
 * Hosts two TimeLengthFragment pages in a ViewPager linked to a sliding tab layout. Index 0 has
 * pageType 1 and loads itself in its own initData. Index 1 loads its first page only the first
 * time it is selected, guarded by its firstLoad flag. The screen also turns the cached total
 * listening seconds into hour, minute and second fields, and shows one randomly chosen line from a
 * fixed list in the header.
 */
package com.lormetia.soda.ui.profile.statistic

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.UserDetail
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.tablayout.SlidingScaleTabLayout
import kotlin.random.Random

class TimeLengthStatisticActivity : BaseActivity<BaseViewModel>() {
    companion object Launcher {
        /**
         * Opens this screen and puts the given id, which may be null, under the "id" extra.
         */
        fun start(context: Context, id:String?) {
            val intent = Intent(context, TimeLengthStatisticActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
    override fun setContentView(): Int = R.layout.activity_time_length_statistic
    override fun initView() {

    }
    /**
     * onPageSelected looks pages up by index: index 0 is the pageType 1 fragment, and index 1 is
     * the default one.
     */
    val fragments = ArrayList<Fragment>()
    private var user: User? = null
    private var userDetail: UserDetail? = null
    override fun initData() {
        StatusBarUtils.setStatusBarTransparent(this)
        val selfFragment = TimeLengthFragment();
        selfFragment.pageType = 1
        fragments.add(selfFragment)
        fragments.add(TimeLengthFragment())
        val adapter = ViewPageAdapter(supportFragmentManager, fragments)
        // With only two pages, a limit of 2 keeps both fragments alive, so each fragment's
        // firstLoad flag survives swiping back and forth.
        findViewById<ViewPager>(R.id.time_length_viewpage).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.time_length_viewpage).adapter = adapter
        findViewById<ViewPager>(R.id.time_length_viewpage).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only position 1 triggers a load here, and only once per fragment instance.
            override fun onPageSelected(position: Int) {
                val item = fragments[position]
                if (item is TimeLengthFragment) {
                    if (item.firstLoad && position == 1) {
                        item.loadFirstPage()
                        item.firstLoad = false
                    }
                }
            }
        })
        findViewById<SlidingScaleTabLayout>(R.id.tab_layout).setTitle(arrayOf(getString(R.string.mine_config), getString(R.string.total)))
        findViewById<SlidingScaleTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.time_length_viewpage))
        findViewById<ViewPager>(R.id.time_length_viewpage).currentItem = 0;
        user = User.loadCachedUser()
        userDetail = UserDetail.loadCachedDetail()
        // If the cached detail or its stat is missing, the total is shown as 0 seconds.
        showListeningTime(userDetail?.stat?.listening_total_seconds ?: 0L)
        val tipsList = listOf(
                "美好的事物，在幼年时期更容易触达。",
                "汽泡消散了，喝起来就甜了。",
                "可能你不快乐，可我要你快乐。",
                "Gimme a visky with a ginger ale on the side?",
                "现在，拿几片柠檬加进无糖汽水。",
                "放着节目开着车，汽水儿偏要晃着喝。",
                "Summer night, sink in the best of the dark and bright.",
                "Sleepless night, we gonna drive along the coastline.",
                "握在手中的波子汽水，透明珠子在向下坠。",
                "情绪冲刷，碳酸挥发。",
                "有人说话，就肯定有人在听。",
                "Cheer ~ pop pop ~"
        )
        // nextFloat lies in [0, 1), so multiplying by 100 gives [0, 100), and taking that modulo
        // the list size always gives a valid index. For example, 0.537 becomes 53.7, then 5.7
        // modulo 12, and toInt picks index 5.
        findViewById<TextView>(R.id.time_length_header_tips).text = tipsList[ (Random.nextFloat() * 100 % tipsList.size).toInt()]
    }

    /**
     * 展示收听时长
     */
    private fun showListeningTime(listeningSeconds: Long) {
        // With at least one hour, rounds to the nearest minute. For 7199 s: hour 1, minutes 59, seconds 59, and because 59
        // > 30 the minutes become 60, which rolls over to 2 h 0 min.
        var hour = listeningSeconds / 3600
        // seconds is the remainder within the minute and minutes the remainder within the hour,
        // both taken before any rounding.
        val seconds = listeningSeconds % 60
        var minutes = listeningSeconds / 60 - hour * 60
        if (hour > 0 && seconds > 30) minutes += 1
        if (minutes >= 60) {
            minutes -= 60
            hour += 1
        }

        // Only the displayed hour is capped. For 3,600,000 s the code computes 1000 h, 0 min and 0
        // s, so the screen shows 999 with the minute layout hidden.
        val showHour = if (hour >= 1000) 999 else hour
        findViewById<TextView>(R.id.time_length_hour).text = showHour.toString()
        findViewById<TextView>(R.id.time_length_minute).text = minutes.toString()
        findViewById<TextView>(R.id.time_length_seconds).text = seconds.toString()
        // A unit's layout is hidden when its value is 0, while the hour layout is only ever made
        // visible here. For 3661 s the result is 1 h 1 min, and the hour branch below hides the 1
        // s.
        if (seconds > 0) findViewById<LinearLayout>(R.id.time_length_seconds_layout).visibility = View.VISIBLE else findViewById<LinearLayout>(R.id.time_length_seconds_layout).visibility = View.GONE
        if (minutes > 0) findViewById<LinearLayout>(R.id.time_length_minute_layout).visibility = View.VISIBLE  else findViewById<LinearLayout>(R.id.time_length_minute_layout).visibility = View.GONE
        if (hour > 0) {
            findViewById<LinearLayout>(R.id.time_length_hour_layout).visibility = View.VISIBLE
            // 隐藏秒
            findViewById<LinearLayout>(R.id.time_length_seconds_layout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        QsAppLogWrapper.onPageView("收听时长统计页面")
    }

    override fun IsFullWindow(): Boolean = true
}
