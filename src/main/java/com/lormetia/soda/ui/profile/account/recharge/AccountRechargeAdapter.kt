/*
 * Turns recharge orders into list rows built from one layout, showing the credited coins and when
 * the payment was confirmed.
 */
package com.lormetia.soda.ui.profile.account.recharge

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.profile.account.model.RechargeOrder
import com.lormetia.soda.ui.profile.account.reward.AccountRewardViewModel
import com.lormetia.soda.utils.DateUtils

class AccountRechargeAdapter(context: Context) : BaseAdapter<RechargeOrder>(context) {

    private val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(AccountRewardViewModel::class.java)
    }

    /**
     * Every view type maps to the same holder, so all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RechargeOrder> {
        return RechargeOrderViewHolder(inflate(parent, R.layout.item_account_recharge_order))
    }

    inner class RechargeOrderViewHolder(itemView: View) : BaseViewHolder<RechargeOrder>(itemView) {
        override fun bind(position: Int, data: RechargeOrder?) {
            // When the order is null nothing is written, so the row keeps whatever text its views
            // already hold.
            data?.let {

                // The plus sign marks coins added, so an amount of 50 shows as +50.
                itemView.findViewById<TextView>(R.id.recharge_amount).text = "+${it.coinAmount}"
                // The pay-confirmation time is used here, not the creation time, and it is passed
                // to the seconds-based relative formatter.
                itemView.findViewById<TextView>(R.id.recharge_time).text = DateUtils.formatRelativeTimeSeconds(it.payConfirmTimestamp)
            }
        }
    }
}
