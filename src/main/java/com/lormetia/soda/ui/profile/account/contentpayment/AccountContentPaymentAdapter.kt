/*
 * Shows purchase-order rows in one of two directions chosen by `type`. When `type` is 0 it shows
 * orders the viewer bought, with a red minus amount. Any other value shows the viewer's programs
 * bought by others, with a green plus amount and a clickable buyer name. Each row builds a
 * SpannableString and places click spans by fixed character offsets into the template text, then
 * formats a relative date from the order's creation timestamp.
 */
package com.lormetia.soda.ui.profile.account.contentpayment

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.profile.account.model.BuyOrder
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.CommentUserSpan
import com.lormetia.soda.utils.span.PodcastClickSpan
import kotlinx.android.synthetic.main.account_content_payment_item.view.*

class AccountContentPaymentAdapter(context: Context) : BaseAdapter<BuyOrder>(context) {
    // Read on every bind, not at construction, so it must be set before rows are bound. The
    // fragment sets it right after creating the adapter.
    var type=0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BuyOrder> {
        return RewardOrderViewHolder(inflateView(parent, R.layout.account_content_payment_item))
    }

    inner class RewardOrderViewHolder(itemView: View) :
        BaseViewHolder<BuyOrder>(itemView) {
        override fun bind(position: Int, order: BuyOrder?) {
            if (type==0){
                order?.let{
                    val title=order.boughtPodcastSummary?.title?:""
                    val builder = SpannableString("你购买了《${title}》节目")
                    // Offset 5 is the index just after "《" in "你购买了《", so the span covers exactly
                    // the title: a title "ABC" gives the span 5..8, and an empty title gives a
                    // zero-length span.
                    builder.setSpan(
                        PodcastClickSpan(order.boughtPodcastSummary),
                        5,
                        5 + title.length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemView.reward_podcast_text.text=builder
                    // A null fee shows as "-0". The fee is divided by 100 before display, so 1500
                    // becomes 15.
                    itemView.reward_podcast_amount.text="-${(order.payFee?:0)/100}"
                    itemView.reward_podcast_amount.setTextColor(ContextCompat.getColor(itemView.context,R.color.red))
                    // Set on each bind together with the text, so every row's spans get the same
                    // movement handling whatever view is reused.
                    itemView.reward_podcast_text.movementMethod = ClickableLinkMovement.getOrCreate()
                    itemView.reward_podcast_date.text=DateUtils.formatRelativeTimeSeconds(it.createdAtTimestamp)
                }
            }else{
                order?.let{
                    val userName=order.buyer?.nickname?:""
                    val title=order.boughtPodcastSummary?.title?:""
                    // The fixed text between the name and the title, "购买了你的节目《", is 8 characters
                    // long, which is where the +8 offsets below come from.
                    val builder = SpannableString("${userName}购买了你的节目《${title}》")
                    // Title span starts at userName.length + 8: for name "Li" and title "XY" it
                    // covers 10..12.
                    builder.setSpan(
                        PodcastClickSpan(order.boughtPodcastSummary),
                        userName.length+8,
                        userName.length+8 + title.length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The buyer span covers the leading name; an empty or missing nickname gives a
                    // zero-length span at 0.
                    builder.setSpan(
                        CommentUserSpan(
                            order.buyer,
                            R.color.tintColor
                        ),
                        0, userName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemView.reward_podcast_text.text=builder
                    // The sign and colour are the only things that mark this as income rather than
                    // spending; the amount uses the same divide-by-100 as the bought branch.
                    itemView.reward_podcast_amount.text="+${(order.payFee?:0)/100}"
                    itemView.reward_podcast_amount.setTextColor(ContextCompat.getColor(itemView.context,R.color.green))
                    itemView.reward_podcast_text.movementMethod = ClickableLinkMovement.getOrCreate()
                    itemView.reward_podcast_date.text=DateUtils.formatRelativeTimeSeconds(it.createdAtTimestamp)
                }

            }
        }
    }

}
