/*
 * Shows the collected items of the user whose id start puts into the intent. initData reads that
 * id and asks the view model for the first page. Refresh and load-more call loadCollects again
 * with true or false. showList passes results to the adapter and turns paging off when only the
 * header row came back. A network error hides the list and shows an error state whose action
 * triggers a refresh.
 */
package com.lormetia.soda.ui.profile.collect

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileCollectActivity : BaseListActivity<ProfileCollectViewModel, DiscoverBean, ProfileCollectAdapter>() {
    companion object {
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, ProfileCollectActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    /**
     * Running total of vertical scroll in pixels since the listener was added. It is not reset on
     * refresh.
     */
    var scrollOffset = 0
    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.activity_profile_collect
    }

    override fun createAdapter(): ProfileCollectAdapter {
        return ProfileCollectAdapter(this)
    }

    private var userId: String? = null
    override fun showList(list: List<DiscoverBean>?) {
        recyclerView?.visibility = View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
        this.adapter.setData(list)
        // On refresh the view model prepends a header bean, so a size of 1 or less means no real
        // items, and both refresh and load-more are disabled. A null list passes false and leaves
        // them enabled.
        showDataEmptyView(list != null && list.size <= 1)
    }

    override fun initData() {
        userId = intent.getStringExtra("userId")
        viewModel.loadCollects(true, userId)
    }

    override fun loadData() {
        // 44dp converted once to pixels, for example 132 px at a density of 3.
        val limitHeight = DensityUtils.dp2px(this, 44f)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // The title appears only after the list has scrolled past the threshold and clears
                // again when the total falls back under it.
                if (scrollOffset > limitHeight) {
                    findViewById<TextView>(R.id.title_tv).text = "我的收藏"
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadCollects(true, userId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadCollects(false, userId)
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("播单收藏页")
    }

    override fun showDataEmptyView(toEmpty: Boolean) {
        refreshLayout?.setEnableRefresh(!toEmpty)
        refreshLayout?.setEnableLoadMore(!toEmpty)
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        recyclerView?.visibility = View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(R.string.sorry),
            EmptyLayout.getErrorMessage(throwable),
            EmptyLayout.getErrorImageRes(throwable),
            { _ ->
                refreshLayout?.autoRefresh()
            }
        )
    }
}
