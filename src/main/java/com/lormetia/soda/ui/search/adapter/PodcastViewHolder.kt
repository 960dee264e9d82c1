/*
 * Binds one podcast search result row: the cover, a keyword-highlighted title and author line, a
 * relative update time, a horizontal strip of author avatars through UserListenerAdapter, and a
 * follow button. Both view models come from the hosting activity's ViewModelProvider, so every
 * holder shares the same instances with the activity, and the finished flag set on click is seen
 * there too. bind returns early when the binding, the item or its podcast is missing, which leaves
 * a recycled row showing its previous contents.
 */
package com.lormetia.soda.ui.search.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemSearchPodcastBinding
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchPodcastViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.PodcastFollowButton

class PodcastViewHolder constructor(
        itemView: View,
        val adapter: SearchAdapter
) : BindViewHolder<SearchBean, ItemSearchPodcastBinding>(itemView) {
    private val podcastTitle: TextView by lazy { itemView.findViewById(R.id.tv_title) }
    private val categoryTv: TextView by lazy { itemView.findViewById(R.id.tv_category) }
    private val tv_auth: TextView by lazy { itemView.findViewById(R.id.tv_auth) }
    private val subscribe: PodcastFollowButton by lazy {
        itemView.findViewById(R.id.tv_subscribe)
    }
    /**
     * The cast means this holder can only be built when its view's context is an
     * AppCompatActivity; any other context throws ClassCastException at construction.
     */
    private val podcastViewModel: SearchPodcastViewModel = androidx.lifecycle.ViewModelProvider(itemView.context as AppCompatActivity).get(SearchPodcastViewModel::class.java)
    val searchViewModel: SearchViewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)

    private val userAdapter by lazy {
        UserListenerAdapter(itemView.context, 18f, 6f, -0f, true, 0f)
    }

    override fun bind(position: Int, item: SearchBean?) {
        val binding = getBinding() ?: return
        item ?: return
        val podcast = item.data?.podcast ?: return

        binding.cover?.bindPodcast(podcast)


        val context = itemView.context
        podcastTitle.text = searchViewModel.highlightWithLiveKeyword(context, podcast.title)
        // last_update_time is treated as seconds and scaled to milliseconds; a missing stat or
        // time becomes 0, the epoch.
        categoryTv.text = DateUtils.formatRelativeTime((podcast.stat?.last_update_time ?: 0L) * 1000)
        val sb = StringBuilder()
        // Names are joined with 、 between entries and none after the last, so nicknames A and B
        // give A、B.
        podcast.author_summaries?.forEachIndexed { index, it ->
            sb.append(it?.nickname)
            if (index != podcast.author_summaries!!.size - 1) {
                sb.append("、")
            }
        }
        // source_authors is used only when there are no author summaries, so the two lists are
        // never mixed in one line.
        if (podcast.author_summaries.isNullOrEmpty() && podcast.source_authors.isNullOrEmpty().not()) {
            podcast.source_authors?.forEachIndexed { index, it ->
                sb.append(it)
                if (index != podcast.source_authors!!.size - 1) {
                    sb.append("、")
                }
            }
        }
        tv_auth.text = searchViewModel.highlightWithLiveKeyword(context, sb.toString())

        // A new layout manager is built on every bind; it is reversed and set to stackFromEnd, so
        // the avatars are laid out from the end edge.
        val linearLayoutManager= LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,true)
        linearLayoutManager.stackFromEnd=true
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.visibility=if(podcast.author_summaries.isNullOrEmpty()) View.GONE
        else View.VISIBLE
        recyclerView.layoutManager=linearLayoutManager
        recyclerView.adapter=userAdapter

        userAdapter.updateData(podcast.author_summaries?.toList())

        itemView.tag = position

        subscribe.updateButtonState(podcast)
        itemView.setOnClickListener {
            searchViewModel.finished = true
            val activity = itemView.context as Activity
            // The podcast is read from the adapter's list when the click happens, using the
            // position captured at bind time.
            PodcastDetailActivity.navigator.open(activity, adapter.getDataList()[position]?.data?.podcast)
        }
    }

}
