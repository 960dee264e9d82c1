/*
 * Builds a two-tab account screen that puts an income fragment and a recharge fragment in a
 * ViewPager. The pager is linked to a tab strip and a two-dot page indicator. bindView inflates
 * the layout through data binding and must run before initView, because initView does all its
 * setup through that binding. initData asks the view model to load the account. Each resume logs a
 * page view with the cached user. The companion `start` launches the screen from any Context.
 */
package com.lormetia.soda.ui.profile.account.live

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.databinding.LiveAccountLayoutBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.sankuai.waimai.router.annotation.RouterRegex

@RouterRegex
class LiveAccountActivity: BaseActivity<LiveAccountViewModel>() {
    /**
     * Order must match the fragments added in initView: the first title labels income, the second
     * recharge.
     */
    val titles= arrayListOf("收益","充值")
    val fragments=ArrayList<Fragment>()
    private var binding:LiveAccountLayoutBinding?=null
    override fun bindView(): View? {
        binding= DataBindingUtil.setContentView(this,R.layout.live_account_layout)
        return binding?.root
    }

    override fun initView() {
        // Adding order sets page order. The two fragments match the two titles and the two
        // indicator dots set below.
        fragments.add(LiveAccountIncomeFragment())
        fragments.add(LiveAccountRechargeFragment())
        // With a null binding, no tabs, pager or indicator are set up.
        binding?.let {
            it.tabLayout.setTitle(titles.toTypedArray())
            it.viewPager.setAdapter(ViewPageAdapter(getSupportFragmentManager(), fragments))
            it.tabLayout.setViewPager(it.viewPager)
            it.dashPointView.setPointCount(2)
            it.dashPointView.setPointSelectColor(ContextCompat.getColor(this, R.color.tintColor))
            it.dashPointView.setPointColor(ContextCompat.getColor(this, R.color.white))
            // All three pager callbacks are forwarded so the dots follow both dragging and
            // settling, not only the final selection.
            it.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    it.dashPointView.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    it.dashPointView.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    it.dashPointView.onPageSelected(position)
                }
            })
        }
    }

    override fun initData() {
        viewModel.loadAccount()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so each return logs another
        // page view.
        QsAppLogWrapper.getInstance().onPageView("Hi聊账户", QsAppLogWrapper.getInstance().buildUserMap(User.loadCachedUser()))
    }
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,LiveAccountActivity::class.java))
        }
    }
}
