/*
 * Binds one row per podcast in a subscription list. Each row shows a cover, a title, a joined
 * author line, a relative update time, a horizontal strip of author avatars and a subscribe
 * button. onCreateViewHolder inflates the row and passes the adapter's click listener to each
 * holder. Because rows are recycled, bind sets every view from the given Podcast on each call.
 * Tapping the button reports the row position to that listener, while tapping the rest of the row
 * opens the podcast detail screen.
 */
package com.lormetia.soda.ui.profile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PodcastFollowButton

class ProfileSubscribeAdapter(context: Context, private var itemClickListener: BaseRecyclerAdapter.OnItemClickListener) :
    BaseAdapter<Podcast>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Podcast> {
        val inflate = inflate(parent, R.layout.item_profile_subscribe)
        return SubscribeViewHolder(inflate, itemClickListener)
    }

    inner class SubscribeViewHolder(itemView: View, var click: BaseRecyclerAdapter.OnItemClickListener) :
        BaseViewHolder<Podcast>(itemView) {
        /**
         * Created once per holder on first use and reused on every later bind of that holder.
         */
        private val userAdapter: UserListenerAdapter by lazy {
            UserListenerAdapter(itemView.context, 20f, 8f, spacingOnLast = true)
        }

        override fun bind(position: Int, t: Podcast?) {
            // A null item returns before any view is touched, so the row keeps whatever the
            // previous bind put there.
            if (t == null) return
            val record = t
            itemView.findViewById<CoverImageView>(R.id.avatar)
                .bindPodcast(record)
            itemView.findViewById<TextView>(R.id.podcast_name).text = record.title
            val source = StringBuilder()
            // Names are joined with "、" and the separator is skipped after the last index, so
            // three authors A, B and C give "A、B、C".
            record.author_summaries?.forEachIndexed { index, it ->
                source.append(it?.nickname)
                if (index != record.author_summaries?.size!! - 1)
                    source.append("、")
            }
            // source_authors is used only when author_summaries is null or empty. In that case
            // there are no summaries to show, so the avatar strip is hidden.
            if (record.author_summaries.isNullOrEmpty()) {
                if (record.source_authors != null && record.source_authors!!.isNotEmpty()) {
                    record.source_authors?.forEachIndexed { index, it ->
                        source.append(it)
                        if (index != record.source_authors?.size!! - 1)
                            source.append("、")
                    }
                }
                itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.podcast_content_name).text = source.toString()

            // The dot between the author line and the time is hidden when no author text was
            // built.
            if (source.isEmpty()) {
                itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.VISIBLE
            }
            // last_update_time is treated as seconds and multiplied by 1000 to get milliseconds. A
            // missing stat falls back to 0.
            itemView.findViewById<TextView>(R.id.podcast_content).text =
                DateUtils.formatRelativeTime((t.stat?.last_update_time ?: 0L) * 1000).toString()

            // recyclerView
            val layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
            // With reverseLayout set, position 0 sits at the right edge. Since the data is
            // reversed below, the authors still read in their original order from left to right.
            layoutManager.stackFromEnd = true
            // The layout manager and adapter are assigned again on every bind, not only when the
            // holder is created.
            itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
            userAdapter.setData(record.author_summaries?.let { it.reversed() })

            val subscribeView = itemView.findViewById<PodcastFollowButton>(R.id.tv_subscribe)
            // A subscribed row always re-enables the button and restores full opacity before
            // choosing the subscribe_format label.
            subscribeView.text =
                if (t.is_subscribe) {
                    subscribeView.alpha = 1f
                    subscribeView.isEnabled = true
                    itemView.context.getString(R.string.subscribe_format)
                } else {
                    // A private, not-subscribed podcast disables and dims the button. Every other
                    // bind restores it, so a recycled row keeps nothing from the previous bind.
                    if (t.is_private) {
                        subscribeView.isEnabled = false
                        subscribeView.alpha = 0.2f
                    } else {
                        subscribeView.alpha = 1f
                        subscribeView.isEnabled = true
                    }
                    itemView.context.getString(
                        R.string.subscribe
                    )
                }
            // The background and text colour depend only on is_subscribe, so a private podcast
            // that is not subscribed gets the same look as a public one apart from the dimming.
            subscribeView.background =
                itemView.context.resources.getDrawable(if (t.is_subscribe) R.drawable.btn_pop_bg else R.drawable.btn_follow_bg)
            subscribeView.setTextColor(
                itemView.context.resources.getColor(
                    if (t.is_subscribe) R.color.qs_a60 else R.color.qs_a100
                )
            )
            // The lambda captures the position given to this bind, and each bind replaces the
            // previous listener.
            subscribeView.setOnClickListener {
                click?.onItemClick(position)
            }
            itemView.setOnClickListener {
                // Opens the detail screen for the podcast bound to this row.
                PodcastDetailActivity.navigator.open(itemView.context, t)
            }
        }
    }
}
