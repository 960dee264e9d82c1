/*
 * Shows podcast search results as a refreshable list, driven by a keyword held in an
 * activity-scoped SearchViewModel. A keyword change clears the list when it is empty, searches at
 * once when the page is visible, or sets refreshPending so that becoming visible starts an auto
 * refresh, which reaches searchNow through onRefresh. Subscription changes broadcast on
 * LiveDataBus are copied into matching rows. onViewModelReady must run before initData and the
 * other handlers, because they all read the lateinit parentViewModel.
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
import com.lormetia.soda.ui.search.viewModel.SearchPodcastViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class PodcastFragment : BaseListFragment<SearchPodcastViewModel, SearchBean, SearchAdapter>() {
    /**
     * Shared with the activity and sibling pages; reading it before onViewModelReady throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentViewModel: SearchViewModel
    /**
     * Set by setUserVisibleHint; decides whether a keyword change searches now or waits.
     */
    var visible = false
    /**
     * Set while hidden; cleared by searchNow only when the keyword is non-null.
     */
    var refreshPending = false
    override fun getLayoutId(): Int = 2131624081

    override fun bindContentView(view: View) {
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // Using the activity as owner returns the same SearchViewModel instance the activity and
        // other fragments get; the cast throws if the attached context is not an
        // AppCompatActivity.
        parentViewModel = ViewModelProvider(getAttachedContext() as AppCompatActivity).get(SearchViewModel::class.java)
    }

    override fun initData() {
        // The activity is the lifecycle owner, so this observer lives until the activity is
        // destroyed, not just this fragment's view.
        parentViewModel.keywordLiveData.observe(requireActivity()) {
            if (TextUtils.isEmpty(it)) {
                adapter!!.replaceItems(null)
            } else if (visible) {
                searchNow()
            } else {
                refreshPending = true
            }
        }
        // Every row whose podcast_id matches the broadcast podcast takes its subscription state,
        // and the list is redrawn after each match.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).observe(requireActivity()) {
            (adapter as? SearchAdapter)?.apply {
                for (i in 0..data.size - 1) {
                    if (TextUtils.equals(data[i].data?.podcast?.podcast_id, it?.podcast_id)) {
                        data[i].data?.podcast?.updateSubscribe(it)
                        notifyDataSetChanged()
                    }
                }
            }

        }
    }

    override fun createAdapter(): SearchAdapter {
        return SearchAdapter(requireContext())
    }


    fun searchNow() {
        // A null keyword does nothing and leaves refreshPending set; a keyword of " a " is
        // searched as "a".
        parentViewModel.keywordLiveData.value?.trim()?.let {
            // Both extras are null when no currentThinkBean is set.
            val q = parentViewModel.currentThinkBean?.rawQuery
            val s = parentViewModel.currentThinkBean?.metricsId
            viewModel.searchPodcasts(it, true, q, s)
            refreshPending = false
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes the keyword as stored, untrimmed, with false and without rawQuery or metricsId.
        viewModel.searchPodcasts(parentViewModel.keywordLiveData.value, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchNow()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
        if (visible) {
            QsAppLogWrapper.onPageView("\u641c\u7d22 - \u8282\u76ee")
        }

        // autoRefresh goes through the refresh listener to onRefresh, and so to searchNow, which
        // clears refreshPending.
        if (visible && refreshPending) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun showDataEmptyView(isVisible: Boolean) {
        super.showDataEmptyView(isVisible)
        val emptyLayout = requireView().findViewById<EmptyLayout>(R.id.empty_layout)
        emptyLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        // A blank keyword gets a fixed message; any other keyword gets a string resource.
        if (TextLengthUtils.isBlank(parentViewModel.keywordLiveData.value)) {
            emptyLayout.showState("", "\u540e\u53f0\u6b63\u5728\u722c\u53d6\u4e2d\uff0c\u5148\u53bb\u901b\u901b\u53d1\u73b0\u9875",
                2131231292)
        } else emptyLayout.showState("", getString(2132017274),
            2131231292)
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        super.showNetWorkErrorView(throwable)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(context?.getString(
            2132017284),
            EmptyLayout.getErrorMessage(throwable), EmptyLayout.getErrorImageRes(throwable),
            { onRetryClick(it) })
    }

    private fun onRetryClick(view: View) {
        // Repeats the search with true and the untrimmed keyword, bypassing searchNow, so
        // refreshPending is left as it is.
        viewModel.searchPodcasts(parentViewModel.keywordLiveData.value, true)
    }
}
