/*
 * Shows a preview of a user's recommendations inside a profile page, using the "id" argument as
 * the user id. The first load, deletions and creations announced on LiveDataBus, and retries after
 * a network error all call loadRecommendPreview(true, userId). Pull-to-refresh and load-more do
 * nothing. showDataEmptyView and showNetWorkErrorView call the base versions first, then set up
 * the EmptyLayout that onActivityCreated has already styled.
 */
package com.lormetia.soda.ui.profile.recommend

import android.os.Bundle
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfileRecommendFragment : BaseListFragment<ProfileRecommendViewModel, RecommendBean, ProfileRecommendFragmentAdapter>() {
    var userId: String? = null
        private set
    override fun getLayoutId(): Int {
        return 2131624372
    }

    override fun createAdapter(): ProfileRecommendFragmentAdapter {
        return ProfileRecommendFragmentAdapter(requireContext())
    }

    /**
     * Left empty: the preview reloads only through bus events and retry.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initData() {
        // The argument key here is "id", not the "userId" extra used by the activity.
        userId = arguments?.getString("id")
        adapter.userId = userId
        viewModel.loadRecommendPreview(true, userId)
        // This observer and the one added in bindContentView both react to the same
        // "DELETE_RECOMMEND" event, and each one reloads the preview.
        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java).observe(this) {
            reloadOnDeleteInit(it)
        }
        LiveDataBus.get().with("CREATE_RECOMMEND", RecommendBean::class.java).observe(this) {
            reloadOnCreate(it)
        }
    }

    private fun reloadOnDeleteInit(bean: RecommendBean) {
        viewModel.loadRecommendPreview(true, userId)
    }

    private fun reloadOnCreate(bean: RecommendBean) {
        viewModel.loadRecommendPreview(true, userId)
    }

    override fun bindContentView(rootView: View) {
        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java).observe(this) {
            reloadOnDelete(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! requires the fragment's view to exist already; the margin values are passed
        // unchanged to EmptyLayout, which sets their units.
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(resources.getColor(2131099826))
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setContentTopMargin(90)
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(152)
    }

    private fun reloadOnDelete(bean: RecommendBean) {
        viewModel.loadRecommendPreview(true, userId)
    }
    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        // Visibility is set directly here, while the error path uses setShown.
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (isEmpty) View.VISIBLE else View.GONE
        // On the user's own profile one message is shown, otherwise another. A null userId always
        // takes the second branch, even if sourceName is also null.
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).showState(
            "",
            if (userId != null && userId == AppContext.getInstance().sourceName) getString(2132017273)
            else getString(2132017281), 2131231166
        )
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        super.showNetWorkErrorView(throwable)
        // The base handler runs first, and then the EmptyLayout is shown with the error state.
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).showState(
            getString(2132017284),
            EmptyLayout.getErrorMessage(throwable),
            EmptyLayout.getErrorImageRes(throwable), {
            onRetryClick()
        })
    }


    private fun onRetryClick() {
        viewModel.loadRecommendPreview(true, userId)
    }

}
