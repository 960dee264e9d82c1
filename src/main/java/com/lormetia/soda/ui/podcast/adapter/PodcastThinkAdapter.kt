/*
 * Binds each Podcast into a list row: the cover image, a subscribe button whose drawable follows
 * is_subscribe, the title, an author line, and a horizontal author list that shows only when
 * author summaries exist. The author line and the author list both come from author_summaries, and
 * source_authors is used only when there are none. The subscribe button does not call the network
 * itself: it posts the podcast on the "podcast_detail_subscribe" bus key. Tapping anywhere else on
 * the row opens the podcast's detail page.
 */
package com.lormetia.soda.ui.podcast.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import kotlinx.android.synthetic.main.podcast_think_item.view.*

class PodcastThinkAdapter(context: Context) : BaseAdapter<Podcast>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Podcast> {
        return PodcastThinkeViewHolder(inflate(parent, R.layout.podcast_think_item))
    }

    // Holds one row; its author adapter is created lazily on first use and then reused by every
    // later bind of this holder.
    inner class PodcastThinkeViewHolder(itemView: View) : BaseViewHolder<Podcast>(itemView) {
        private val userAdapter: UserListenerAdapter by lazy {
            UserListenerAdapter(itemView.context, 15F, 5F, 0F, true, 0F)
        }

        /**
         * A null podcast skips all binding, so the row keeps whatever the previous bind put there.
         */
        override fun bind(position: Int, podcast: Podcast?) {
            podcast?.let {
                ImageLoader.loadWithOptions(
                    itemView.context,
                    itemView.findViewById(R.id.podcast_think_image),
                    podcast.cover_image?.middle_size_url,
                    placeholderId = R.drawable.image_default_podcast
                )
                // Both branches set the drawable because recycled rows would otherwise keep the
                // previous podcast's button state.
                if (it.is_subscribe)
                    itemView.podcast_think_button.background = ContextCompat.getDrawable(itemView.context,R.drawable.icon_subscribed)
                else
                    itemView.podcast_think_button.background = ContextCompat.getDrawable(itemView.context,R.drawable.icon_azure_subscribe)
                itemView.podcast_think_title.text = podcast.title
                // Nicknames are joined with "、" and no separator follows the last one, so ["A",
                // "B", "C"] gives "A、B、C".
                val builder = StringBuilder()
                podcast.author_summaries?.forEachIndexed{index, it ->
                    builder.append(it?.nickname)
                    if (index != podcast.author_summaries!!.size - 1) builder.append("、")
                }
                // The fallback runs only when there are no summaries, so source_authors never
                // mixes with nicknames.
                if (podcast.author_summaries == null || podcast.author_summaries!!.isEmpty()){
                    podcast.source_authors?.let {
                        if (it.isNotEmpty()) {
                            it.forEachIndexed { index, s ->
                                builder.append(s)
                                if (index != podcast.source_authors!!.size - 1) builder.append("、")
                            }
                        }
                    }
                }
                itemView.podcast_think_author.text = builder
                // Visibility is set in both branches so a recycled row hides the list when the new
                // podcast has no summaries.
                if (podcast.author_summaries == null || podcast.author_summaries!!.isEmpty()){
                    itemView.podcast_think_author_recycler.visibility = View.GONE
                }else {
                    itemView.podcast_think_author_recycler.visibility = View.VISIBLE
                    // The layout manager is rebuilt and the adapter reattached on every bind, and
                    // then the shared adapter gets this podcast's authors.
                    val manager = LinearLayoutManager(
                        itemView.context,
                        LinearLayoutManager.HORIZONTAL, true
                    )
                    manager.stackFromEnd = true
                    itemView.podcast_think_author_recycler.layoutManager = manager
                    itemView.podcast_think_author_recycler.adapter = userAdapter
                    userAdapter.setData(podcast.author_summaries)
                }
                // The click posts the podcast on the bus; the podcast page subscribes it.
                itemView.podcast_think_button.setOnClickListener { view: View ->
                    LiveDataBus.get().with("podcast_detail_subscribe").postValue(podcast)
                }
                // The whole row opens the detail page for this podcast.
                itemView.setOnClickListener {
                    PodcastDetailActivity.navigator.open(itemView.context, podcast)
                }
            }
        }
    }
}
