/*
 * Shows system notices with the same layout and list base class as the main notice screen. Refresh
 * and load-more go to NoticeSystemViewModel.loadSystemNotices. Unlike the main screen, this one
 * starts its refresh in loadData and leaves initData empty, so it neither touches the unread cache
 * nor posts a bus update. Empty and error states reuse the shared EmptyLayout.
 */
package com.lormetia.soda.ui.notice

import android.content.Context
import android.content.Intent
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.ui.notice.adapter.NoticeSystemListAdapter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class NoticeSystemActivity : BaseListActivity<NoticeSystemViewModel,Notice, NoticeSystemListAdapter>(){
    override fun IsFullWindow(): Boolean = false
    override fun setContentView(): Int = R.layout.activity_notice

    companion object Launcher{
        fun start(context: Context){
            val intent = Intent(context,NoticeSystemActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun loadData() {
        // The first page loads when loadData runs; without a refresh layout this call is skipped.
        refreshLayout?.autoRefresh()
    }

    override fun initData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh resets paging to the first page, while load-more continues from the last
        // cursor.
        viewModel.loadSystemNotices(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadSystemNotices(false)
    }

    override fun createAdapter(): NoticeSystemListAdapter {
        return NoticeSystemListAdapter(this)
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.instance.trackPageView("\u7cfb\u7edf\u901a\u77e5")
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).showState("","",R.drawable.empty_notice)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        // On an error the layout is shown before its state is set, with text and image derived
        // from the throwable and a retry action that does nothing.
        super.showNetWorkErrorView(isShow)
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        findViewById<EmptyLayout>(R.id.empty_layout).showState(getString(R.string.text_intercept),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),{ })
    }
}
