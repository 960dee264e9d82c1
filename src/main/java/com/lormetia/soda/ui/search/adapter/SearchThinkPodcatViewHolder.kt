/*
 * Binds a podcast suggestion row and handles a tap on it. bind returns early when there is no
 * podcast. Otherwise it loads the cover with rounded corners, highlights the title against the
 * last keyword, and sets a tap that reports the suggestion in searchMode 0, records the podcast in
 * history, hides the keyboard and opens the podcast detail screen.
 */
package com.lormetia.soda.ui.search.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.manager.SearchHistoryManager
import com.lormetia.soda.manager.SearchThinkManager
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SearchThinkPodcatViewHolder(itemView: View) :
    BaseViewHolder<SearchThinkBean>(itemView) {
    val searchViewModel = ViewModelProvider(itemView.context as AppCompatActivity)[SearchViewModel::class.java]

    override fun bind(position: Int, bean: SearchThinkBean?) {
        // Returns when the bean, container, data or podcast is null.
        val podcast = bean?.searchContainer?.data?.podcast ?: return
        // Corner radius 8 is passed here, and unlike the episode row there is no backup URL.
        ImageLoader.load(
            itemView.context,
            itemView.findViewById<RoundedImageView>(R.id.search_think_image),
            podcast.cover_image?.middle_size_url,
            radius = 8,
            errorRes = 2131230822,
            placeholder = 2131230822
        )
        itemView.findViewById<TextView>(R.id.search_think_text).text =
            searchViewModel.highlightWithLastKeyword(itemView.context, podcast.title)
        itemView.setOnClickListener { view ->
            Tracker.onClick(view)
            // Reporting the suggestion is limited to searchMode 0, the same as for episodes.
            if (searchViewModel.searchMode == 0 && bean != null) {
                SearchThinkManager.onThinkItemClick(bean)
            }
            // The history entry stores the podcast object along with its title.
            SearchHistoryManager.addToHistory(podcast.title, podcast = podcast)
            KeyboardUtils.hideKeyboard(itemView.context as Activity)
            PodcastDetailActivity.navigator.open(itemView.context, podcast)
        }
    }
}
