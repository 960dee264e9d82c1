/*
 * Shows the playlist results of a search screen and takes its keyword, think bean and visibility
 * cues from an activity-scoped SearchViewModel. A keyword change loads at once while the tab is
 * visible; otherwise it sets pendingRefresh, and the search runs through the refresh layout when
 * setUserVisibleHint next reports the tab visible. A refresh always restarts from the trimmed
 * keyword, while load-more and the error retry send the raw keyword without think-bean data.
 * Playlist edits posted on the LiveDataBus replace the matching entries in the list.
 */
package com.lormetia.soda.ui.search

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.search.adapter.SearchAdapter
import com.lormetia.soda.ui.search.viewModel.SearchPlayListViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SearchPlayListFragment : BaseListFragment<SearchPlayListViewModel, SearchBean, SearchAdapter>() {
    lateinit var parentViewModel: SearchViewModel
    private var userVisible = false
    var pendingRefresh = false
    override fun onViewModelReady() {
        super.onViewModelReady()
        // The attached context is cast to AppCompatActivity, so a host of any other type throws
        // ClassCastException.
        parentViewModel = ViewModelProvider(getAttachedContext() as AppCompatActivity)[SearchViewModel::class.java]
    }

    val isUserVisible: Boolean
        get() = userVisible

    override fun initData() {
        // The observer is bound to the activity's lifecycle. Each row whose playlist id equals the
        // posted one gets the posted object itself, with one redraw per match. Two null ids also
        // count as equal.
        LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java)
                .observe(requireActivity()) { playList: DiscoverBean ->
                    for (i in adapter.getItems().indices) {
                        adapter.getItems()[i]?.data?.playlist.apply {
                            when {
                                TextUtils.equals(this?.id, playList.id)-> {
                                    adapter.getItems()[i]?.data?.playlist = playList
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }

                }
    }

    override fun bindContentView(view: View) {
        // An empty keyword clears the list whatever the visibility. A hidden tab only records the
        // change, so a keyword typed while another tab is shown is searched once when this tab is
        // opened.
        parentViewModel.keywordLiveData.observe(requireActivity()) { s ->
            if (TextUtils.isEmpty(s)) {
                adapter.replaceItems(null)
            } else if (isUserVisible) {
                loadResults()
            } else {
                pendingRefresh = true
            }
        }
    }

    override fun createAdapter(): SearchAdapter {
        return SearchAdapter(requireContext())
    }

    override fun getLayoutId(): Int {
      return R.layout.refresh_list_layout
    }

    /**
     * Every call is a first-page search. A null keyword sends nothing and keeps pendingRefresh
     * set, so a later visible hint tries again.
     */
    fun loadResults() {
        parentViewModel.keywordLiveData.value?.let {
            val key = it.trim()
            val bean = parentViewModel.currentThinkBean
            viewModel.searchPlayLists(key, true, bean?.rawQuery, bean?.metricsId)
            pendingRefresh = false
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pages with the untrimmed keyword and no rawQuery or metricsId.
        viewModel.searchPlayLists(parentViewModel.keywordLiveData.value, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadResults()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        userVisible = visible
        if (visible) {
            QsAppLogWrapper.onPageView("搜索 - 播单");
        }
        // The check runs on every visibility change, so a flag still set after a null keyword
        // starts another refresh each time the tab is shown.
        if (userVisible && pendingRefresh) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun showDataEmptyView(visible: Boolean) {
        super.showDataEmptyView(visible)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.showState("", getString(R.string.search_no_result), R.drawable.default_empty_bg)
        }

    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        super.showNetWorkErrorView(throwable)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(context?.getString(R.string.network_error_retry), EmptyLayout.getErrorMessage(throwable),EmptyLayout.getErrorImageRes(throwable),
                View.OnClickListener {
                    // Retries as a first-page search, but unlike loadResults it sends the
                    // untrimmed keyword without think-bean data.
                    viewModel.searchPlayLists(parentViewModel.keywordLiveData?.value, true)
                })
    }
}
