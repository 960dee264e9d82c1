/*
 * Shows a user's full playlist list, opened through start with the user id as an Intent extra.
 * loadData reads that id and passes it to the adapter so the header picks its title. It also
 * installs a scroll listener that swaps the toolbar title in and out. initData, onRefresh and
 * onLoadMore all call ProfilePlayListViewModel.loadPlayLists, passing true to reload the first
 * page and false to fetch the next one.
 */
package com.lormetia.soda.ui.profile.playlist

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfilePlayListActivity :
    BaseListActivity<ProfilePlayListViewModel, DiscoverBean, ProfilePlayListAdapter>() {
    private var userId = ""
    /**
     * Running sum of vertical scroll deltas; upward scrolls give negative dy and lower it again.
     */
    var scrollDistance = 0

    companion object {
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, ProfilePlayListActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun loadData() {
        findViewById<ConstraintLayout>(R.id.header_layout)
            .setBackgroundColor(ContextCompat.getColor(this, 2131099826))
        userId = intent.getStringExtra("userId") ?: ""
        val title =
            if (userId == AppContext.getInstance().sourceName) "我的播单" else "TA的播单"
        adapter.userId = userId
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with a 300 px header, scrolls of 120 and 200 give 320, so the title
                // appears; scrolling back 50 gives 270 and clears it.
                scrollDistance += dy
                // Show the title once the header has scrolled out of view
                if (scrollDistance > findViewById<ConstraintLayout>(R.id.header_layout).measuredHeight) {
                    findViewById<TextView>(R.id.title_tv).text = title
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""

                }
            }
        })
    }

    override fun initData() {
        // Requests the first page for the userId read in loadData.
        viewModel.loadPlayLists(true, userId)
    }

    override fun setContentView(): Int {
        return 2131624378
    }

    override fun createAdapter(): ProfilePlayListAdapter {
        return ProfilePlayListAdapter(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadPlayLists(true, userId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadPlayLists(false, userId)
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.logPageShow("个人主页-我的播单")
    }
}
