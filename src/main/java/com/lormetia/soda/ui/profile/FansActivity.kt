/*
 * Shows a paged list of users for the user id passed in the "id" extra, with its title set in code
 * and the first load started during initData. Pull-to-refresh calls
 * FollowListPresenter.loadFollowList with true and load-more calls it with false. A tap on a row's
 * follow button goes from FansAdapter through onTrace to the presenter's toggleFollowState. The
 * outcome comes back through updateFollowState, which patches only that row. Empty and
 * network-error states are drawn into the EmptyLayout.
 */
package com.lormetia.soda.ui.profile

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.presenter.FollowListPresenter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout

@RouterRegex
class FansActivity : BaseMVPListActivity<FollowListPresenter, User, FansAdapter>(), TraceCallback, UserListView {
    /**
     * Null when the extra is missing. It is passed to the presenter as is and also picks the
     * empty-list text.
     */
    private var userId: String? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createAdapter(): FansAdapter {
        // The activity serves as both context and TraceCallback, so follow-button taps in any row
        // land in onTrace.
        return FansAdapter(this, this)
    }

    override fun createPresenter(): FollowListPresenter {
        return FollowListPresenter(this, this)
    }

    override fun onTrace(id: String?, isFollowed: Boolean, position: Int, trace: TraceBean?) {
        presenter?.toggleFollowState(id, isFollowed, position, trace)
    }

    override fun setContentView(): Int {
        return 2131624070
    }

    override fun initData() {
        // This must run before initTitleAndRefresh, because that call starts the first load, which
        // reads userId.
        userId = intent.getStringExtra("id")
        initTitleAndRefresh()
        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(44)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadFollowList(userId, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.loadFollowList(userId, true)
    }

    override fun updateFollowState(isFollowed: Boolean, position: Int) {
        // A position from an earlier tap may no longer exist if a refresh shrank the list in
        // between. For example, with 5 items and position 5, the update is dropped rather than
        // indexing past the end.
        if(adapter.getDataList().size> position) {
            adapter.getDataList()[position]?.is_followed = isFollowed
            // Only the changed row is rebound, and its follow button then shows the new state.
            adapter.notifyItemChanged(position)
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("粉丝列表")
    }

    private fun initTitleAndRefresh() {
        val tvName = findViewById<TextView>(R.id.title_tv)
        tvName.text = "粉丝"
        // Loads directly through onRefresh instead of through the refresh layout. The retry button
        // reuses this same path.
        onRefresh(refreshLayout)
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (show) View.VISIBLE else View.GONE

        var desc = ""
        // A null userId always gets the second text. The first text is used only when the id
        // equals AppContext's sourceName.
        if (userId != null && userId == AppContext.getInstance().sourceName) {
            desc = getString(2132017267)
        } else {
            desc = getString(2132017277)
        }

        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            ""
            ,desc
            ,2131231158)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        // The error state is forced visible whatever the empty state was before.
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)

        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(2132017284)
            ,EmptyLayout.getErrorMessage(isShow)
            ,EmptyLayout.getErrorImageRes(isShow)
            , onRetryClick())
    }

    /**
     * Retry sets the title again and reloads from the first page.
     */
    private fun onRetryClick() = View.OnClickListener { initTitleAndRefresh() }

    companion object Starter {
        /**
         * The id may be null. FansActivity then loads with a null userId.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, FansActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
