/*
 * Lists recommendations for the episode held by an activity-scoped EpisodeViewModel and loads them
 * through this fragment's viewModel. initData starts observing episodeData, so each episode value
 * with an id triggers a fresh load. An idle scroll to the last item loads the next page. A
 * LiveDataBus event drops an item. The empty and error states swap the list for empty_layout.
 */
package com.lormetia.soda.ui.episode

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.episode.presenter.EpisodeRecommendViewModel
import com.lormetia.soda.ui.episode.presenter.EpisodeViewModel
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_episode_recommend.*
import kotlinx.android.synthetic.main.fragment_episode_recommend.view.*

class EpisodeRecommendFragment: BaseListFragment<EpisodeRecommendViewModel, RecommendBean, RecommendAdapter>() {
    // Scoped to the host activity, so other holders for that activity get this same instance; it
    // is set in initData, and any use before that throws because it is lateinit.
    lateinit var episodeViewModel: EpisodeViewModel
    override fun getLayoutId(): Int {
        return R.layout.fragment_episode_recommend
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun bindContentView(view: View) {
        recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager?.itemCount ?: 0
                    // More is loaded only after scrolling stops with the last item fully visible,
                    // no load running and the end not reached; with 20 items, position 19 must be
                    // visible. An empty list gives NO_POSITION (-1), which also equals 0 - 1.
                    if (lastCompletelyVisibleItemPosition == itemCount-1 && !viewModel.getLoading() && !viewModel.getReachedEnd()) {
                        observeEpisodeAndLoad(false)
                    }
                }
            }
        })

        val recyclerViewParams = view.recycler_view.layoutParams
        // The list height is fixed to the screen height less the 128f offset from
        // DensityUtils.dip2px.
        recyclerViewParams.height = ScreenUtils.getScreenHeight(context) - DensityUtils.dip2px(
            context,
            128f
        )
        view.recycler_view.layoutParams = recyclerViewParams
        // Pull-to-refresh is off, so reloads come only from episode changes and the error retry.
        refreshLayout?.setEnableRefresh(false)

        LiveDataBus.get().with("UPDATE_RECOMMEND", RecommendBean::class.java).observe(this,
            Observer {
                // Removal matches by RecommendBean equality; when nothing matches, the list is
                // still redrawn and the empty state rechecked.
                adapter.getData().remove(it)
                adapter.notifyDataSetChanged()
                showDataEmptyView(adapter.getData().isEmpty())
            })

        val emptyParams = view.empty_layout.layoutParams
        emptyParams.height = ScreenUtils.getScreenHeight(view.context) - DensityUtils.dip2px(view.context, 273f)
        view.empty_layout.layoutParams = emptyParams

    }

    override fun createAdapter(): RecommendAdapter {
        return RecommendAdapter(requireContext())
    }

    override fun initData() {
        // Throws if the host context is not an AppCompatActivity.
        episodeViewModel = ViewModelProvider(context as AppCompatActivity).get(
            EpisodeViewModel::class.java)
        observeEpisodeAndLoad(true)
    }


    private fun observeEpisodeAndLoad(isRefresh: Boolean) {
        // For paging, this makes a single load for the current episode id with the load-more flag
        // true, and does nothing when no episode or id is set.
        if (!isRefresh) {
            episodeViewModel.episodeData.value?.episode_id?.let { viewModel.loadRecommends(it, true) }
            return
        }
        // Dropping earlier observers keeps repeated refreshes, such as retries, from stacking
        // observers that would each start a load. The new observer gets the current value at once,
        // then each change, and passes !isRefresh, which is false here.
        episodeViewModel.episodeData.removeObservers(this)
        episodeViewModel.episodeData.observe(this, Observer {
            it?.episode_id?.let {it1 ->
                viewModel.loadRecommends(it1, !isRefresh)
            }
        })
    }


    override fun showDataEmptyView(isShow: Boolean) {
        super.showDataEmptyView(isShow)
        empty_layout.setShown(isShow)
        recyclerView?.visibility = if (isShow) View.GONE else View.VISIBLE
        empty_layout.setBackgroundColor(Color.TRANSPARENT)
        empty_layout.showState(
            desc = "喜欢的话就快去推荐~",
            imageRes = 0
        )
        empty_layout.setErrorDesTextSize(14)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        empty_layout.setShown(true)
        recyclerView?.visibility = View.GONE
        empty_layout.setBackgroundColor(Color.TRANSPARENT)
        // This is shown for any error; the retry re-registers the episode observer, which reloads
        // the current episode at once.
        empty_layout.showState(
            getString(R.string.network_error),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorIconRes(isShow),
            { observeEpisodeAndLoad(true)},
            backRes = 2131231012,
            txtColor = 2131099747
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
