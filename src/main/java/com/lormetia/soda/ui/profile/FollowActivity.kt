/*
 * Shows a paged list of User rows for the user id passed in the launching intent, and lets each
 * row change its follow state. Launcher.start stores the id, initData reads it, and every list
 * load (refresh, load-more and network-error retry) goes through FollowPresenter.loadFollowList
 * with that id. Rows report follow taps through followUser to the presenter, and the presenter
 * reports back through updateFollowState, which patches and redraws that one row. Empty and error
 * states both use empty_layout.
 */
package com.lormetia.soda.ui.profile

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.adapter.FollowAdapter
import com.lormetia.soda.ui.profile.presenter.FollowPresenter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_following.*

@RouterRegex
class FollowActivity : BaseMVPListActivity<FollowPresenter, User, FollowAdapter>(), FollowStatusView, FollowListener {
    // Null leads to the other-user empty text and is still passed to every load.
    private var userId: String? = null

    // Retry after a network error rebuilds the page views
    private class RetryClickListener(private val activity: FollowActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Resets the title, tracker and empty-layout margin, then reloads the list from the start.
            activity.initViews()
            activity.reloadList()
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_following
    }

    // This runs on first setup and again on each retry, so every step must be safe to repeat.
    private fun initViews() {
        title_tv.text = "关注"
        PageTracker.init()
        empty_layout.setTopMargin(44)
    }

    private fun reloadList() {
        presenter?.loadFollowList(userId, true)
    }

    override fun initData() {
        // The key must match the one Launcher.start writes.
        userId = intent.getStringExtra("id")
        initViews()
    }

    override fun updateFollowState(isFollowed: Boolean, position: Int) {
        // This skips positions past the current list. For example, a follow result for row 15 that
        // arrives after a refresh left 10 rows is dropped. Only the changed row is redrawn.
        if (adapter.getData().size > position) {
            adapter.getData()[position].is_followed = isFollowed
            adapter.notifyItemChanged(position)
        }
    }

    override fun followUser(userId: String?, isFollowed: Boolean, position: Int, trace: TraceBean?) {
        presenter?.follow(userId, isFollowed, position, trace)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more passes false; refresh and retry pass true.
        presenter?.loadFollowList(userId, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.loadFollowList(userId, true)
    }

    override fun onStart() {
        super.onStart()
        QsAppLogWrapper.trackPageView("关注列表")
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        empty_layout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The current user's own list gets a different empty text than someone else's
        empty_layout.setContent(
            "",
            if (userId != null && userId == AppContext.getInstance().userId) getString(R.string.str_followed_empty) else getString(R.string.str_not_followed_others_empty),
            R.drawable.icon_empty_other_follow
        )
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        // Each error view attaches a new RetryClickListener. Clicking it resets the views and
        // reloads from the start.
        empty_layout.setRetryEnabled(true)
        empty_layout.setContent(getString(R.string.str_data_error), EmptyLayout.getErrorMessage(isShow), EmptyLayout.getErrorImage(isShow), RetryClickListener(this))
    }

    override fun createAdapter(): FollowAdapter {
        // Both arguments are this activity, which is a Context and also implements FollowListener
        // and FollowStatusView.
        return FollowAdapter(this, this)
    }

    override fun createPresenter(): FollowPresenter {
        return FollowPresenter(this, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    companion object Launcher {
        fun start(context: Context, id: String?) {
            val intent = Intent(context, FollowActivity::class.java)
            // A null id is accepted and stored as-is.
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
