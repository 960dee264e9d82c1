/*
 * Shows one user's withdrawal orders in a paged list backed by a fragment-scoped
 * AccountWithdrawViewModel. The host sets userId and accountType, and bindContentView copies them
 * into the view model and loads the first page. Later pages come through onLoadMore, and a new
 * withdrawal result on the activity's AccountViewModel reloads the list.
 */
package com.lormetia.soda.ui.profile.account.withdraw

import android.graphics.Color
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.profile.account.AccountViewModel
import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AccountWithdrawFragment : BaseListFragment<AccountWithdrawViewModel, WithdrawOrder, AccountWithdrawAdapter>() {
    /**
     * Both fields must be set before the view is bound, because bindContentView reads them once.
     */
    var userId = ""
    var accountType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    override fun initData() {
    }

    override fun bindContentView(view: View) {
        viewModel.userId = userId
        viewModel.accountType = accountType
        viewModel?.loadOrders(true)
        // The pull-to-refresh gesture is disabled; the first page comes from the call above
        // instead.
        refreshLayout?.setEnableRefresh(false)

        // A new withdrawResult value from the shared AccountViewModel reloads the list from the first
        // page, so a finished payment shows up here.
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java).withdrawResult.observe(this) {
            viewModel?.loadOrders(true)
        }
    }

    override fun createViewModel(): AccountWithdrawViewModel {
        // Scoped to this fragment, so each instance keeps its own paging state and list.
        return ViewModelProvider(this).get(AccountWithdrawViewModel::class.java)
    }

    override fun createAdapter(): AccountWithdrawAdapter {
        return AccountWithdrawAdapter(requireContext())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passing false leaves lastScore as it is, so the fetch continues after the pages already
        // loaded.
        viewModel?.loadOrders(false)
    }

    /**
     * Passing true resets lastScore and reloads from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadOrders(true)
    }

    override fun showDataEmptyView(shown: Boolean) {
        super.showDataEmptyView(shown)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setShown(shown)
        val params = view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams
        // The empty view fills the window minus 265dp; for a 2000px window at density 3 that is
        // 2000 - 795 = 1205px.
        params?.height = ScreenUtils.getWindowHeight(requireContext()) - DensityUtils.dpToPx(requireContext(), 265f)
        // Assigning layoutParams back makes the view lay out again with the new height.
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams = params
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setBackgroundColor(Color.WHITE)
        // The empty text and image are set on every call, whether shown is true or false.
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.showState(
            null,
            requireActivity().getString(R.string.account_withdraw_order_empty),
            R.mipmap.soda_empty,
            null
        )
    }
}
