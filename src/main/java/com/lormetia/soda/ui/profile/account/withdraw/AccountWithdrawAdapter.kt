/*
 * Renders withdrawal orders in the recharge-order item layout as a negated coin amount, a relative
 * time and a status line. The status wording depends first on the account type held by the
 * activity-scoped AccountWithdrawViewModel and on whether the order's operator matches
 * currentUser. It then depends on whether the order still awaits payment.
 */
package com.lormetia.soda.ui.profile.account.withdraw

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.live.bean.OrderStatus
import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import com.lormetia.soda.utils.DateUtils

class AccountWithdrawAdapter(context: Context) : BaseAdapter<WithdrawOrder>(context) {
    /**
     * Resolved lazily from the hosting activity on first bind, so the adapter's context must be an
     * AppCompatActivity or that first access throws a ClassCastException.
     */
    private val viewModelLazy = lazy { ViewModelProvider(context as AppCompatActivity).get(AccountWithdrawViewModel::class.java) }
    val viewModel: AccountWithdrawViewModel by viewModelLazy
    var currentUser: User = User()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WithdrawOrder> {
        return RechargeOrderViewHolder(inflate(parent, R.layout.item_account_recharge_order))
    }

    inner class RechargeOrderViewHolder(itemView: View) : BaseViewHolder<WithdrawOrder>(itemView) {

        override fun bind(position: Int, item: WithdrawOrder?) {
            // With a null item nothing is set, so a recycled row keeps the texts it showed before.
            item?.let {
                // The amount is shown as a withdrawal by prefixing a minus, so a
                // withdrawCoinAmount of 500 reads -500.
                itemView.findViewById<TextView>(R.id.recharge_amount).text =  "-${it.withdrawCoinAmount}"
                itemView.findViewById<TextView>(R.id.recharge_time).text = DateUtils.formatRelativeTimeSeconds(item.createdAtTimestamp)
                // The colour is set on every bind because rows are recycled and must not keep
                // another row's colour.
                itemView.findViewById<TextView>(R.id.recharge_amount).setTextColor(ContextCompat.getColor(itemView.context, R.color.content_primary))
                // A personal account, or an order made by the current user, gets the
                // own-withdrawal wording; otherwise the wording names the operator, with an empty
                // name when the operator or its nickname is null.
                if (viewModel.accountType == AccountType.ACCOUNT_TYPE_PERSONAL.value
                    || currentUser?.user_id == it.operator?.user_id) {
                    // Any status other than ORDER_STATUS_WAIT_TO_PAY gets the paid wording.
                    if (item.orderStatus == OrderStatus.ORDER_STATUS_WAIT_TO_PAY) {
                        itemView.findViewById<TextView>(R.id.recharge_type).text = "提现已成功，打款中"
                    } else {
                        itemView.findViewById<TextView>(R.id.recharge_type).text = "提现已打款，请查看账户"
                    }
                } else {
                    if (item.orderStatus == OrderStatus.ORDER_STATUS_WAIT_TO_PAY) {
                        itemView.findViewById<TextView>(R.id.recharge_type).text = "${it.operator?.nickname ?: ""} 发起了提现，打款中"
                    } else {
                        itemView.findViewById<TextView>(R.id.recharge_type).text = "${it.operator?.nickname ?: ""} 发起了提现，已打款"
                    }
                }
            }
        }
    }
}
