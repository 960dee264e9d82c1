/*
 * Binds one system-notice row for NoticeListAdapter: it shows the notice's relative time and, when
 * the system extra exists, its title, a click that opens NoticeSystemActivity, and an empty-state
 * layout. The adapter's data list is read on each bind, so the empty state shows only while the
 * list holds exactly one item.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticeSystemActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout

class NoticeSystemViewHolder(itemView: View, val adapter: NoticeListAdapter): BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, t: Notice?) {
        // A null notice binds nothing, so the recycled row keeps whatever content it showed
        // before.
        t?.let {
            itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(it.createdAt)
            it.systemNotificationExtra?.apply {
                itemView.findViewById<TextView>(R.id.notice_system_context).text = title
                itemView.findViewById<ConstraintLayout>(R.id.notice_system_layout).setOnClickListener { view ->
                    Tracker.onClick(view)
                    NoticeSystemActivity.start(itemView.context)
                }
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(adapter.getData().size == 1)
                // empty-state drawable resource
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState("","",2131231210)
                if(adapter.getData().size == 1) {
                    itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams =
                        itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams.apply {
                            // Fills the window below a 164 dp offset; e.g. a 2000 px window at 3x
                            // density gives 2000 − 492 = 1508 px.
                            height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dpToPx(itemView.context, 164f)
                        }

                }
            }
        }

    }
}
