/*
 * Shows the profile episode preview built by MyEpisodeAdapter. It asks the view model only for
 * drafts and receives them in draftListCallback, which applies them only when userId matches
 * AppContext's sourceName. A LiveDataBus event reloads the drafts while this fragment's lifecycle
 * is active.
 */
package com.lormetia.soda.ui.profile.episode

import android.util.Log
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyEpisodeFragment :BaseListFragment<MyEpisodeViewModel, Episode, MyEpisodeAdapter>() {
    var userId: String? = null
    override fun createAdapter(): MyEpisodeAdapter {
        return MyEpisodeAdapter(requireContext())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getLayoutId(): Int {
        return R.layout.my_episode_fragment
    }

    override fun bindContentView(view: View) {

    }
    override fun initData() {
        Log.d(pageName, "initViewData: $this")
        reloadData()
        viewModel.userId = userId
        adapter?.userId = userId
        viewModel.draftListCallback = {
            if (userId == AppContext.getInstance().sourceName) {
                adapter?.drafts = it
                // an empty placeholder item at the top holds the draft header
                if (adapter.drafts.size > 0 && (adapter?.data?.size == 0 || adapter?.data?.get(0)?.episode_id != null)) {
                    adapter.data.add(0, Episode())
                }
                // Setting the adapter again makes every row rebind after the insert.
                recyclerView?.adapter = adapter
            }
        }
        LiveDataBus.get().with("MY_EPISODE_DRAFT_REFRESH", Boolean::class.java).observe(this) {
            reloadData()
        }
    }

    fun reloadData() {
        viewModel.loadDrafts()
    }
}
