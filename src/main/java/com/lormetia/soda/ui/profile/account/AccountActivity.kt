/*
 * Shows one account's balance above a tab pager of history pages, and runs recharge and withdrawal
 * through dialogs. The bean shown comes either from an owner id in the intent, as a bare bean
 * later filled in by viewModel.loadAccounts, or from JSON that start() stored in SpCache. initView
 * builds the fragments and tab titles from the account type and admin data, keeping both lists in
 * the same order, then binds TabTitleAdapter and ViewPagerHelper to the same pager. Pay and
 * withdraw results and loaded account lists come back through view model observers and callbacks,
 * which reload the accounts and redraw the header through refreshAccountView.
 */
package com.lormetia.soda.ui.profile.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.User
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.ui.profile.account.contentpayment.AccountContentPaymentFragment
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.profile.account.recharge.AccountRechargeFragment
import com.lormetia.soda.ui.profile.account.reward.AccountRewardFragment
import com.lormetia.soda.ui.profile.account.withdraw.AccountWithdrawFragment
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog.EmptyDialogClickListener
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.roundedimageview.RoundedImageView
import com.sankuai.waimai.router.annotation.RouterRegex
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList

@RouterRegex
class AccountActivity :
    BaseActivity<AccountViewModel>() {

    companion object {

        /**
         * Passes the bean through SpCache under ACCOUNT_BEAN rather than through the intent;
         * initView reads it back only when the intent has no owner id, and this launch never sets
         * one.
         */
        fun start(activity: Activity, accountBean: AccountBean) {
            val accountBeanStr = GsonUtils.getGson().toJson(accountBean)
            SpCache.put("ACCOUNT_BEAN", accountBeanStr)
            activity.startActivity(Intent(activity, AccountActivity::class.java))
        }

        fun startForCurrentUser(context: Context) {
            // Clears any bean left by start() so it cannot be read back. initView takes the
            // owner-id branch unless the cached user or its user_id is null, in which case it
            // falls to the cache branch.
            SpCache.remove("ACCOUNT_BEAN")
            val intent: Intent = Intent(context, AccountActivity::class.java)
            val user = User.loadCachedUser()
            intent.putExtra("ownerId", user?.user_id)
            intent.putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL)
            context.startActivity(intent)
        }
    }

    /**
     * Account currently shown, replaced by the matching entry each time onAccountsLoaded fires;
     * every use is null-checked, so the header and both buttons do nothing while it is null.
     */
    var accountBean: AccountBean? = null
    /**
     * Backing list handed to ViewPageAdapter. initView fills it after the adapter is created and
     * then calls notifyDataSetChanged; its order must match the tab titles because a tab index is
     * used directly as the pager position.
     */
    private val fragments = ArrayList<Fragment>()
    var payWayDialog: PayWayListDialog? = null
    var withdrawalDialog: WithdrawalDialog? = null

    override fun setContentView(): Int = R.layout.activity_account_new

    /**
     * Observer for payResult. The flag is ignored: every emission reloads the accounts so the
     * balance refreshes, then resets the dialog amount.
     */
    private fun onRechargeSuccess(success: Boolean?) {
        viewModel.loadAccounts()
        payWayDialog?.resetAmount()
    }

    /**
     * Observer for withdrawResult; reloads the accounts and opens WithdrawalActivity whatever
     * value is emitted.
     */
    private fun onWithdrawSuccess(success: Boolean?) {
        viewModel.loadAccounts()
        WithdrawalActivity.launch(this)
    }

    private fun onRechargeClick(view: View) {
        accountBean?.let { payWayDialog?.showWithAccount(it) }
    }

    private fun onWithdrawClick(view: View) {
        accountBean?.let { withdrawalDialog?.showWithAccount(it) }
    }

    /**
     * Confirm dialog with an empty title; the caller's listener decides what the positive button
     * starts.
     */
    private fun showBindAccountDialog(listener: EmptyDialogClickListener) {
        DialogUtils.showDialog(
            this,
            false,
            "",
            "需要绑定对应账号，方可提现",
            "取消",
            "去绑定",
            listener
        )
    }

    private fun showBindPhoneDialog(listener: EmptyDialogClickListener) {
        DialogUtils.showDialog(
            this,
            false,
            "",
            "需要绑定手机号，方可提现",
            "取消",
            "去绑定",
            listener
        )
    }

    /**
     * Redraws the header from accountBean. The balance is always set; then either a podcast layout
     * (recharge button and subtitle hidden, podcast title and cover shown) or a personal layout.
     * The else branch restores every view the podcast branch changes, so the screen can switch
     * type when a reload swaps the bean.
     */
    fun refreshAccountView() {
        accountBean?.let {
            findViewById<TextView>(R.id.account_amount_value).text = it.balance.toString()
            if (it.accountType == AccountType.ACCOUNT_TYPE_PODCAST) {
                findViewById<TextView>(R.id.account_amount_recharge_button).visibility = View.GONE
                findViewById<TextView>(R.id.account_sub_title).visibility = View.GONE
                findViewById<LinearLayout>(R.id.account_other_title_layout).visibility = View.VISIBLE
                // The inner it is the podcast and shadows the bean; with no podcast, the title
                // views keep whatever they held before.
                it.podcast?.let {
                    findViewById<TextView>(R.id.account_other_sub_title).text =  it.title.toString()
                    findViewById<TextView>(R.id.title_tv).text = it.title.toString()
                    ImageLoader.loadWithOptions(this, findViewById<RoundedImageView>(R.id.account_other_sub_image), it.cover_image?.middle_size_url)
                }
            } else {
                findViewById<TextView>(R.id.title_tv).text = getString(R.string.work_order_list)
                findViewById<LinearLayout>(R.id.account_other_title_layout).visibility = View.GONE
                findViewById<TextView>(R.id.account_sub_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.account_amount_recharge_button).visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.title_tv).alpha = 0f
        refreshAccountView()
    }

    override fun initView() {
        val ownerId = intent.getStringExtra("ownerId")
        val accountType: String? = intent.getStringExtra("accountType")
        // With an owner id only a bare bean is built and the accounts are fetched; otherwise the cached bean is used
        if (ownerId != null && ownerId.isNotEmpty()) {
            // The accountType extra is parsed as an integer, so "1" goes to findByValue(1); a
            // non-numeric string makes toInt throw NumberFormatException.
            val type = if (accountType != null) AccountType.findByValue(accountType.toInt()) else AccountType.ACCOUNT_TYPE_PERSONAL
            accountBean = AccountBean(ownerId, accountType = type)
            // The bean holds only owner id and type here, so balance and podcast arrive later
            // through onAccountsLoaded.
            viewModel.loadAccounts()
        } else {
            val accountInfo = SpCache.get("ACCOUNT_BEAN", "")
            accountBean = GsonUtils.getGson().fromJson(accountInfo, AccountBean::class.java)
        }
        // Page-view event carries the podcast fields when the bean has a podcast, plus account
        // type and owner id, either of which may be null.
        val eventMap = if (accountBean?.podcast == null) mutableMapOf<String, Any?>() else QsAppLogWrapper.buildPodcastMap(accountBean?.podcast)
        eventMap["accountType"] = accountBean?.accountType
        eventMap["ownerId"] = accountBean?.ownerId
        QsAppLogWrapper.onPageView("账户详情", eventMap)

        val pageAdapter = ViewPageAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.history_viewpager).adapter = pageAdapter

        // Each fragment gets an empty owner id when the bean is null, and the personal type when
        // the type is null.
        val rechargeFragment = AccountRechargeFragment().apply {
            userId = accountBean?.ownerId ?: ""
        }

        val rewardFragment = AccountRewardFragment().apply {
            setRewardType((accountBean?.accountType ?: AccountType.ACCOUNT_TYPE_PERSONAL).value)
            setUserId(accountBean?.ownerId ?: "")
        }

        val withdrawalFragment = AccountWithdrawFragment().apply {
            userId = accountBean?.ownerId ?: ""
            this.accountType = (accountBean?.accountType ?: AccountType.ACCOUNT_TYPE_PERSONAL).value
        }

        val contentPaymentFragment = AccountContentPaymentFragment()

        // Tab rule: a personal account whose admin is a podcast author gets reward, recharge and
        // withdraw tabs plus the withdraw button; a podcast account gets reward and withdraw, with
        // the button only when the admin user_id equals AppContext's sourceName; any other account
        // gets reward and recharge.
        var withdrawInclude: Boolean = ( accountBean?.accountType == AccountType.ACCOUNT_TYPE_PERSONAL &&  accountBean?.admin?.is_podcast_author == true)
        var isPodMaster: Boolean  = (accountBean?.admin?.user_id == AppContext.getInstance().sourceName)
        val titles = ArrayList<String>()
        // Reward is always the first page, matching the first title added in every branch below.
        fragments.add(rewardFragment)
        if (withdrawInclude) {
            findViewById<TextView>(R.id.account_amount_withdrawal_button).visibility = View.VISIBLE
            fragments.add(rechargeFragment)
            fragments.add(withdrawalFragment)
            titles.add("打汽")
            titles.add("充值")
            titles.add("提现")
        } else if (accountBean?.accountType == AccountType.ACCOUNT_TYPE_PODCAST) {
            if (isPodMaster) {
                findViewById<TextView>(R.id.account_amount_withdrawal_button).visibility = View.VISIBLE
            }
            fragments.add(withdrawalFragment)
            titles.add("打汽")
            titles.add("提现")
        } else {
            fragments.add(rechargeFragment)
            titles.add("打汽")
            titles.add("充值")
        }

        // A consume tab is appended for personal accounts, and for podcast accounts whose podcast
        // isCanBePaid; type 0 marks personal and 1 podcast. Example: a podcast account with a
        // payable podcast ends with reward, withdraw and consume, three pages.
        var isUserContentPayment = (accountBean?.accountType == AccountType.ACCOUNT_TYPE_PERSONAL || (accountBean?.accountType == AccountType.ACCOUNT_TYPE_PODCAST && accountBean?.podcast?.isCanBePaid ?: false))
        if (isUserContentPayment) {
            titles.add("消费")
            contentPaymentFragment.type = if(accountBean?.accountType == AccountType.ACCOUNT_TYPE_PERSONAL) 0 else 1
            contentPaymentFragment.userId = accountBean?.ownerId ?: ""
            fragments.add(contentPaymentFragment)
        }
        // The adapter was attached while the list was empty, so the pager must be told it grew.
        pageAdapter.notifyDataSetChanged()
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = TabTitleAdapter(titles, this)
        // Both observers are bound to this activity's lifecycle.
        viewModel.payResult.observe(this, this::onRechargeSuccess)
        viewModel.withdrawResult.observe(this, this::onWithdrawSuccess)
        // Submit callback of the pay dialog; its argument picks the call, 0 for payOrderStr and
        // any other value for payOrderNo.
        payWayDialog = PayWayListDialog(this, {
            // A missing dialog yields -1, which the check below rejects just like zero.
            val payAmount = payWayDialog?.getSelectedAmount() ?: -1
            if (payAmount <= 0) {
                ToastUtils.showStyled(this, "请选择充值金额")
                // Clears the submitting flag and leaves the dialog open so the user can choose an
                // amount and submit again.
                payWayDialog?.submitting = false
                return@PayWayListDialog
            }
            // Release builds multiply by 100, so a selected amount of 6 is sent as 600f; debug
            // builds send 6f unchanged.
            val amount = if (AppContext.isDebug()!!) {
                payAmount.toFloat()
            } else {
                payAmount.toFloat() * 100
            }
            if (it == 0) {
                viewModel.payOrderStr(this, amount)
            } else {
                viewModel.payOrderNo(this, amount)
            }
            // The dialog closes as soon as the order call starts; the outcome arrives later
            // through payResult.
            payWayDialog?.dismiss()
        })
        // Runs as the bindAccount callback and sets AppContext's force-update flag, which the
        // withdraw callback below checks to skip the bind dialog and withdraw directly.
        var aliPayBind: () -> Unit = {
            AppContext.getInstance().setForceUpdate(true)
            ToastUtils.showShort(this@AccountActivity, "绑定成功")
        }
        // Withdraw callback. For operation 0 the AppContext checks run in order: background flag
        // first (phone-bind dialog), then force-update flag (account-bind dialog), and the
        // withdraw call only when both pass. Any other operation either shows the account-bind
        // dialog or withdraws a fixed 10, depending on night mode.
        withdrawalDialog = WithdrawalDialog(this, { operation, withdrawAmount ->
            if (operation == 0) {
                if(!AppContext.getInstance().isInBackground) {
                    showBindPhoneDialog(object : EmptyDialogClickListener() {
                        override fun onPositiveClick(v: View?) {
                            BindPhoneActivity.start(this@AccountActivity)
                        }
                    })
                } else if (!AppContext.getInstance().isForceUpdate) {
                    showBindAccountDialog(object : EmptyDialogClickListener() {
                        override fun onPositiveClick(v: View?) {
                            // The authorization result goes to bindAccount, with aliPayBind as its
                            // callback.
                            AliPayHelper().authorize(this@AccountActivity) {
                                viewModel.bindAccount(it, aliPayBind)
                            }
                        }
                    })
                }  else {
                    // Debug builds always withdraw 10; otherwise the dialog's amount is sent as a
                    // string.
                    val amount = if (AppContext.isDebug()) 10 else withdrawAmount;
                    val charge = amount.toString()
                    viewModel.withdraw(charge, accountBean?.ownerId.toString())
                }
            } else {
                if (!AppContext.isNightMode()) {
                    showBindAccountDialog(object : EmptyDialogClickListener() {
                        override fun onPositiveClick(v: View?) {
                            AliPayHelper().authorize(this@AccountActivity) {
                                viewModel.bindAccount(it, aliPayBind)
                            }
                        }
                    })
                } else {
                    viewModel.withdraw("10", accountBean?.ownerId.toString())
                }
            }
        })
        // Indicator and pager are bound after both adapters exist, so a swipe moves the tab
        // highlight and a tab tap in TabTitleAdapter moves the page.
        findViewById<MagicIndicator>(R.id.tablayout).navigator = commonNavigator
        ViewPagerHelper.bind(findViewById(R.id.tablayout), findViewById(R.id.history_viewpager))
        findViewById<TextView>(R.id.account_amount_recharge_button).setOnClickListener(this::onRechargeClick)
        findViewById<TextView>(R.id.account_amount_withdrawal_button).setOnClickListener(this::onWithdrawClick)
        // Broadcasts the full list on ACCOUNT_RECHARGE_UPDATE, then takes the first account with
        // the current owner id, swaps it in and redraws; when none matches, the bean and header
        // stay as they were.
        viewModel.onAccountsLoaded = { accounts ->
            LiveDataBus.get().with("ACCOUNT_RECHARGE_UPDATE").postValue(accounts);
            val newAccountBeans: MutableList<AccountBean?> = ArrayList<AccountBean?>()
            for (accountBean in accounts) {
                // The loop variable shadows the field, hence this.accountBean for the current one;
                // break keeps only the first match.
                if (accountBean?.ownerId == this.accountBean?.ownerId) {
                    newAccountBeans.add(accountBean)
                    break
                }
            }
            newAccountBeans.firstOrNull()?.let { accountBean ->
                this@AccountActivity.accountBean = accountBean
                refreshAccountView()
            }
        }
    }
}
