/*
 * Shows a live account's balance and its recharge or consumption orders, and offers a dialog to
 * pay. bindContentView wires everything: account emissions from the activity-scoped parent view
 * model reload the orders and the balance text, the two tab titles switch orderTypeRelay between 0
 * and 1 and reload, and the recharge button opens the dialog. The dialog callback starts a
 * recharge or a reward. finishRelay then reloads the account, which in turn reloads the orders.
 * Each wiring step runs inside binding?.run, so it is skipped when setupView has not bound the
 * view.
 */
package com.lormetia.soda.ui.profile.account.live

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.base.setScrollEnabled
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveAccountRechargeLayoutBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.manager.BooleanRelays
import com.lormetia.soda.ui.live.bean.LiveAccount
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

class LiveAccountRechargeFragment :
    BaseListFragment<LiveAccountRechargeViewModel, LiveOrder, LiveAccountRechargeAdapter>() {

    /**
     * Scoped to the hosting activity through ViewModelProvider, so the cast needs the attached
     * context to be an AppCompatActivity.
     */
    private val parentViewModel: LiveAccountViewModel by lazy {
        ViewModelProvider(getAttachedContext() as AppCompatActivity).get(LiveAccountViewModel::class.java)
    }

    private var binding: LiveAccountRechargeLayoutBinding? = null

    /**
     * Kept so the account subscription can be replaced when bindContentView runs again and
     * disposed in onDestroy. The other subscriptions made here are not stored.
     */
    private var accountDisposable: Disposable? = null

    /**
     * Created on first use with requireContext, so first access must happen while the fragment is
     * attached.
     */
    private val rechargeDialog by lazy {
        LiveRechargeDialog(requireContext())
    }

    /**
     * Assigned in bindContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var amountListener: ((Int) -> Unit)

    override fun getLayoutId(): Int {
        return R.layout.live_account_recharge_layout
    }

    /**
     * Ends load-more as unsuccessful.
     */
    override fun showEmpty() {
        binding?.refreshLayout?.finishLoadMore(false)
        startLoadingAnimation()
    }

    override fun initData() {
        BooleanRelays.isDebugMode.subscribe {
            onEventReceived(it)
        }
    }

    override fun bindContentView(view: View) {
        // payType 0 starts a recharge and any other value starts a reward, both with the dialog's
        // amount as a Float. For example, amount 6 with payType 1 calls startReward(activity,
        // 6.0f) and closes the dialog. An amount of 0 or less shows a toast, resets the dialog and
        // leaves it open.
        amountListener = { payType ->
            val amount = rechargeDialog.getRechargeAmount()
            if (amount <= 0) {
                ToastUtils.showShort(requireContext(), "请选择充值金额")
                rechargeDialog?.reset()
            } else {
                if (payType == 0) {
                    viewModel.startRecharge(requireActivity(), amount.toFloat())
                } else {
                    viewModel.startReward(requireActivity(), amount.toFloat())
                }
                rechargeDialog?.dismiss()
            }
        }
        rechargeDialog.rechargeCallback = amountListener

        // handleRechargeResult runs for every emission, whatever the boolean is.
        viewModel.finishRelay.subscribe { handleRechargeResult(it) }

        binding?.run {
            createLayoutManager()
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            refreshLayout.setOnRefreshListener(this@LiveAccountRechargeFragment)
            refreshLayout.setOnLoadMoreListener(this@LiveAccountRechargeFragment)
            // Pull-to-refresh is turned off and onRefresh is empty, so pages load only through
            // onLoadMore.
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(true)
            // Disposing any earlier subscription leaves one account listener when the view is
            // bound again.
            accountDisposable?.dispose()
            // Each account emission reloads the orders and updates the note text. Reloading the
            // account after a payment therefore also refreshes the list.
            accountDisposable = parentViewModel.account.subscribe {
                onAccountLoaded(this, it)
            }
            rechargeTitle.clicks().subscribe {
                showRechargeTab(it)
            }
            // The tab colours follow the relay rather than the clicks, so any change to
            // orderTypeRelay recolours both titles.
            viewModel.orderTypeRelay.subscribe { type ->
                updateTabColors(this, type)
            }
            consumptionTitle.clicks().subscribe {
                showConsumptionTab(it)
            }
            // Opens the dialog with the parent view model's current account value.
            accountAmountRechargeButton.throttleClicks().subscribe {
                onRechargeClicked(it)
            }
        }
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun onDestroy() {
        accountDisposable?.dispose()
        accountDisposable = null
        super.onDestroy()
    }

    /**
     * Finishing a refresh also marks that there is no more data to load.
     */
    override fun hideLoading() {
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.setNoMoreData(true)
        startLoadingAnimation()
    }

    override fun createAdapter() = LiveAccountRechargeAdapter(requireContext())

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    /**
     * Passes false, whereas account loads and tab switches pass true.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadOrders(false)
    }

    /**
     * Logs a page view each time this page becomes visible, with a map built from the cached user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            QsAppLogWrapper.instance.onPageView(
                "Hi聊账户 - 充值",
                QsAppLogWrapper.instance.buildUserMap(User.loadCachedUser())
            )
        }
    }

    override fun showDataEmptyView(empty: Boolean) {
        super.showDataEmptyView(empty)
        binding?.run {
            appBarLayout.setScrollEnabled(!empty)
            emptyLayout.setShown(empty)
            // The empty view is placed below the header and fills the rest of the root.
            val emptyParams =
                emptyLayout.layoutParams as ViewGroup.MarginLayoutParams
            // the empty view starts below the account amount block and the tab titles
            val height =
                accountAmountLayout.height +
                        ((accountAmountLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                        consumptionTitle.height +
                        ((consumptionTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            // For example, a root 1600 tall, an amount block 300 tall with a top margin of 20, and
            // a tab title 80 tall with a top margin of 10 give a header of 410. The empty view is
            // then 1190 tall at a top margin of 410.
            emptyParams.height = root.measuredHeight - height
            emptyParams.topMargin = height
            emptyLayout.layoutParams = emptyParams
            emptyLayout?.setBackgroundColor(Color.WHITE)
            emptyLayout?.showState(
                null,
                requireActivity().getString(R.string.empty_recharge_list_remind),
                R.drawable.empty_no_data_icon,
                null
            )
        }
    }

    /**
     * false finishes load-more with no more data; true finishes it as successful.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        if (!enabled) binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        else binding?.refreshLayout?.finishLoadMore(true)
        startLoadingAnimation()
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        private fun onEventReceived(value: Boolean) {
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.handleRechargeResult(value: Boolean) {
            parentViewModel.loadAccount()
            rechargeDialog?.reset()
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.onAccountLoaded(
            binding: LiveAccountRechargeLayoutBinding,
            account: LiveAccount
        ) {
            viewModel.loadOrders(true)
            // Shows the account's rechargeBubble as plain text.
            binding.noteText.text = account.rechargeBubble.toString()
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.showRechargeTab(value: Unit) {
            // Clicking the tab that is already active does nothing. A null relay value differs
            // from 0, so the first click still switches and reloads.
            if (viewModel.orderTypeRelay.value != 0) {
                viewModel.orderTypeRelay.accept(0)
                viewModel.loadOrders(true)
            }
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.updateTabColors(
            binding: LiveAccountRechargeLayoutBinding,
            type: Int?
        ) {
            // Type 0 highlights the recharge title and dims the consumption title. Any other
            // value, null included, does the reverse.
            if (type == 0) {
                binding.rechargeTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorYellow
                    )
                )
                binding.consumptionTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorDivider
                    )
                )
            } else {
                binding.rechargeTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorDivider
                    )
                )
                binding.consumptionTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorYellow
                    )
                )
            }
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.showConsumptionTab(value: Unit) {
            // Mirrors showRechargeTab with type 1: only a real change updates the relay and
            // reloads from the start.
            if (viewModel.orderTypeRelay.value != 1) {
                viewModel.orderTypeRelay.accept(1)
                viewModel.loadOrders(true)
            }
        }

        @JvmStatic
        private fun LiveAccountRechargeFragment.onRechargeClicked(value: Unit) {
            rechargeDialog.showWithAccount(parentViewModel.account.value)
        }
    }
}
