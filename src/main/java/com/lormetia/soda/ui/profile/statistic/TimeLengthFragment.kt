/*
 * Shows a list of listening-time rows inside TimeLengthStatisticActivity, with pull-to-refresh
 * turned off so that new rows arrive only through load-more. initData copies pageType into the
 * view model and the adapter. The code treats pageType 1 as the self page, which loads at once;
 * any other page waits until the host calls loadFirstPage. Each time a list arrives, showList
 * decides whether the bottom tips text is shown, may set the view model's hasMore flag, may append
 * a footer row, and picks the tips wording and alignment.
 */
package com.lormetia.soda.ui.profile.statistic

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimeLengthFragment : BaseListFragment<TimeLengthViewModel, TimeLengthBean, TimeLengthAdapter>() {
    var pageType: Int = 0
    /**
     * The host activity reads and clears this flag, so the second tab loads its first page only on
     * its first selection.
     */
    var firstLoad = true
    override fun getLayoutId(): Int = R.layout.fragment_time_length_statistic
    override fun bindContentView(view: View) {
        refreshLayout?.setEnableRefresh(false)
    }

    override fun initData() {
        viewModel?.pageType = pageType
        adapterOf().mode = pageType
        if (pageType == 1) {
            loadFirstPage()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showList(list: List<TimeLengthBean>?) {
        super.showList(list)
        // The adapter's staggered flag is cleared on the view model's scope about 100 ms after a
        // list is shown, so it stays set only briefly after each delivery.
        val needLoadNext = adapterOf().staggered
        if (needLoadNext) {
            viewModel.viewModelScope.launch {
                // 延迟100毫秒后重置isStaggered
                delay(100)
                adapterOf().staggered = false
            }
        }

        // Room for rows is the RecyclerView's measured height less 60 dp, and each row counts as
        // 60 dp. For a 1200 px list at density 3, 60 dp is 180 px, which leaves 1020 px: 5 rows
        // (900 px) fit and show the tips, while 6 rows (1080 px) set hasMore instead. If the view
        // is not yet measured, listHeight is negative, so even an empty list sets hasMore.
        val listHeight = (recyclerView?.measuredHeight ?: 0) - DensityUtils.dpToPx(requireContext(), 60f)
        if (list != null) {
            if (list.size * DensityUtils.dpToPx(requireContext(), 60f) <= listHeight) {
                requireView().findViewById<TextView>(R.id.time_length_tips).visibility = View.VISIBLE
            }else {
                viewModel?.hasMore = true
            }
        }
        // 添加末尾
        if ((list?.size ?: 0) < 20 && viewModel?.hasMore == true) {
            val footer = TimeLengthBean()
            footer.isFooter = true
            adapterOf().data.add(footer);
            adapterOf().notifyDataSetChanged()
        }
        // 更改底部文字对齐方式
        val regTime = (User.loadCachedUser()?.regisitration_timestamp ?: 0) * 1000L
        val endTime = DateUtils.parseTime("2021-04-29", "yyyy-MM-dd")
        val isSelfPage = viewModel?.pageType == 1
        if (!isSelfPage && regTime <= endTime) { // 注册时间早于统计起始日时提示统计起始时间
            requireView().findViewById<TextView>(R.id.time_length_tips).gravity = Gravity.LEFT
            requireView().findViewById<TextView>(R.id.time_length_tips).text = "*节目数据从4月8号开始统计"
        }else {
            requireView().findViewById<TextView>(R.id.time_length_tips).gravity = Gravity.CENTER
            requireView().findViewById<TextView>(R.id.time_length_tips).text = "- 汽水儿没有底 可以从早听到晚 -"
        }
    }

    override fun setRefreshEnabled(isEnable: Boolean) {
        super.setRefreshEnabled(isEnable)
        // Any existing footer rows are removed before one is added, so repeated calls leave
        // exactly one footer at the end of the data.
        if (!isEnable && viewModel?.hasMore == true) {
            // 更新footer为默认方式
            val footer = TimeLengthBean()
            footer.isFooter = true
            adapterOf().data.removeAll {
                it?.isFooter ?: false
            }
            adapterOf().data.add(footer);
            adapterOf().notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDataEmptyView(isShow: Boolean) {
        super.showDataEmptyView(isShow)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(isShow)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(Color.TRANSPARENT)
        // Only the message depends on pageType; the title passed is empty.
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState("", if (pageType == 1) "最近还没有收听过任何节目" else "还没有收听过任何节目", R.drawable.ic_no_podcast)
    }

    private fun adapterOf() = adapter

    /**
     * Requests the first page with isRefresh true; the self page calls this from initData, and the
     * host calls it for the other page.
     */
    fun loadFirstPage() {
        viewModel?.loadPage(true)
    }

    override fun createAdapter(): TimeLengthAdapter = TimeLengthAdapter(requireContext())

    override fun createViewModel(): TimeLengthViewModel = ViewModelProvider(this).get(TimeLengthViewModel::class.java)

    /**
     * Empty because bindContentView disables refreshing; rows come only through onLoadMore.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadPage(false)
    }
}
