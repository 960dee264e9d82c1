/*
 * Shows a live account's balances above a paged list that holds either reward orders or withdrawal
 * orders, and lets the user withdraw bubbles. The balances come from the activity-scoped
 * LiveAccountViewModel. Each account it emits sets the room user id, reloads the list from its
 * first page and updates the header. Two title views switch the tab relay of
 * LiveAccountIncomeViewModel between 0 and 1, and that relay sets both the title colours and which
 * order type loadData fetches. The withdrawal button runs an AliPay bind flow first unless the
 * flag is set, then opens the withdrawal dialog.
 */
package com.lormetia.soda.ui.profile.account.live

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.base.setScrollEnabled
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveAccountIncomeLayoutBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.manager.BooleanRelays
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.ui.profile.account.WithdrawalActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout

class LiveAccountIncomeFragment : BaseListFragment<LiveAccountIncomeViewModel, LiveOrder, LiveAccountIncomeAdapter>() {
    private var binding: LiveAccountIncomeLayoutBinding? = null
    override fun getLayoutId(): Int = R.layout.live_account_income_layout
    /**
     * Created lazily because requireContext needs the fragment to be attached; the same instance
     * keeps the callback that bindContentView sets on it.
     */
    val withdrawalDialog by lazy {
        LiveWithdrawalDialog(requireContext())
    }
    /**
     * Scoped to the hosting activity, so every user of that activity's provider gets the same
     * instance; the cast fails unless the host is an AppCompatActivity.
     */
    val parentViewModel by lazy {
        ViewModelProvider(getAttachedContext() as AppCompatActivity).get(LiveAccountViewModel::class.java)
    }

    override fun setupView(view: View) {
        // If binding stays null, every later use goes through binding?, so the views are left
        // untouched.
        binding = DataBindingUtil.bind(view)
    }

    override fun initData() {
        BooleanRelays.booleanRelay
            .subscribe { onEventReceived(it) }
    }

    private fun onEventReceived(b: Boolean?) {
    }

    override fun initView(view: View) {
        bindContentView(view)
    }

