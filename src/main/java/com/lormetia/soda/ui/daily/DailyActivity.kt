/*
 * Shows the daily list through BaseListActivity. This class builds the views, supplies the adapter
 * and maps loading to DailyViewModel.loadDailyList, where true asks for the first page again and
 * false asks for the next page.
 */
package com.lormetia.soda.ui.daily

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Daily picks (soda://daily): one card per day, newest first, paged by the server's scroll cursor.
 */
class DailyActivity : BaseListActivity<DailyViewModel, DailyRecommendBean, DailyAdapter>() {

    override fun bindView(): View {
        // The views are built in code but carry the refresh_layout and recycler_view ids, so a
        // lookup by those ids finds them just as it would in an inflated layout.
        val root = SmartRefreshLayout(this).apply {
            id = R.id.refresh_layout
            addView(RecyclerView(this@DailyActivity).apply { id = R.id.recycler_view })
        }
        setContentView(root)
        return root
    }

    override fun createAdapter(): DailyAdapter = DailyAdapter(this)

    override fun loadData() {
        viewModel.loadDailyList(true)
    }

    override fun initData() {
    }

    override fun onRefresh(layout: RefreshLayout) {
        viewModel.loadDailyList(true)
    }

    override fun onLoadMore(layout: RefreshLayout) {
        viewModel.loadDailyList(false)
    }

    /**
     * start and open do the same thing, and navigator returns this companion itself.
     */
    companion object Navigator {
        fun start(context: Context) {
            context.startActivity(Intent(context, DailyActivity::class.java))
        }

        fun open(context: Context) = start(context)

        /** The callers' other name for this companion. */
        val navigator: Navigator get() = this
    }
}
