/*
 * Renders account history rows. Each AccountBean becomes a title, a date formatted as "yyyy.MM.dd
 * HH:mm" and a signed amount whose text colour depends on its sign.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.utils.DateUtils
import kotlin.math.abs

class AccountAdapter(context: Context): BaseAdapter<AccountBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AccountBean> {
        return AccountViewHolder(inflate(parent, R.layout.item_account_history))
    }

    class AccountViewHolder(itemView: View) : BaseViewHolder<AccountBean>(itemView) {
        override fun bind(position: Int, bean: AccountBean?) {
            // A null bean leaves the recycled row views unchanged, so they keep whatever an
            // earlier binding showed.
            if (bean != null) {
                itemView.findViewById<TextView>(R.id.history_title).text = bean.title
                itemView.findViewById<TextView>(R.id.history_date)
                    .text = DateUtils.formatTimestamp(bean.time, "yyyy.MM.dd HH:mm")
                // Zero counts as positive, so 0f shows "+0.0" in the title colour.
                val amount = if (bean.amount >= 0) {
                    itemView.findViewById<TextView>(R.id.history_amount)
                        .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_title))
                    "+${bean.amount}"
                } else {
                    itemView.findViewById<TextView>(R.id.history_amount)
                        .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_sub_text))
                    "-${abs(bean.amount)}"
                }
                itemView.findViewById<TextView>(R.id.history_amount).text = amount
            }
        }
    }
}
