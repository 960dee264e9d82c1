/*
 * Shows the episode results of a search screen and keeps them in step with an activity-scoped
 * SearchViewModel that holds the keyword, the search mode, the filter and the current think bean.
 * A keyword change, a pull-to-refresh, a load-more and an error-screen retry each run a search.
 * Modes 0 and 2 use the plain episode search; every other mode uses the paged search with the
 * parent's filter. Subscription changes posted on the LiveDataBus are applied to the podcast
 * summaries already in the list.
 */
package com.lormetia.soda.ui.search

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.search.adapter.SearchAdapter
import com.lormetia.soda.ui.search.viewModel.SearchEpisodeViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * parentViewModel is lateinit and is set in onViewModelReady, so bindContentView and the search
 * methods depend on that hook having run first.
 */
class SearchEpisodeFragment : BaseListFragment<SearchEpisodeViewModel, SearchBean, SearchAdapter>() {
    lateinit var parentViewModel: SearchViewModel
    private var userVisible = false
    /**
     * Read in setUserVisibleHint and cleared only by performSearch; nothing in this class sets it
     * to true, but it is public.
     */
    var pendingRefresh = false

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The attached context is cast to AppCompatActivity, so a host of any other type throws
        // ClassCastException; being activity-scoped, the same instance is shared with the other
        // search tabs.
        parentViewModel = ViewModelProvider(getAttachedContext() as AppCompatActivity)[SearchViewModel::class.java]
    }

    override fun initData() {}
    override fun bindContentView(view: View) {
        // Mode 2 removes the refresh header inset and all padding.
        if (parentViewModel.searchMode == 2) {
            refreshLayout?.setHeaderInsetStart(0f)
            refreshLayout?.setPadding(0, 0, 0, 0)
        }

        // The observer is bound to the activity's lifecycle, not the fragment's view, so it keeps
        // firing as long as the activity lives. Unlike performSearch, it passes the keyword
        // without trimming and without the think-bean fields.
        parentViewModel.keywordLiveData.observe(requireActivity()) { s ->
            if (TextUtils.isEmpty(s)) {
                adapter.replaceItems(null)
            } else if (parentViewModel.searchMode == 0 || parentViewModel.searchMode == 2) {
                viewModel.searchEpisodes(s, true)
            } else {
                // other search modes page through results with the parent's filter
                viewModel.searchEpisodesPage(s, true, parentViewModel.filter)
            }
        }
        // The parent calls this on dismissal to redraw the rows with their current data.
        parentViewModel.dismissAction = { adapter.notifyDataSetChanged() }
        // Scans every row and updates the summary whose podcast_id equals the posted one,
        // redrawing once per match. TextUtils.equals treats two nulls as equal, so a row with no
        // summary matches a podcast whose id is null, but only triggers a redraw.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
                .observe(requireActivity()) { podcast: Podcast ->
                    adapter?.let { searchAdapter ->
                        for (position in 0 until searchAdapter.getItems().size) {
                            val item = searchAdapter.getItems()[position]
                            val podcastSummary = item?.data?.episode?.podcast_summary
                            if (TextUtils.equals(podcastSummary?.podcast_id, podcast.podcast_id)) {
                                podcastSummary?.updateSubscribe(podcast)
                                searchAdapter.notifyDataSetChanged()
                            }
                        }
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
     * Defaults to a refresh so the retry click can call it without arguments. Modes other than 0
     * and 2 page with the untrimmed keyword and the parent's filter.
     */
    fun loadResults(refresh: Boolean = true) {
        if (parentViewModel.searchMode != 0 && parentViewModel.searchMode != 2) {
            viewModel.searchEpisodesPage(parentViewModel.keywordLiveData.value, refresh, parentViewModel.filter)
            return
        }
        performSearch(refresh)
    }

    /**
     * A null keyword does nothing and leaves pendingRefresh as it was. With no think bean,
     * rawQuery and metricsId are passed as null.
     */
    fun performSearch(refresh: Boolean) {
        parentViewModel.keywordLiveData.value?.let {
            val key = it.trim()
            val bean = parentViewModel.currentThinkBean
            viewModel.searchEpisodes(key, refresh, bean?.rawQuery, bean?.metricsId)
            pendingRefresh = false
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadResults(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadResults(true)
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        userVisible = visible
        if (visible) {
            QsAppLogWrapper.onPageView("搜索 - 单集")
        }
        // Applies a deferred search once the tab becomes visible by starting the refresh layout's
        // auto refresh.
        if (userVisible && pendingRefresh) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun showDataEmptyView(visible: Boolean) {
        super.showDataEmptyView(visible)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            // When the keyword falls in TextLengthUtils' batch-search range, a fixed alternate
            // message is shown; otherwise the standard no-result text is shown.
            it.showState("", if (TextLengthUtils.isInBatchSearchHiddenRange(parentViewModel.keywordLiveData.value)) "后台正在爬取中，先去逛逛发现页" else getString(R.string.search_no_result), R.drawable.default_empty_bg)
        }
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        super.showNetWorkErrorView(throwable)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        // The retry click calls loadResults(), so it follows the same mode choice as a
        // pull-to-refresh.
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(context?.getString(R.string.network_error_retry), EmptyLayout.getErrorMessage(throwable),
                EmptyLayout.getErrorImageRes(throwable), View.OnClickListener { loadResults() })
    }
}
