/*
 * Binds an episode or contribution suggestion row and handles a tap on it. bind reads the
 * contribution field when the type is contribution, else the episode field; when that is null,
 * nothing is bound and no click listener is set. A tap reports the suggestion click only in
 * searchMode 0, then adds the title with the episode to search history, hides the keyboard and
 * opens EpisodeDetailActivity.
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
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SearchThinkEpisodeViewHolder(itemView: View) :
    BaseViewHolder<SearchThinkBean>(itemView) {
    /**
     * Scoped to the activity, so it is shared with the search screen; it supplies keyword
     * highlighting and searchMode.
     */
    val searchViewModel = ViewModelProvider(itemView.context as AppCompatActivity)[SearchViewModel::class.java]

    override fun bind(position: Int, bean: SearchThinkBean?) {
        val episode =
            if (bean?.searchContainer?.searchType == SearchType.SEARCH_TYPE_CONTRIBUTION) {
                bean.searchContainer?.data?.contribution
            } else {
                bean?.searchContainer?.data?.episode
            }
        episode?.let {
            // When the episode cover fails, backupUrl falls back to the podcast summary's mini
            // cover; the same resource serves as both placeholder and error image.
            ImageLoader.load(
                itemView.context,
                itemView.findViewById<RoundedImageView>(R.id.search_think_image),
                it.cover_image?.middle_size_url,
                backupUrl = it.podcast_summary?.cover_image?.mini_size_url,
                errorRes = 2131230822,
                placeholder = 2131230822
            )
            // Highlights against the last keyword, unlike the playlist row, which uses the live
            // one.
            itemView.findViewById<TextView>(R.id.search_think_text).text =
                searchViewModel.highlightWithLastKeyword(itemView.context, it.title)
            itemView.setOnClickListener { view ->
                Tracker.onClick(view)
                // Suggestion-click reporting runs only in searchMode 0; other modes still record
                // history and navigate.
                if (searchViewModel.searchMode == 0 && bean != null) {
                    SearchThinkManager.onThinkItemClick(bean)
                }
                SearchHistoryManager.addToHistory(it.title, episode = it)
                // The cast needs an Activity context to hide the keyboard.
                KeyboardUtils.hideKeyboard(itemView.context as Activity)
                EpisodeDetailActivity.start(itemView.context, it)
            }
        }
    }
}
