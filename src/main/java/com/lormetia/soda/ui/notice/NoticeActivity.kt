/*
 * Shows a paged list of notices through the shared list base class. Pull-to-refresh and load-more
 * both call NoticeViewModel.loadNoticeList, and the base class feeds the results into the adapter
 * built by createAdapter. Opening the screen starts a refresh, removes the cached "unRead" entry
 * and posts true on the "UPDATE_NOTICE" bus channel. Empty and error states are both drawn in one
 * EmptyLayout.
 */
package com.lormetia.soda.ui.notice

import android.content.Context
import android.content.Intent
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.ui.notice.adapter.NoticeListAdapter
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout

@RouterRegex
class NoticeActivity : BaseListActivity<NoticeViewModel,Notice,NoticeListAdapter>(){
    override fun IsFullWindow(): Boolean = false
    override fun setContentView(): Int = R.layout.activity_notice

    companion object Launcher{
        fun start(context: Context){
            val intent = Intent(context,NoticeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * loadData only adjusts the empty layout here; the first load is started from initData
     * instead.
     */
    override fun loadData() {
        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(44)
    }

    override fun initData() {
        // This loads the first page as soon as data setup runs; the null-safe call does nothing
        // when there is no refresh layout.
        refreshLayout?.autoRefresh()
        SpCache.remove("unRead")
        LiveDataBus.get().with("UPDATE_NOTICE").postValue(true)
    }

    /**
     * Passing true makes the view model reset its paging cursor to zero; load-more passes false
     * and keeps the cursor, so the next page follows the last one.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadNoticeList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadNoticeList(false)
    }

    override fun createAdapter(): NoticeListAdapter {
        return NoticeListAdapter(this)
    }

    /**
     * The page view is logged on every resume, so coming back to the screen counts again.
     */
    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.instance.trackPageView("\u901a\u77e5\u9875\u9762")
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (show) View.VISIBLE else View.GONE
        // The empty state shows only the notice image, with an empty title and message.
        findViewById<EmptyLayout>(R.id.empty_layout).showState("","",R.drawable.empty_notice)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        // EmptyLayout picks the error text and image from the throwable, and the empty lambda
        // makes the retry action do nothing.
        findViewById<EmptyLayout>(R.id.empty_layout).showState(getString(R.string.text_intercept),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),{ })
    }

}
