/*
 * Lists episodes for the user id found in the fragment arguments under "id". Loads go through
 * EpisodeListPresenter.loadEpisodes with true, started from loadData, from UPDATE_EPISODE bus
 * events and from the retry button. The refresh and load-more callbacks do nothing, so those three
 * are the only triggers. The empty layout gets its colour and margins once the activity exists,
 * and it also hosts the empty and error states.
 */
package com.lormetia.soda.ui.profile

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPRefreshListFragment
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.adapter.ProfileLikeAdapter
import com.lormetia.soda.ui.profile.presenter.EpisodeListPresenter
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileLikeFragment: BaseMVPRefreshListFragment<EpisodeListPresenter, Episode, ProfileLikeAdapter>() {
    /**
     * Readable outside but set only in loadData, from the arguments.
     */
    var userId: String? = null
        private set
    override fun getLayoutId(): Int {
        return 2131624372
    }

    override fun createAdapter(): ProfileLikeAdapter? {
        // Returns null if the fragment is not attached to an activity yet.
        return activity?.let { ProfileLikeAdapter(it) }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createPresenter(): EpisodeListPresenter {
        return EpisodeListPresenter(requireContext(), this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Margins of 90 and 152 are applied here, once the view exists, before any state is shown.
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(resources.getColor(2131099826))

        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setContentTopMargin(90)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(152)
    }

    override fun loadData() {
        userId = arguments?.getString("id")

        // Reload when the current user's own list changes
        if (userId != null && userId == User.loadCachedUser()?.user_id) {
            LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java)
                .observe(
                    this
                ) {
                    // The observer is tied to this fragment's lifecycle. A null event triggers no
                    // reload.
                    if (it != null) {
                        presenter?.loadEpisodes(true, userId)
                    }
                }
        }
        // The adapter gets the id before the first load, so rows bound by that load can read it.
        adapter.userId = userId
        presenter?.loadEpisodes(true, userId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        // Shows or hides the layout to match show.
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(show)

        var desc = ""
        // The own-list check here uses AppContext.sourceName, while loadData compares against the
        // current user's user_id.
        if (userId != null && userId == AppContext.getInstance().sourceName) {
            // The first text is for the user's own list, and the second is used otherwise,
            // including when userId is null.
            desc = getString(2132017271)
        } else {
            desc = getString(2132017279)
        }

        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
            ""
            ,desc
            ,2131231166)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)


        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(2132017284)
            ,EmptyLayout.getErrorMessage(isShow)
            ,EmptyLayout.getErrorImageRes(isShow)
            , onRetryClick())
    }

    /**
     * Retry reloads the same user's list from the start.
     */
    private fun onRetryClick() = View.OnClickListener { presenter?.loadEpisodes(true, userId) }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }
}
