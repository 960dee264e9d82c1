/*
 * Shows the user results of a search screen and follows an activity-scoped SearchViewModel for the
 * keyword and the current think bean. Searches run at once for a visible tab or are deferred
 * through pendingRefresh until setUserVisibleHint shows the tab. Refresh goes through loadResults
 * with the trimmed keyword, while load-more and the error retry call the view model directly with
 * the raw keyword. User updates posted on the LiveDataBus replace the matching users already in
 * the list.
 */
package com.lormetia.soda.ui.search

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.search.adapter.SearchAdapter
import com.lormetia.soda.ui.search.viewModel.SearchUserViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SearchUserFragment : BaseListFragment<SearchUserViewModel, SearchBean, SearchAdapter>() {
    lateinit var parentViewModel: SearchViewModel
    private var userVisible = false
    var pendingRefresh = false
    override fun onViewModelReady() {
        super.onViewModelReady()
        // The cast requires an AppCompatActivity host. Sharing the activity-scoped instance keeps
        // this tab on the same keyword as its sibling tabs.
        parentViewModel = ViewModelProvider(getAttachedContext() as AppCompatActivity)[SearchViewModel::class.java]

    }

    val isUserVisible: Boolean
        get() = userVisible

    override fun initData() {
        // Tied to the activity's lifecycle. Each row whose user_id equals the posted user's id
        // gets the posted User, with one redraw per matching row, so a user listed twice triggers
        // two redraws.
        LiveDataBus.get().with("UPDATE_USER", User::class.java)
                .observe(requireActivity()) { user: User ->
                    for (i in adapter.getItems().indices) {
                        adapter.getItems()[i]?.data?.user.apply {
                            when {
                                TextUtils.equals(this?.user_id, user.user_id)-> {
                                    adapter.getItems()[i]?.data?.user = user
                                    adapter.notifyDataSetChanged()
                                }

                            }
                        }
                    }

                }
    }

    override fun bindContentView(view: View) {
        // An empty keyword clears the rows immediately, even for a hidden tab. A non-empty keyword
        // searches now only if the tab is visible, and otherwise waits for setUserVisibleHint.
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
     * Clears pendingRefresh only when a keyword exists. The think bean's rawQuery and metricsId
     * accompany first-page searches but not load-more.
     */
    fun loadResults() {
        parentViewModel.keywordLiveData.value?.let{
            val key = it.trim()
            val bean = parentViewModel.currentThinkBean
            viewModel.searchUsers(key, true, bean?.rawQuery, bean?.metricsId)
            pendingRefresh = false
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes the keyword untrimmed and without think-bean fields, so next pages may be
        // requested with different text than the first page if the keyword has outer spaces.
        viewModel.searchUsers(parentViewModel.keywordLiveData.value, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadResults()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        userVisible = visible
        if (visible) {
            QsAppLogWrapper.onPageView("搜索 - 用户");
        }
        // A deferred search is started by the layout's auto refresh rather than by calling
        // loadResults directly.
        if (userVisible && pendingRefresh) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun showDataEmptyView(visible: Boolean) {
        super.showDataEmptyView(visible)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.showState("",getString(R.string.search_no_result), R.drawable.default_empty_bg)
        }
    }
    override fun showNetWorkErrorView(throwable: Throwable) {
        super.showNetWorkErrorView(throwable)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(context?.getString(R.string.network_error_retry), EmptyLayout.getErrorMessage(throwable),EmptyLayout.getErrorImageRes(throwable),
                View.OnClickListener {
                    // Restarts from the first page with the raw keyword and no think-bean data.
                    viewModel.searchUsers(parentViewModel.keywordLiveData?.value, true)
                })
    }
}
