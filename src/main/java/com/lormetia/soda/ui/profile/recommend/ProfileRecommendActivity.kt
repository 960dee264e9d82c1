/*
 * Shows a paged list of one user's recommendations, with the user id taken from the launch intent.
 * Refresh, load-more and error retry all call loadRecommendList, passing true for a refresh or
 * retry and false for load-more. initData must run first: it stores the id, starts the first load
 * and hands the id to the adapter. loadData adds a scroll listener that shows the title after 44dp
 * of scrolling, and removes items announced on the "DELETE_RECOMMEND" bus. showList and
 * showNetWorkErrorView switch between the RecyclerView and the EmptyLayout.
 */
package com.lormetia.soda.ui.profile.recommend

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileRecommendActivity : BaseListActivity<ProfileRecommendViewModel, RecommendBean, ProfileRecommendAdapter>() {
    var userId: String? = null
        private set
    /**
     * Adds up dy from every scroll event, so it holds the total vertical scroll since the listener
     * was added; refreshing the list does not reset it.
     */
    var scrollOffset: Int = 0
    var titleText: String = ""
        private set

    companion object Launcher {
        /**
         * The id travels as the "userId" extra, which initData reads back; a null id is passed as
         * it is.
         */
        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, ProfileRecommendActivity::class.java).apply {
                putExtra("userId", userId)
            })
        }
    }

    override fun setContentView(): Int {
        return 2131624377
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadRecommendList(true, userId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadRecommendList(false, userId)
    }

    override fun createAdapter(): ProfileRecommendAdapter {
        return ProfileRecommendAdapter(this)
    }

    override fun loadData() {
        // 44dp converted to pixels, e.g. 132px at density 3, so the title appears once the list
        // has scrolled more than 132px.
        val offset = DensityUtils.dp2px(this, 44f)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                if (scrollOffset > offset) {
                    findViewById<TextView>(R.id.title_tv).text = titleText
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""
                }
            }
        })
        //删除推荐后移除对应条目
        LiveDataBus.get()
            .with("DELETE_RECOMMEND", RecommendBean::class.java)
            .observe(this) {
                removeRecommend(it)
            }
    }

    private fun removeRecommend(bean: RecommendBean) {
       // Removes the first element equal to bean; if none matches, the list is unchanged but the
       // adapter still redraws.
       adapter.data.remove(bean)
        adapter.notifyDataSetChanged()
    }

    override fun showList(list: List<RecommendBean>?) {
        recyclerView?.visibility = View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
        if (adapter != null) {
            adapter.setData(list)
        }
        // A list with one item or none counts as empty, because the adapter draws position 0 as a
        // header; a null list is not treated as empty.
        showDataEmptyView(list != null && list.size <= 1)
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
        // An empty list turns off both pull gestures; a later showList with more than one item
        // turns them back on.
        refreshLayout?.setEnableRefresh(!isEmpty)
        refreshLayout?.setEnableLoadMore(!isEmpty)
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        recyclerView?.visibility = View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(2132017284),
            EmptyLayout.getErrorMessage(throwable),
            EmptyLayout.getErrorImageRes(throwable), {
            // Retry repeats the first-page load for the same userId.
            viewModel.loadRecommendList(true, userId)
        })
    }

    override fun initData() {
        userId = intent.getStringExtra("userId")
        viewModel.loadRecommendList(true, userId)
        // The adapter's setter redraws every row, so the header picks up the new id at once.
        adapter.userId = userId
        // "My recommendations" when the id matches AppContext's sourceName, otherwise "Their
        // recommendations"; the title stays blank until the scroll threshold is passed.
        titleText = if (userId == AppContext.getInstance().sourceName) "我的推荐" else "TA的推荐"
    }

}
