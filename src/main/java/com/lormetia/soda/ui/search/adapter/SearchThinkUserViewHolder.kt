/*
 * Binds one user suggestion row in the search suggestion list and handles taps on it. It shows the
 * avatar, a badge for podcast authors or official accounts, and the nickname highlighted against
 * the last keyword. All rows share one activity-scoped SearchViewModel. A tap records the
 * suggestion click (only when searchMode is 0), adds the nickname to search history, hides the
 * keyboard and then opens that user's profile.
 */
package com.lormetia.soda.ui.search.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.manager.SearchThinkManager
import com.lormetia.soda.manager.SearchHistoryManager
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SearchThinkUserViewHolder(itemView: View) : BaseViewHolder<SearchThinkBean>(itemView) {
    val viewModel: SearchViewModel

    /**
     * ViewModelProvider scoped to the activity returns the same SearchViewModel instance to every
     * holder and screen of that activity. The context must be an AppCompatActivity, or the cast
     * throws.
     */
    init {
        viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)
    }

    override fun bindData(position: Int, bean: SearchThinkBean?) {
        if (bean == null) return
        // Returns early when the suggestion carries no user payload, so the row's views and click
        // listener are left as they were.
        val data = bean.searchContainer?.data?.user ?: return

        ImageLoader.loadWithOptions(itemView.context,itemView.findViewById<RoundedImageView>(R.id.search_think_image), data.avatar_image?.middle_size_url, placeholderId = 2131231722)
        // Both branches set visibility because rows are recycled and a previous binding may have
        // left the badge shown.
        if (data.is_podcast_author || data.is_official) {
            itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.search_think_text).text =
            viewModel.highlightWithLastKeyword(itemView.context, data.nickname)

        itemView.setOnClickListener {
            if (viewModel.searchMode == 0) {
                SearchThinkManager.onThinkItemClick(bean)
            }
            SearchHistoryManager.addToHistory(data.nickname, user = data)
            // The context is cast to Activity here. A non-activity context would throw before the
            // profile launch below.
            KeyboardUtils.hideKeyboard(itemView.context as Activity)

            ProfileActivity.launch(itemView.context, data.user_id)
        }
    }
}
