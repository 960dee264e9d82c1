/*
 * Lists the episodes a user has listened to, loaded through ProfileListenedPresenter. loadData
 * reads the user id from the arguments, subscribes to episode updates on LiveDataBus and requests
 * the first page. Empty and network-error states are both drawn in empty_layout, whose retry
 * button repeats that first-page load with the same user id.
 */
package com.lormetia.soda.ui.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPRefreshListFragment
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.profile.adapter.ProfileLikeAdapter
import com.lormetia.soda.ui.profile.presenter.ProfileListenedPresenter
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_profile_recycler.*

/**
 * 资料-我听过的
 */
class ProfileListenedFragment : BaseMVPRefreshListFragment<ProfileListenedPresenter, Episode, ProfileLikeAdapter>() {

    var userId: String? = null
        private set

    // Returns null while no activity is attached, since the adapter is built from the activity.
    override fun createAdapter(): ProfileLikeAdapter? {
        val act = activity
        return if (act != null) ProfileLikeAdapter(act) else null
    }

    override fun createPresenter(): ProfileListenedPresenter? {
        val context = context
        return if (context != null) ProfileListenedPresenter(context, this) else null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile_recycler
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context)
    }

    override fun loadData() {
        // Kept in userId so the retry listener can repeat the same request later.
        userId = arguments?.getString("id")
        LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java)
            .observe(this, Observer<Episode> {
                it?.let {
                    // Matching uses Episode's equals; an updated episode not in the list is
                    // ignored, otherwise it replaces the old item in place and only that row is
                    // redrawn.
                    val index = adapter.data.indexOf(it)
                    if (index >= 0) {
                        adapter.data[index] = it
                        adapter.notifyItemChanged(index)
                    }
                }
            })
        presenter?.loadListened(true, userId)
    }

    // Pull-to-refresh is not handled on this list
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    // Load-more is not handled on this list
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun updateEmptyState(enable: Boolean) {
        // Runs the base handling first, then toggles empty_layout and fills in the listened-empty
        // text and icon.
        super.updateEmptyState(enable)
        empty_layout.visibility = if (enable) View.VISIBLE else View.GONE
        empty_layout.showState(
            "",
            getString(R.string.profile_empty_listened),
            R.drawable.empty_listened
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set once here, after the view exists, so later states shown in empty_layout keep this
        // background and top margin.
        empty_layout.setBackgroundColor(resources.getColor(R.color.recycle_background))
        empty_layout.setContentTopMargin(120)
    }


    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        // Forces empty_layout visible before showing the message and icon derived from the
        // throwable.
        empty_layout.setShown(true)
        empty_layout.showState(
            getString(R.string.network_error_tips_retry_later),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorIconRes(isShow),
            ClickRetryListener(this)
        )
    }

    // Reloads the first page when retry is clicked
    private class ClickRetryListener(private val fragment: ProfileListenedFragment) :
        View.OnClickListener {
        override fun onClick(it: View?) {
            // Passes true, as loadData does, so a retry repeats the first-page request for the
            // stored user.
            fragment.presenter?.loadListened(true, fragment.userId)
        }
    }

}
