/*
 * Shows the user's payment accounts in a linear list. The rows first come from the view model's
 * loadAccounts callback. Later, a bus event can replace the whole list.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.utils.LiveDataBus
import com.sankuai.waimai.router.annotation.RouterRegex
import kotlinx.android.synthetic.main.activity_account_list.*

@RouterRegex
class AccountListActivity : BaseActivity<AccountViewModel>() {
    // Created with this activity as its context, so row clicks can cast the view context to an
    // Activity.
    var adapter: AccountListAdapter = AccountListAdapter(this)
        private set

    override fun setContentView(): Int = R.layout.activity_account_list

    override fun initData() {
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The callback is set before loadAccounts is called so that it is already in place when
        // the result arrives.
        viewModel.onAccountsLoaded = {
            adapter.setData(it)
        }

        viewModel.loadAccounts()

        // Only ArrayList payloads replace the data. The elements are cast to AccountBean without
        // checking them, and any other payload type is ignored.
        LiveDataBus.get().with("ACCOUNT_RECHARGE_UPDATE").observe(this) {
            if (it is ArrayList<*>) {
                adapter.setData(it as List<AccountBean>)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountListActivity::class.java))
        }
    }
}
