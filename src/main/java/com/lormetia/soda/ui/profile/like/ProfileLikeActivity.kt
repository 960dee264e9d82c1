/*
 * Shows the liked episodes of the user whose id arrives in the "userId" extra, with
 * ProfileLikeViewModel paging the data and PlayLikeAdapter drawing the rows. initData reads the
 * id, starts the first load and hands the id to the adapter. Refresh, load-more and retry all call
 * loadData with that id; refresh and retry restart from the first page. Results come back through
 * showList and failures through showNetWorkErrorView, while a scroll listener puts the top title
 * in place once the header row has scrolled away.
 */
package com.lormetia.soda.ui.profile.like

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileLikeActivity : BaseListActivity<ProfileLikeViewModel, Episode, PlayLikeAdapter>() {
    companion object Starter {
        /**
         * The id may be null; it is stored under the same "userId" key that initData reads back.
         */
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, ProfileLikeActivity::class.java)
                .apply {
                    putExtra("userId", userId)
                }
            context.startActivity(intent)
        }
    }

    var userId: String? = null
        private set
    var pageTitle = ""
        private set
    /**
     * Running sum of vertical scroll deltas in pixels; nothing here resets it, and the title check
     * compares it with the 44dp header height.
     */
    var scrollY = 0

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.activity_profile_play
    }

    override fun showList(list: List<Episode>?) {
        recyclerView?.visibility = View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
        adapter.replaceItems(list)
        // A refreshed list starts with the header placeholder from ProfileLikeViewModel, so a size
        // of at most 1 means no episodes; a null list counts as not empty and leaves pulling
        // enabled.
        showDataEmptyView(list != null && list.size <= 1)
    }

    override fun loadData() {
        // At a density of 3, 44dp is about 132px, so the title appears once the list has scrolled
        // past roughly that many pixels.
        var headerHeight = DensityUtils.dpToPx(this, 44f)
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtils.dpToPx(this, 4f)))
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // Show the title once the header has scrolled out of view.
                if (scrollY > headerHeight) {
                    findViewById<TextView>(R.id.title_tv).text = pageTitle
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""
                }
            }
        })
    }

    override fun createAdapter(): PlayLikeAdapter {
        return PlayLikeAdapter(this)
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.trackPageView("个人主页-我的喜欢")
    }

    override fun initData() {
        userId = intent.getStringExtra("userId")
        viewModel.loadData(true, userId)
        // The adapter's setter redraws the rows, so the header shows the title that matches this
        // id.
        adapter.userId = userId
        pageTitle = if (userId == AppContext.getInstance().sourceName) "我的喜欢" else "TA的喜欢"
    }

    override fun showDataEmptyView(empty: Boolean) {
        // Pulling is disabled while the list is empty.
        refreshLayout?.setEnableRefresh(!empty)
        refreshLayout?.setEnableLoadMore(!empty)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadData(false, userId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadData(true, userId)
    }

    /**
     * The list is hidden and the empty layout shows error text and an image chosen from the
     * throwable, plus a retry that reloads from the first page; showList makes the list visible
     * again.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        recyclerView?.visibility = View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).run {
            setShown(true)
            showState(getString(R.string.connect_error),
                EmptyLayout.getErrorMessage(isShow),
                EmptyLayout.getErrorImageRes(isShow), { onRetryClick(it) })
        }
    }

    private fun onRetryClick(view: View?) {
        viewModel.loadData(true, userId)
    }
}
