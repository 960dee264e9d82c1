/*
 * Shows a paged list of recharge orders. It gives the base list screen its layout, adapter and a
 * view model scoped to this fragment. Binding the content view starts the first load. A bus event
 * restarts paging from the first page, and load-more fetches the next page.
 */
package com.lormetia.soda.ui.profile.account.recharge

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.profile.account.AccountViewModel
import com.lormetia.soda.ui.profile.account.model.RechargeOrder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AccountRechargeFragment : BaseListFragment<AccountRechargeViewModel, RechargeOrder, AccountRechargeAdapter>() {

    /**
     * This is copied into the view model only in bindContentView, so it must be set before the
     * view is bound, and later changes do not reach the view model.
     */
    var userId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_account_recharge
    }

    override fun initData() {
        val vm = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        // The fragment is the owner, so this subscription follows its lifecycle. Every
        // ACCOUNT_RECHARGE_UPDATE event reloads from the first page.
        LiveDataBus.get().with("ACCOUNT_RECHARGE_UPDATE").observe(this, Observer {
            viewModel?.loadOrders(true)
        })
    }

    override fun createAdapter(): AccountRechargeAdapter {
        return AccountRechargeAdapter(requireContext())
    }

    override fun createViewModel(): AccountRechargeViewModel {
        // Each fragment gets its own paging state.
        return ViewModelProvider(this).get(AccountRechargeViewModel::class.java)
    }

    override fun bindContentView(view: View) {
        viewModel.userId = userId
        viewModel?.loadOrders(true)
        // Pull-to-refresh is switched off, so the bus event is how the list reloads.
        refreshLayout?.setEnableRefresh(false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadOrders(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadOrders(false)
    }

    /**
     * After the base handling, the empty layout is sized to the window height minus 265 dp. For
     * example, a 2000 px window at 3x density gives 2000 − 795 = 1205 px. It is then painted white
     * and shows the no-recharge message and image.
     */
    override fun showDataEmptyView(b: Boolean) {
        super.showDataEmptyView(b)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setShown(b)
        val params = view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams
        params?.height =
            ScreenUtils.getWindowHeight(requireContext()) - DensityUtils.dpToPx(requireContext(), 265f)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.layoutParams = params
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setBackgroundColor(Color.WHITE)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.showState(
            null, requireActivity().getString(R.string.no_recharge_info), R.mipmap.account_empty, null
        )
    }
}
