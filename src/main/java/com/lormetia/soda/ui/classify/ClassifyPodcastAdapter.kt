/*
 * Binds podcast rows for the category screen. Each row shows a rounded cover, the title, joined
 * author names, a horizontal strip of author avatars and a relative update time, and it opens the
 * podcast detail on click. onCreateViewHolder inflates item_classify_podcast into an inner holder,
 * and its bind fills every view from one Podcast. Each holder lazily creates its own
 * UserListenerAdapter and reuses it across binds.
 */
package com.lormetia.soda.ui.classify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class ClassifyPodcastAdapter(context: Context): BaseAdapter<Podcast>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<Podcast> {
        return ClassifyPodcastHolder(inflateView(parent, R.layout.item_classify_podcast))
    }

    inner class ClassifyPodcastHolder(itemView: View): BaseViewHolder<Podcast>(itemView) {
        override fun bind(position: Int, item: Podcast?) {
            item?.let { bean ->
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<RoundedImageView>(R.id.podcast_image),
                    bean.cover_image?.mini_size_url,
                    radius = 8,
                    placeholder = R.drawable.default_pic,
                    centerCrop = true
                )

                itemView.findViewById<TextView>(R.id.podcast_title).text = bean.title
                // Names are joined with "、" between entries and none after the last, so nicknames
                // A, B and C give A、B、C.
                val nameSb = StringBuilder()
                bean.author_summaries?.let { names ->
                    names.forEachIndexed { index, user ->
                        nameSb.append(user?.nickname)
                        if (index != names.size - 1) {
                            nameSb.append("、")
                        }
                    }
                }

                // Without author summaries, fall back to the source author names
                if (bean.author_summaries.isNullOrEmpty()){
                    bean.source_authors?.let { names ->
                        if (names.isNotEmpty()){
                            names.forEachIndexed { index, s ->
                                nameSb.append(s)
                                if (index != names.size - 1) {
                                    nameSb.append("、")
                                }
                            }

                        }
                    }
                }
                itemView.findViewById<TextView>(R.id.podcast_auth_name).text = nameSb.toString()
                // The separator dot is hidden when neither source produced a name. Both branches
                // set visibility because rows are recycled.
                if (nameSb.isEmpty()){
                    itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.GONE
                }else{
                    itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.VISIBLE
                }

                // A horizontal layout manager with reverse layout and stackFromEnd both on is
                // built again on every bind. It is attached together with the holder's shared user
                // adapter.
                val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
                layoutManager.stackFromEnd = true
                itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
                // toList hands the adapter its own copy of the authors. The strip is hidden when
                // that list is null or empty.
                userAdapter.setData(bean.author_summaries?.toList())
                if (bean.author_summaries.isNullOrEmpty()){
                    itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }else{
                    itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                }

                // last_update_time is in seconds and is multiplied by 1000 to get milliseconds, so
                // 90 becomes 90000. A missing stat falls back to 0.
                itemView.findViewById<TextView>(R.id.podcast_update_time).text = DateUtils.formatRelativeTime((bean.stat?.last_update_time ?: 0L) * 1000) + "更新"

                // The listener captures this bind's bean, so rebinding replaces it with the new
                // podcast.
                itemView.setOnClickListener {
                    PodcastDetailActivity.open(itemView.context, bean)
                }
            }
        }

        /**
         * Lazy, so the adapter is built once per holder, on its first bind, with the holder's
         * context.
         */
        private val userAdapter by lazy {
            UserListenerAdapter(itemView.context, 15f, 8f, spacingOnLast = true)
        }


    }

}
