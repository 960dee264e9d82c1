/*
 * Binds podcast rows for the subscribe list. Each holder uses the activity-scoped
 * SubscribeViewModel, so all rows share one instance. A toggle tap flips the podcast's
 * is_subscribe flag locally, redraws the row, then hands the pre-tap value to the view model,
 * which calls back only when the request fails.
 */
package com.lormetia.soda.ui.main.subscribe.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.subscribe.PodcastWrapper
import com.lormetia.soda.ui.main.subscribe.presenter.SubscribeViewModel
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SubscribePodcastAdapter constructor(context: Context) : BaseAdapter<PodcastWrapper>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PodcastWrapper> {
        return SubscribeItemViewHolder(inflate(parent, R.layout.sub_list_item_podcast))
    }

    inner class SubscribeItemViewHolder(itemView: View): BaseViewHolder<PodcastWrapper>(itemView) {

        /**
         * The adapter's context must be an AppCompatActivity, or this cast throws when a holder is
         * created.
         */
        val viewModel = ViewModelProvider(context as AppCompatActivity).get(SubscribeViewModel::class.java)

        override fun bindData(position: Int, t: PodcastWrapper?) {
            // Hides the separator under the final row only; with three items, position 2 hides it
            // and positions 0 and 1 show it.
            if (position == data.size - 1) {
                itemView.findViewById<DashLineView>(R.id.dash_line).visibility = View.GONE
            } else {
                itemView.findViewById<DashLineView>(R.id.dash_line).visibility = View.VISIBLE
            }
            t?.let { it ->
                it.podcast_summary?.let {
                    ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.podcast_image), it.cover_image?.middle_size_url, placeholder = R.drawable.episode_default_cover)
                    itemView.findViewById<TextView>(R.id.podcast_title).text = it.title
                    it.description?.let { it1 ->
                        itemView.findViewById<TextView>(R.id.podcast_desc).text = android.text.Html.fromHtml(it1).toString().trim()
                    }
                    itemView.findViewById<TextView>(R.id.podcast_subscribe).text = if (it.is_subscribe) itemView.context.getString(R.string.subscribed) else itemView.context.getString(R.string.subscribe)
                    itemView.findViewById<TextView>(R.id.podcast_subscribe).background = itemView.context.resources.getDrawable(if (it.is_subscribe) R.drawable.shape_fff7f6f6_corner_100 else R.drawable.shape_ffe6351f_corner_100)
                    itemView.findViewById<TextView>(R.id.podcast_subscribe).setTextColor(itemView.context.resources.getColor(if (it.is_subscribe) R.color.color_ff1a1a1a else R.color.color_ffffffff))
                    // The UI updates before the request: the old value is captured, the flag is
                    // flipped and the row redrawn, and the captured value goes to
                    // updateSubscription.
                    itemView.findViewById<TextView>(R.id.podcast_subscribe).setOnClickListener { _ ->
                        val isSub = it.is_subscribe
                        it.is_subscribe = !it.is_subscribe
                        notifyItemChanged(position)
                        // Redraws from whatever is_subscribe now holds, at the position captured
                        // at bind time; the view model invokes this only from its error path.
                        viewModel.updateSubscription(it, isSub, {
                            notifyItemChanged(position)
                        })
                    }
                    itemView.setOnClickListener { _ ->
                        PodcastDetailActivity.navigator.open(itemView.context, it, "subscribe")
                    }
                }
                // Runs after the summary block and overwrites podcast_desc: a non-empty
                // recommend_reason wins, otherwise the HTML-stripped description, or null when
                // there is no summary or description.
                itemView.findViewById<TextView>(R.id.podcast_desc).text = if (t.recommend_reason.isNullOrEmpty()) t.podcast_summary?.description?.let { d -> android.text.Html.fromHtml(d).toString().trim() } else t.recommend_reason
            }
        }
    }
}
