/*
 * Lists report reasons as tappable rows and keeps the chosen reason in reasonRelay. Each bind
 * compares the row's text with the relay's latest value to pick the highlighted or the plain
 * style. A tap pushes the row's text into the relay and redraws every row.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomDetailReportItemBinding

class RoomDetailReportAdapter(context: Context) : BaseAdapter<String>(context) {
    /**
     * Starts empty, so no row is highlighted before a tap. Only this class can replace it, and it
     * replays the latest reason to new subscribers.
     */
    var reasonRelay: BehaviorRelay<String> = BehaviorRelay.create<String>()
        private set
    inner class ReportViewHolder(itemView: View) :
        BindViewHolder<String, RoomDetailReportItemBinding>(itemView) {
        override fun bindData(position: Int, data: String?) {
            binding?.run {
                data?.let {
                    reasonText.text = it
                    // The match is by string value, so duplicate reasons in the list are
                    // highlighted together.
                    if (reasonRelay.getValue() == it) {
                        reasonText.background =
                            ContextCompat.getDrawable(itemView.context,
                                R.drawable.qs_rect_solid_main_color_radius_12)
                        reasonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    } else {
                        reasonText.background =
                            ContextCompat.getDrawable(itemView.context,
                                R.drawable.qs_rect_solid_background_radius_12)
                        reasonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_3))
                    }
                    itemView.setOnClickListener { _ ->
                        reasonRelay.accept(it)
                        // Redraws the whole list so the previously chosen row returns to the plain
                        // style.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        return ReportViewHolder(inflateView(parent, R.layout.room_detail_report_item))
    }
}
