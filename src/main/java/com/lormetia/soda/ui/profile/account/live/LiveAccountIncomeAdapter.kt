/*
 * Lists live-account records, each either a received gift or a withdrawal. getItemViewType returns
 * 0 when a LiveOrder carries a reward order and 1 otherwise. Both view holders inflate the same
 * item layout and fill it differently. Gift rows build a span string with a clickable sender name
 * and a tinted gift name. Withdrawal rows show a fixed label and a red negative amount.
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
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.span.CommentUserSpan

class LiveAccountIncomeAdapter(context: Context):BaseAdapter<LiveOrder>(context) {
    override fun getItemViewType(position: Int): Int {
        val order=getDataList()[position]
        // A null entry or one without a reward order falls to type 1; the withdrawal holder then
        // shows nothing new if it also has no withdraw order.
        return if (order?.rewardOrder!=null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveOrder> {
        // Same layout for both types; only the bind logic differs.
        return if (viewType==0) LiveAccountIncomeViewHolder(inflateView(parent,R.layout.live_account_income_item))
        else LiveAccountWithdrawViewHolder(inflateView(parent,R.layout.live_account_income_item))
    }
    inner class LiveAccountIncomeViewHolder(itemView:View):
        BindViewHolder<LiveOrder,LiveAccountIncomeItemBinding>(itemView){
        override fun bind(position: Int, data: LiveOrder?) {
            // An early return leaves the reused view showing the previous row's content.
            val binding = getBinding()?:return
            data?:return
            data.rewardOrder?.let {
                val userName=it.rewardUser?.user?.nickname?:""
                val goodName=it.rewardGoods?.name?:""
                val builder = SpannableString("${userName}给你赠送了${goodName}")
                builder.setSpan(
                    CommentUserSpan(
                        it.rewardUser?.user,
                        R.color.tintColor
                    ),
                    0, userName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The gift span is measured from the end of the string: "Li" plus "给你赠送了" plus
                // "Rose" is 11 characters, so the span covers 7..11.
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.tintColor)),
                    builder.length-goodName.length,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.amountText.text=builder
                // titleText carries the bubble amount and amountText the sentence, in both
                // holders.
                binding.titleText.text="+${it.payValueBubble}"
                binding.dateText.text=DateUtils.formatRelativeTimeSeconds(it.payConfirmTimestamp)
            }
        }
    }
    inner class LiveAccountWithdrawViewHolder(itemView:View):
        BindViewHolder<LiveOrder,LiveAccountIncomeItemBinding>(itemView){
        override fun bind(position: Int, data: LiveOrder?) {
            val binding = getBinding()?:return
            data?:return
            data.withOrder?.let {
                binding.amountText.text="提现"
                binding.titleText.text="-${it.withdrawBubble}"
                // Red is set only in this holder. Views are pooled per view type, so income rows
                // never inherit it and keep the layout's default colour.
                binding.titleText.setTextColor(ContextCompat.getColor(itemView.context,R.color.red))
                binding.dateText.text=DateUtils.formatRelativeTimeSeconds(it.createdAtTimestamp)
            }
        }
    }
}
