/*
 * Screen listing, for the user id in the "id" extra, either subscribed podcasts or followed
 * creators. A toggle switches between the two modes and reloads the list. initData reads the id
 * and listens on the LiveDataBus "update_subscribe" channel to update a matching podcast row. It
 * then starts the first refresh, and paging and pull-to-refresh both call
 * FollowViewModel.loadFollows. Follow taps from the adapter go through the view model and, on
 * success, update the tapped row. Empty and error states fill EmptyLayout with text chosen by
 * whether the id matches sourceName and by the current mode.
 */
package com.lormetia.soda.ui.profile.follow

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.ui.profile.TraceCallback
import com.lormetia.soda.ui.profile.adapter.FollowAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout

@RouterRegex
class FollowActivity : BaseListActivity<FollowViewModel, FollowBean, FollowAdapter>(), TraceCallback {
    private var userId: String? = null
    companion object {
        fun start(context: Context, id: String?) {
            val intent = Intent(context, FollowActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun setContentView(): Int = R.layout.activity_follow

    override fun loadData() {
        val switch = findViewById<FrameLayout>(R.id.follow_switch)
        switch?.setOnClickListener {
            // Flipping the mode swaps the two labels: the creator label is hidden while
            // creatorOnly is on, and the all label is hidden otherwise. The list then reloads from
            // the first page.
            viewModel.creatorOnly = !viewModel.creatorOnly
            if (viewModel.creatorOnly) {
                findViewById<TextView>(R.id.follow_switch_creator)?.visibility = View.GONE
                findViewById<TextView>(R.id.follow_switch_all)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.follow_switch_creator)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.follow_switch_all)?.visibility = View.GONE
            }
            viewModel.loadFollows(userId, true)
        }
    }

    override fun createAdapter(): FollowAdapter = FollowAdapter(this, this)

    override fun onTrace(targetId: String?, isCancel: Boolean, pos: Int, bean: TraceBean?) {
        // isCancel is passed as the view model's follow flag, and the callback receives its
        // negation as the new followed state.
        viewModel.setFollowState(targetId, isCancel, pos) { follow, position ->
            updateFollowState(follow, position)
        }
    }

    fun updateFollowState(follow: Boolean, pos: Int) {
        // A pos that is not below the current data size is ignored.
        if (adapter.getData().size > pos) {
            val item = adapter.getData()[pos]
            item?.user?.is_followed = follow
            adapter.notifyItemChanged(pos)
        }
    }

    fun getPageUserId(): String? = userId

    override fun initData() {
        userId = intent.getStringExtra("id")
        // Only the first row whose podcast id matches gets the new podcast. The whole adapter is
        // redrawn even when no row matched.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).observe(this) { podcast ->
            var bean: FollowBean? = null
            adapter.getData()?.let { data ->
                for (item in data) {
                    if (item?.podcast?.podcast_id == podcast.podcast_id) {
                        bean = item
                        break
                    }
                }
            }
            bean?.podcast = podcast
            adapter.notifyDataSetChanged()
        }
        setupPage()
    }

    private fun setupPage() {
        findViewById<TextView>(R.id.title_tv).text = "关注"
        // The first refresh runs only when refreshLayout is non-null.
        refreshLayout?.let { onRefresh(it) }
        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(44)
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("关注列表")
    }

    override fun showDataEmptyView(isShow: Boolean) {
        super.showDataEmptyView(isShow)
        findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (isShow) View.VISIBLE else View.GONE
        // A null userId always gets the messages meant for other users.
        val errMsg = if (userId != null && userId == AppContext.getInstance().sourceName) {
            if (viewModel.creatorOnly) getString(R.string.error_empty_follow) else getString(R.string.error_empty_subscribe)
        } else {
            if (viewModel.creatorOnly) getString(R.string.error_empty_follow_others) else getString(R.string.error_empty_subscribe_others)
        }
        findViewById<EmptyLayout>(R.id.empty_layout).showState("", errMsg, R.mipmap.icon_error_empty)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(R.string.menu_refresh),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),
            View.OnClickListener { setupPage() }
        )
    }

    /**
     * A later page continues from the view model's lastScore.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadFollows(userId, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadFollows(userId, true)
    }
}
