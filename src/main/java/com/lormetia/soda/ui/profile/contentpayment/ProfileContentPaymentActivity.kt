/*
 * Shows the user's bought orders as a pull-to-refresh, paged list backed by
 * ProfileContentPaymentViewModel and ProfileContentPaymentAdapter. initData, pull-to-refresh and
 * the error retry call loadData(true) to restart paging; load-more calls loadData(false) to
 * continue. A scroll listener shows the page title once the list has moved past a 44dp threshold.
 * Podcast subscription changes arriving on the "update_subscribe" bus are applied to matching rows
 * in place.
 */
package com.lormetia.soda.ui.profile.contentpayment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.profile.account.model.BuyOrder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileContentPaymentActivity : BaseListActivity<ProfileContentPaymentViewModel, BuyOrder, ProfileContentPaymentAdapter>() {

    /**
     * Running sum of every vertical scroll delta since the listener was attached; it is compared
     * against the 44dp threshold in px.
     */
    var scrollY = 0

    override fun initData() {
        // true resets paging, so the first page also gets the header entry prepended by the view
        // model.
        viewModel.loadData(true)
    }

    /**
     * Rows are matched by podcast_id. Every matching row's summary is updated, and the whole list
     * is redrawn with notifyDataSetChanged.
     */
    private fun onPodcastSubscribeChanged(podcast: Podcast?) {
        adapter.items.forEach {
            if (it?.boughtPodcastSummary?.podcast_id == podcast?.podcast_id) {
                it?.boughtPodcastSummary?.updateSubscribe(podcast!!)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun loadData() {
        val maxScroll = DensityUtils.dpToPx(this@ProfileContentPaymentActivity, 44f)
        val spaceDecoration = SpacesItemDecoration(DensityUtils.dpToPx(this@ProfileContentPaymentActivity, 4f))
        recyclerView?.addItemDecoration(spaceDecoration)
        // Example: at density 1 the threshold is 44px, and two scrolls of dy=30 give scrollY=60,
        // which is above 44, so the title appears. Scrolling back up (negative dy) to 40 clears it
        // again.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // Show the page title once the list has scrolled past the header
                if (scrollY > maxScroll) {
                    findViewById<TextView>(R.id.title_tv).text = viewModel.pageTitle
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""
                }
            }
        })
        // The observer is tied to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is active.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(this, { podcast ->
                onPodcastSubscribeChanged(podcast)
            })

        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(82)
    }

    override fun createAdapter(): ProfileContentPaymentAdapter {
        return ProfileContentPaymentAdapter(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadData(true)
    }

    /**
     * false keeps the view model's lastScore, so the next page continues from the previous one.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadData(false)
    }

    /**
     * When only the header remains, both the refresh and the load-more gestures are disabled.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        refreshLayout?.setEnableRefresh(!isEmpty)
        refreshLayout?.setEnableLoadMore(!isEmpty)
    }

    /**
     * The list is hidden and the empty layout shows error text and an image derived from the
     * throwable. Its retry action reloads from the first page.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        recyclerView?.setVisibility(View.GONE)
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        findViewById<EmptyLayout>(R.id.empty_layout).showState(getString(R.string.tip_load_fail), EmptyLayout.getErrorMessage(isShow),
                EmptyLayout
                        .getErrorImageRes(isShow), { view: View? -> onEmptyRetryClick(view) })
    }

    private fun onEmptyRetryClick(view: View?) {
        viewModel.loadData(true)
    }

    /**
     * Example: a list of size 1 (header only) counts as empty, while a null list does not.
     */
    override fun showList(list: List<BuyOrder>?) {
        (adapter as ProfileContentPaymentAdapter?)?.setItems(list)
        // The first entry is always the header placeholder
        showDataEmptyView(list != null && list.size <= 1)
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.profile_content_payment_activity
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, not only on first creation.
        QsAppLogWrapper.onPageView("付费内容")
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileContentPaymentActivity::class.java))
        }
    }
}
