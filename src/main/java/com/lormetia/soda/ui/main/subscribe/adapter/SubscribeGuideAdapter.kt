/*
 * Lists subscribe-guide sections, each shown as a titled row holding a nested podcast list fed by
 * SubscribePodcastAdapter. onCreateViewHolder inflates subscribe_guide_view_item into
 * GuidePodcastItemViewHolder whatever the view type. GuideHeaderViewHolder binds a button that
 * opens SettingImportActivity. Both holders are inner classes, so they reach the adapter's context
 * and items.
 */
package com.lormetia.soda.ui.main.subscribe.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.subscribe.SubscribeGuideBean
import com.lormetia.soda.ui.setting.input.SettingImportActivity

class SubscribeGuideAdapter(context: Context) : BaseAdapter<SubscribeGuideBean>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SubscribeGuideBean> {
        return GuidePodcastItemViewHolder(inflateView(parent, R.layout.subscribe_guide_view_item))
    }

    inner class GuideHeaderViewHolder(itemView: View) :
        BaseViewHolder<SubscribeGuideBean>(itemView) {

        override fun bind(position: Int, bean: SubscribeGuideBean?) {
            val view = itemView.findViewById<TextView>(R.id.subscribe_guide_header_button)
            // The launch uses the adapter's context, reached through this@SubscribeGuideAdapter.
            view.setOnClickListener { onSettingButtonClick(this@SubscribeGuideAdapter, it) }
        }

        private fun onSettingButtonClick(adapter: SubscribeGuideAdapter, view: View?) {
            Tracker.onClick(view)
            SettingImportActivity.launch(adapter.context)
        }
    }

    inner class GuidePodcastItemViewHolder(itemView: View) :
        BaseViewHolder<SubscribeGuideBean>(itemView) {

        /**
         * Created once per holder and reused across binds; only its items are replaced.
         */
        val podcastAdapter = SubscribePodcastAdapter(itemView.context)

        override fun bind(position: Int, bean: SubscribeGuideBean?) {
            // The layout manager and adapter are reassigned on every bind, and the default
            // LinearLayoutManager lays the podcasts out vertically.
            itemView.findViewById<RecyclerView>(R.id.subscribe_guide_podcast_list_view).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.subscribe_guide_podcast_list_view).adapter = podcastAdapter
            // A null bean leaves the previous podcasts and title in place.
            bean?.apply {
                podcastAdapter.replaceItems(containers)
                itemView.findViewById<TextView>(R.id.subscribe_guide_podcast_list_title).text = title
            }
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            // Only the last section gets the dp_50 bottom margin. With 3 items, position 2 gets
            // it, while positions 0 and 1 are set back to 0, which clears a margin left over on a
            // recycled holder.
            params.bottomMargin = if (position == items.size - 1) itemView.context.resources.getDimension(R.dimen.dp_50).toInt() else 0
            itemView.layoutParams = params
        }
    }
}
