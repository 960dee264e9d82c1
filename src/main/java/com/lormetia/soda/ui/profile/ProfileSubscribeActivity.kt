/*
 * Lists the podcasts a profile subscribes to, using PodcastListPresenter for paged loading and
 * subscribe calls. ProfileSubscribeAdapter holds the rows in mDatas and sends subscribe taps back
 * here through OnSubscribeClickListener. initData reads the profile id, starts listening on the
 * bus, and loads the first page. Refresh, retry and load-more all call loadPodcasts with the same
 * id, where true starts over from the beginning and false continues. The empty state and the error
 * state both draw into empty_layout.
 */
package com.lormetia.soda.ui.profile

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.profile.adapter.ProfileSubscribeAdapter
import com.lormetia.soda.ui.profile.presenter.PodcastListPresenter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_profile_subscribe.*

@RouterRegex
class ProfileSubscribeActivity :
    BaseMVPListActivity<PodcastListPresenter, Podcast, ProfileSubscribeAdapter>() ,
    BaseRecyclerAdapter.OnSubscribeClickListener, PodcastListView {

    // Read once in initData and reused by every load, by retry, and by the empty-text choice.
    var profileId: String? = null
        private set

    override fun setContentView(): Int = R.layout.activity_profile_subscribe

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initData() {
        profileId = intent.getStringExtra("id")

        // Another screen posts a changed Podcast on this bus key. indexOf finds the matching row
        // through Podcast's equals, so only a row that equals the posted object is replaced and
        // redrawn. A podcast not in the list is ignored.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).observe(this) {
            val indexOf = adapter.mDatas.indexOf(it)
            if (indexOf == -1) return@observe
            adapter.mDatas[indexOf] = it
            adapter.notifyItemChanged(indexOf)
        }

        // The observer is registered before this first load, so bus updates that arrive during
        // loading are already handled.
        presenter?.loadPodcasts(profileId, true)
        // The empty view content gets a bottom margin of 44 in the layout's units.
        empty_layout.setContentBottomMargin(44)
    }

    override fun createAdapter() = ProfileSubscribeAdapter(this,this)

    override fun createPresenter() = PodcastListPresenter(this ,this)


    // The flag is flipped in the UI before the request is made. The presenter receives the old
    // value, so a podcast that was subscribed (true) shows false and the presenter gets true. The
    // list is not rolled back here if the request fails.
    override fun toggleSubscribe(position: Int) {
        val sub = adapter.mDatas[position].is_subscribe
        adapter.mDatas[position].is_subscribe = !sub
        adapter.notifyDataSetChanged()
        presenter!!.subscribePodcast(adapter.mDatas[position], sub)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.loadPodcasts(profileId, true)
    }

    // The false flag asks for the next page instead of the first page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadPodcasts(profileId, false)
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        empty_layout.setVisibility(if (isEmpty) View.VISIBLE else View.GONE)
        empty_layout.showState(
            "", if (profileId != null && profileId == AppContext.instance.sourceName) {
                getString(R.string.my_subscribe_nothing)
            } else {
                getString(R.string.other_subscribe_nothing)
            }, R.drawable.bg_no_subscription
        )
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        empty_layout.setShown(true)
        empty_layout.showState(
            getString(R.string.loading_error), EmptyLayout.getErrorMessage(
                isShow
            ), EmptyLayout.getErrorImageRes(isShow), {
                // Retry reloads from the first page.
                presenter?.loadPodcasts(profileId, true)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view under a fixed page name each time the screen resumes, not only when it
        // is first created.
        QsAppLogWrapper.onPageView("个人主页-订阅")
    }

    companion object
}
