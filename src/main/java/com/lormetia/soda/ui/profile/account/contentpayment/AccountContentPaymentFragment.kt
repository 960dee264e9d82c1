/*
 * Hosts a paged list of purchase orders, wiring the adapter and view model above through the base
 * list fragment. `type` and `userId` are plain fields that the caller must set before the view is
 * built. createAdapter copies `type` into the adapter, and bindContentView copies both fields into
 * the view model before the first load. Pull-to-refresh is switched off, and load-more asks the
 * view model for the next page. With no data, an empty state is sized to fill most of the window.
 */
package com.lormetia.soda.ui.profile.account.contentpayment

import android.graphics.Color
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.profile.account.model.BuyOrder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.account_subscription_layout.view.*

class AccountContentPaymentFragment :
    BaseListFragment<AccountContentPaymentViewModel, BuyOrder, AccountContentPaymentAdapter>() {
    var type = 0
    var userId = ""
    override fun bindContentView(view: View) {
        viewModel.setType(type)
        viewModel.setUserId(userId)
        // isRefresh true resets the view model's paging cursor, so the first request always
        // fetches the first page.
        viewModel?.loadData(true)
        refreshLayout?.setEnableRefresh(false)
    }

    override fun initData() {

    }

    override fun createViewModel(): AccountContentPaymentViewModel {
        return ViewModelProvider(this).get(AccountContentPaymentViewModel::class.java)
    }

    override fun createAdapter(): AccountContentPaymentAdapter {
        return AccountContentPaymentAdapter(requireContext()).also { it.type = type }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_subscription_layout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadData(false)
    }

    // The layout params, background and state text are applied whether showEmpty is true or false;
    // only setShown depends on the flag.
    override fun showDataEmptyView(showEmpty: Boolean) {
        super.showDataEmptyView(showEmpty)
        view?.empty_layout?.setShown(showEmpty)
        val param =
            view?.empty_layout?.layoutParams
        // Window height minus 265dp: if 265dp converts to 795px, a 2000px window leaves a 1205px
        // empty area.
        param?.height =
            ScreenUtils.getWindowHeight(requireContext()) - DensityUtils.dp2px(
                requireContext(),
                265f
            )
        view?.empty_layout?.layoutParams = param
        view?.empty_layout?.setBackgroundColor(Color.WHITE)
        view?.empty_layout?.showState(
            null,
            requireActivity().getString(R.string.no_transaction_history),
            R.drawable.icon_no_record,
            null
        )
    }
}