    @SuppressLint("CheckResult")
    override fun bindContentView(view: View) {
        binding?.let {
            // The layout manager is created here so that it exists before the next lines attach
            // it.
            createLayoutManager()
            it.recyclerView.adapter = adapter
            it.recyclerView.layoutManager = layoutManager
            it.refreshLayout.setOnRefreshListener(this)
            it.refreshLayout.setOnLoadMoreListener(this)
            // Pull-to-refresh is off and onRefresh does nothing, so paging only moves forward
            // through onLoadMore. Reloads from the start come only from account emissions and tab
            // switches.
            it.refreshLayout.setEnableRefresh(false)
            it.refreshLayout.setEnableLoadMore(true)
            // Each account emission restarts the list, and the room user id must be set before
            // loadData(true) because the reward query reads it.
            parentViewModel.account.subscribe { account ->
                viewModel.setRoomUserId(account.owner?.roomUser?.roomUserId ?: 0)
                viewModel.loadData(true)
                // Shown as cashBalance divided by 100; the withdrawal button below is visible only
                // when the cash balance is above zero.
                it.amountText.text = (account.cashBalance / 100).toString()
                it.bubbleAmountText.text = account.withdrawableBubble.toString()
                if (account.cashBalance > 0) {
                    it.accountAmountWithdrawalButton.visibility = View.VISIBLE
                } else {
                    it.accountAmountWithdrawalButton.visibility = View.GONE
                }
            }
            it.incomeTitle.clicks().subscribe { _ ->
                val currentTabIndex = viewModel.tabSubject.value
                if (currentTabIndex != 0) {
                    viewModel.tabSubject.accept(0)
                    viewModel.loadData(true)
                }
            }
            // The relay replays its current value, so the colours are applied as soon as this
            // subscribes and again on every switch.
            viewModel.tabSubject.subscribe { index ->
                if (index == 0) {
                    it.incomeTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ff3572))
                    it.withdrawalTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_646464))
                } else {
                    it.incomeTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_646464))
                    it.withdrawalTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ff3572))
                }
            }
            it.withdrawalTitle.clicks().subscribe { _ ->
                val currentTabIndex = viewModel.tabSubject.value
                if (currentTabIndex != 1) {
                    viewModel.tabSubject.accept(1)
                    viewModel.loadData(true)
                }
            }
            // The account is reloaded whether or not the withdrawal succeeded, which refreshes the
            // header and also restarts the list through the account subscription above.
            withdrawalDialog.setCallback { _, bubble ->
                viewModel.withdraw(bubble) { success ->
                    parentViewModel.loadAccount()
                    if (success) {
                        // withdraw_value is bubble * 0.1 * 1000, so a 50-bubble withdrawal logs
                        // 5000.0.
                        QsAppLogWrapper.instance.sendEvent("live_withdraw_success", mapOf("withdraw_value" to bubble * 0.1f * 1000, "withdraw_bubble" to bubble))
                        WithdrawalActivity.launch(requireContext())
                    }
                    withdrawalDialog.dismiss()
                }
            }
            // An account must be bound before a withdrawal can be made
            it.accountAmountWithdrawalButton.throttleClicks().subscribe {
                // isForceUpdate is the flag checked here, and aliPayBind sets it to true after a
                // successful bind, so later clicks go straight to the dialog.
                if (!AppContext.instance.isForceUpdate) {
                    showBindDialog(object : ConfirmDialog.EmptyDialogClickListener() {
                        override fun onPositiveClick(v: View?) {
                            val aliPayHelper = AliPayHelper()
                            // The authorization result is passed to bindAccount as the bind code;
                            // aliPayBind runs only if the bind request emits a value.
                            aliPayHelper.authorize(requireActivity()) {
                                viewModel.bindAccount(it, aliPayBind)
                            }
                        }
                    })
                } else {
                    // Uses the latest account that the parent relay holds.
                    withdrawalDialog.showForAccount(parentViewModel.account.value)
                }
            }
        }
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        binding?.let {
            // App bar scrolling is turned off while the empty view is shown and turned back on
            // when it is hidden.
            it.appBarLayout.setScrollEnabled(!show)
            it.errorLayout.setShown(show)
            // Place the empty view below the amount header and the tab titles
            val params = it.errorLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Adds the height of the amount header and the tab title, each with its top margin.
            // For example, 300 + 20 + 100 + 0 gives 420, so a 1600-pixel root makes the error
            // layout 1180 high and starts it 420 down. These heights are zero until the views have
            // been laid out.
            val realH = it.accountAmountLayout.height + ((it.accountAmountLayout.layoutParams as? ViewGroup.MarginLayoutParams?)?.topMargin ?: 0) + it.incomeTitle.height + ((it.incomeTitle.layoutParams as? ViewGroup.MarginLayoutParams?)?.topMargin ?: 0)
            params.height = it.root.measuredHeight - realH
            params.topMargin = realH
            it.errorLayout.layoutParams = params
            it.errorLayout?.setBackgroundColor(Color.WHITE)
            it.errorLayout?.showState(null, requireActivity().getString(R.string.data_error), R.drawable.icon_network_error_img, null)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Logged each time the fragment becomes visible to the user, together with the cached
            // user's properties.
            QsAppLogWrapper.instance.onPageView("Hi聊账户 - 收益", QsAppLogWrapper.instance.buildUserMap(User.loadCachedUser()))
        }
    }

    override fun createAdapter(): LiveAccountIncomeAdapter {
        return LiveAccountIncomeAdapter(requireContext())
    }

    /**
     * Read when the bind dialog is confirmed; it calls requireActivity, so it needs the fragment
     * to be attached.
     */
    var aliPayBind: () -> Unit = {
        AppContext.instance.isForceUpdate = true
        ToastUtils.showShort(requireActivity(), "绑定成功")
    }

    /**
     * false marks the footer as having no more data, and true ends the current load-more as
     * successful.
     */
    override fun setRefreshEnabled(enable: Boolean) {
        if (!enable) {
            binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            binding?.refreshLayout?.finishLoadMore(true)
        }
        startLoadingAnimation()
    }

    private fun showBindDialog(listener: ConfirmDialog.EmptyDialogClickListener) {
        DialogUtils.showDialog(
            requireActivity(),
            message = "需要绑定对应账号，方可提现",
            negativeBtnText = "取消",
            positiveBtnText = "去绑定",
            confirmDialogListener = listener
        )
    }

    override fun hideLoading() {
        binding?.refreshLayout?.finishRefresh()
        // Ending a load also marks the list as having no more data, which stops further load-more
        // requests.
        binding?.refreshLayout?.setNoMoreData(true)
        startLoadingAnimation()
    }

    override fun showEmpty() {
        // Ends the current load-more as failed.
        binding?.refreshLayout?.finishLoadMore(false)
        startLoadingAnimation()
    }
}
