/*
 * Shows a list of LiveOrder entries in two row layouts: an order with a rechargeOrder gets the
 * recharge row, and any other order gets the income row. getItemViewType picks the type from the
 * item. onCreateViewHolder inflates the matching layout and holder. Each holder's bind reads only
 * its own sub-order.
 */
package com.lormetia.soda.ui.profile.account.live

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.LiveAccountIncomeItemBinding
import com.lormetia.soda.databinding.LiveAccountRechargeItemBinding
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.span.CommentUserSpan

class LiveAccountRechargeAdapter(context: Context) : BaseAdapter<LiveOrder>(context) {

    /**
     * Reads data[position] with a safe call, so a null item counts as INCOME. The income holder
     * then sets nothing, because its rewardOrder lookup is skipped.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position]?.rechargeOrder != null) {
            RECHARGE
        } else {
            INCOME
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveOrder> {
        // viewType values come only from getItemViewType, so any value other than RECHARGE (0)
        // gets the income holder.
        return if (viewType == RECHARGE) {
            LiveAccountRechargeViewHolder(inflate(parent, R.layout.live_account_recharge_item))
        } else {
            LiveAccountIncomeViewHolder(inflate(parent, R.layout.live_account_income_item))
        }
    }

    inner class LiveAccountRechargeViewHolder(itemView: View) :
        BindViewHolder<LiveOrder, LiveAccountRechargeItemBinding>(itemView) {
        /**
         * Shows the paid bubble value with a leading plus, e.g. payValueBubble 30 gives "+30", and
         * the confirm time. Nothing is set when item or rechargeOrder is null.
         */
        override fun bind(position: Int, item: LiveOrder?) {
            binding?.run {
                item?.rechargeOrder?.let {
                    titleText.text = "+${it.payValueBubble}"
                    dateText.text = DateUtils.formatRelativeTimeSeconds(it.payConfirmTimestamp)
                }
            }
        }
    }

    inner class LiveAccountIncomeViewHolder(itemView: View) :
        BindViewHolder<LiveOrder, LiveAccountIncomeItemBinding>(itemView) {
        /**
         * Builds a sentence naming the receiver and the gift and colours both parts. The spent
         * bubbles are shown with a minus sign in yellow.
         */
        override fun bind(position: Int, item: LiveOrder?) {
            binding?.run {
                item?.rewardOrder?.let {
                    // A null user or nickname becomes an empty string, so the span offsets below
                    // still fall inside the text.
                    val receiver = it.rewardedUser?.user?.nickname ?: ""
                    val gift = it.rewardGoods?.name ?: ""
                    // The receiver name always starts at index 2, right after the two-character
                    // prefix, and the gift name always ends the string; both span ranges rely on
                    // this fixed layout.
                    val amountStr = "你给${receiver}赠送了${gift}"
                    val spannable = SpannableString(amountStr)
                    // Covers exactly the receiver name, e.g. receiver "Ann" gives range 2 to 5; an
                    // empty name gives an empty range.
                    spannable.setSpan(
                        CommentUserSpan(it.rewardedUser?.user, R.color.colorPrimary),
                        2,
                        2 + receiver.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The gift range is counted back from the end, e.g. gift "Rose" in a
                    // 12-character string gives 8 to 12. An empty gift gives an empty range.
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorPrimary)),
                        amountStr.length - gift.length,
                        amountStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    amountText.text = spannable
                    titleText.text = "-${it.payBubble}"
                    titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorYellow))
                    dateText.text = DateUtils.formatRelativeTimeSeconds(it.payConfirmTimestamp)
                }
            }
        }
    }

    companion object {
        private const val RECHARGE = 0
        private const val INCOME = 1
    }
}
