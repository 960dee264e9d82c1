/*
 * Shows the subscribed-posts feed in a pull-to-refresh list and puts a guide of recommended
 * podcasts in the same RecyclerView when the feed is empty. The view model loads posts with true
 * on refresh and false on load-more, and keeps a page mode of 0 or 1 that two switch buttons
 * toggle. Podcast-subscribe and user-follow events from LiveDataBus set pendingRefresh. Resuming
 * or becoming visible then reloads the feed once and clears the flag.
 */
package com.lormetia.soda.ui.main.subscribe

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.MainTabView
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeAdapter
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeGuideAdapter
import com.lormetia.soda.ui.main.subscribe.presenter.SubscribeViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SubscribeFragment : BaseListFragment<SubscribeViewModel, Post, SubscribeAdapter>() {

    /**
     * Created on first use through requireContext, so it must first be touched while the fragment
     * is attached.
     */
    val guideAdapter by lazy { SubscribeGuideAdapter(requireContext()) }
    /**
     * Set by bus events or setPendingRefresh and cleared after one reload. A podcast event from
     * "subscribe" clears it.
     */
    private var pendingRefresh = false

    override fun getLayoutId(): Int = R.layout.fragment_subscribe

    override fun bindContentView(view: View) {
        // do nothing
    }

    override fun initData() {
        viewModel?.loadSubscribedPosts(true)
        // The observer is tied to the fragment's lifecycle, so guide updates stop once it is
        // destroyed.
        viewModel?.getGuideLiveData()?.observe(this) {
            guideAdapter.setData(it)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Pads the root by the status bar height so the title row sits below it.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0)
        view.findViewById<MainTabView>(R.id.title_layout)
            ?.loadTabIcons(arrayListOf(com.lormetia.soda.R.drawable.ic_subscription_ss))
        view.findViewById<MainTabView>(R.id.title_layout)?.onTabClickListener = (object : MainTabView.OnTabClickListener {
            override fun onTabClick(position: Int) {}
            override fun onTabDoubleClick(position: Int) {
                listView?.scrollToPosition(0)
            }
        })
        view.findViewById<LinearLayout>(R.id.switch_all)?.setOnClickListener { onSwitchAllClick(it) }
        view.findViewById<LinearLayout>(R.id.switch_single_post)?.setOnClickListener { onSwitchSinglePostClick(it) }
        // Both bus observers use the fragment lifecycle and run on each matching event.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(this) { onPodcastUpdated(it) }
        LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java)
            .observe(this) { onUserFollowUpdated(it) }
    }

    /**
     * Page 0 is the all-posts mode. refreshSwitchState reloads the feed after the mode changes.
     */
    private fun onSwitchAllClick(view: View) {
        viewModel.setPage(0)
        refreshSwitchState()
    }

    private fun onSwitchSinglePostClick(view: View) {
        viewModel.setPage(1)
        refreshSwitchState()
    }

    private fun onPodcastUpdated(it: Podcast?) {
        if (it != null) {
            // Order matters: an event with is_subscribe true and from "subscribe" ends with
            // pendingRefresh false, because the second check runs last.
            if (it.is_subscribe) {
                pendingRefresh = true
            }
            if (it.from == "subscribe") {
                pendingRefresh = false
            }
            // Passes the adapter's own list back to setData so rows redraw with the new podcast
            // state, then picks the feed or the guide by whether the list is empty.
            val dataList = adapter.getData()
            adapter.setData(dataList)
            showDataEmptyView(dataList.isNullOrEmpty())
            // keep the subscribe state of the recommended podcasts in sync
            guideAdapter.getData().forEach { top ->
                top?.containers?.forEachIndexed { _, it1 ->
                    if (it1?.podcast_summary == it) {
                        it1?.podcast_summary?.is_subscribe = it.is_subscribe
                        guideAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun onUserFollowUpdated(it: User?) {
        // Only a follow marks a reload. An unfollow or null leaves the flag as it is.
        if (it?.is_followed == true) {
            pendingRefresh = true
        }
    }

    fun refreshSwitchState() {
        // The visible button always offers the other mode: page 0 shows the single-post switch.
        // The feed then reloads from the start.
        if (viewModel.getPage() == 0) {
            view?.findViewById<LinearLayout>(R.id.switch_all)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.switch_single_post)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.switch_all)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.switch_single_post)?.visibility = View.GONE
        }
        viewModel?.loadSubscribedPosts(true)
    }

    override fun createAdapter(): SubscribeAdapter {
        return SubscribeAdapter(requireContext())
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(resources.getColor(R.color.color_base))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadSubscribedPosts(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadSubscribedPosts(true)
    }

    override fun onResume() {
        super.onResume()
        // Consumes the flag so a resume after a bus event reloads just once.
        if (pendingRefresh) {
            viewModel?.loadSubscribedPosts(true)
            pendingRefresh = false
        }
    }

    fun setPendingRefresh(value: Boolean) {
        pendingRefresh = value
    }

    /**
     * Pager-style visibility callback: logs a page view, then consumes a pending reload like
     * onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            QsAppLogWrapper.onPageView("首页订阅")
            if (pendingRefresh) {
                viewModel?.loadSubscribedPosts(true)
                pendingRefresh = false
            }
        }
    }

    /**
     * Both branches hide the empty layout. Empty data swaps in the guide and disables load-more.
     * Otherwise the feed adapter returns with the same switch visibility as refreshSwitchState,
     * but without reloading.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
            // Comparing first avoids setting the same adapter again, which would make the
            // RecyclerView rebind every row.
            if (listView?.adapter != guideAdapter) listView?.adapter = guideAdapter
            refreshLayout?.setEnableLoadMore(false)
        } else {
            requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
            if (listView?.adapter != adapter) listView?.adapter = adapter
            if (viewModel.getPage() == 0) {
                view?.findViewById<LinearLayout>(R.id.switch_all)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.switch_single_post)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.switch_all)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.switch_single_post)?.visibility = View.GONE
            }
            refreshLayout?.setEnableLoadMore(true)
        }
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        // Unlike the empty-data case, errors show the empty layout with a retry that reloads from
        // the start.
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getContext()?.getString(R.string.error_view_no_data),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),
            View.OnClickListener { onEmptyRetryClick(it) }
        )
    }

    private fun onEmptyRetryClick(view: View) {
        viewModel?.loadSubscribedPosts(true)
    }

    fun scrollToTop() {
        listView?.scrollToPosition(0)
        // Waits 300 ms after jumping to the top before starting the refresh layout's automatic
        // refresh.
        listView?.postDelayed({ finishRefresh() }, 300)
    }

    private fun finishRefresh() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Alias for the base class's recyclerView; it can be null, so callers use safe calls.
     */
    private val listView: RecyclerView?
        get() = recyclerView
}
