/*
 * Shows a paged list of reward orders through BaseListFragment, using AccountRewardViewModel for
 * data and AccountRewardAdapter for rows. Callers set rewardType and userId before the view is
 * bound. The same rewardType number serves as the adapter's view type and as the view model's
 * query type.
 */
package com.lormetia.soda.ui.profile.account.reward

import android.graphics.Color
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AccountRewardFragment : BaseListFragment<AccountRewardViewModel, RewardOrder, AccountRewardAdapter>() {
    /**
     * These defaults apply if the setters are not called before bindContentView and createAdapter
     * run.
     */
    private var rewardType = 1
    private var userId = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_account_list
    }

    override fun initData() {

    }

    override fun bindContentView(view: View) {
        // The view model picks its endpoint from the type, so the type and user must reach it
        // before the first loadOrders. Pull-to-refresh is switched off afterwards.
        viewModel.setRewardType(rewardType)
        viewModel.setUserId(userId)
        viewModel?.loadOrders(true)
        refreshLayout?.setEnableRefresh(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadOrders(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadOrders(true)
    }

    override fun createViewModel(): AccountRewardViewModel {
        return ViewModelProvider(this).get(AccountRewardViewModel::class.java)
    }

    override fun createAdapter(): AccountRewardAdapter {
        return AccountRewardAdapter(requireContext()).apply {
            setViewType(rewardType)
        }
    }

    fun setRewardType(rewardType: Int) {
        this.rewardType = rewardType
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun showDataEmptyView(isEmpty : Boolean) {
        super.showDataEmptyView(isEmpty)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setShown(isEmpty)
        var param  = view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams
        // The empty view fills the window height minus 265dp; if 265dp is 795 px on a 2000 px
        // window, the view is 1205 px tall.
        param?.height = ScreenUtils.getWindowHeight(requireContext()) -
                DensityUtils.dpToPx(requireContext(), 265.0f)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams = param
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setBackgroundColor(Color.WHITE)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.showState(null, requireActivity().getString(R.string.no_data),
            R.drawable.place_ic_comment, null)
    }

}
