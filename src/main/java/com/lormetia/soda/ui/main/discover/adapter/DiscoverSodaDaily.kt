/*
 * Fills the daily-recommendation card: a horizontal row of episodes taken from the daily
 * containers, today's day of month, a label from recommend_reason with a fixed fallback, and a
 * click that logs an event and starts DailyActivity. The adapter and layout manager are created
 * lazily once per holder and reused on every bind.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.daily.DailyActivity
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class DiscoverSodaDaily(itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {
    val adapter: DiscoverSodaDailyEpisodeAdapter by lazy {
        DiscoverSodaDailyEpisodeAdapter(
            itemView.context,
        )
    }
    val linearLayout: LinearLayoutManager by lazy {
        LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    override fun bind(position: Int, bean: DiscoverListBean?) {
        bean ?: return
        val daily = bean.recommendContainerExtra?.daily ?: return

        // Each container maps to its data's episode, so containers without data give null entries
        // and the list keeps one slot per container.
        daily.containers?.let {
            val list = it.map {
                val episodeBean = it.data
                episodeBean?.episode
            }.toList()
            adapter.setData(list)
            itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).apply {
                layoutManager = linearLayout
                adapter = this@DiscoverSodaDaily.adapter
            }
        }
        // Null or empty containers hide the row; with null, the adapter keeps its previous data.
        if (daily.containers.isNullOrEmpty()) {
            itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.VISIBLE
        }
        // The day comes from the device clock, not the bean, formatted with pattern "dd".
        val day = DateUtils.formatTimestamp(System.currentTimeMillis(), "dd")
        itemView.findViewById<TextView>(R.id.discover_soda_day_text).text = day
        itemView.findViewById<TextView>(R.id.discover_soda_daily_label).text =
            daily.recommend_reason ?: "嗨！你的今日份专属快乐已到账～"
        // The click logs a fixed type value before starting the activity.
        itemView.setOnClickListener {
            QsAppLogWrapper.sendEvent(
                "discovery_daily_click",
                mapOf("type" to "空白")
            )
            DailyActivity.start(itemView.context)
        }
    }

}
