/*
 * Binds one playlist search result into its row, showing up to three episode covers, the title,
 * the play count, the first author's avatar and name, and a collect button. bind reads the
 * playlist from the SearchBean and does nothing when it is missing. Both view models are scoped to
 * the hosting activity, so every row shares them with the search screen. A collect tap flips
 * is_collected on the bean, redraws through updateCollectButton, then passes the playlist to
 * collectPlayList. Row and author-name taps set searchViewModel.finished before opening the detail
 * or profile screen.
 */
package com.lormetia.soda.ui.search.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchPlayListViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SearchPlayListViewHolder(itemView: View, private val adapter: SearchAdapter) :
    BaseViewHolder<SearchBean>(itemView) {

    /**
     * The cast needs the row's context to be an AppCompatActivity, or it throws
     * ClassCastException; being activity-scoped, every holder gets the same instance.
     */
    val playListViewModel =
        ViewModelProvider(itemView.context as AppCompatActivity).get(SearchPlayListViewModel::class.java)
    val searchViewModel = ViewModelProvider(itemView.context as AppCompatActivity)[SearchViewModel::class.java]
    override fun bind(position: Int, bean: SearchBean?) {
        val playlist = bean?.data?.playlist ?: return
        playlist.top_episode_list.orEmpty().let {
            // The modulo indexes repeat episodes when there are fewer than three: with two
            // episodes the images show it[0], it[1], it[2 % 2] = it[0], and with one episode all
            // three show it[0].
            if (it.isNotEmpty()) {
                ImageLoader.load(
                    itemView.context, itemView.findViewById<RoundedImageView>(R.id.image1),
                    it[0 % it.size].cover_image?.middle_size_url
                )
                ImageLoader.load(
                    itemView.context, itemView.findViewById<RoundedImageView>(R.id.image2),
                    it[1 % it.size].cover_image?.middle_size_url
                )
                ImageLoader.load(
                    itemView.context, itemView.findViewById<RoundedImageView>(R.id.image3),
                    it[2 % it.size].cover_image?.middle_size_url
                )
            } else {
                // Clearing the images keeps a recycled row from showing the covers of an earlier
                // playlist.
                itemView.findViewById<ImageView>(R.id.image1)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.image2)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.image3)?.setImageDrawable(null)
            }
        }
        itemView.findViewById<TextView>(R.id.play_list_name).text = playlist.title
        // A missing stat or play_count becomes 0, which hides the count below.
        var countNum = playlist.stat?.play_count ?: 0
        val countTxt = "人收听"
        // The count is joined directly to the suffix, so 120 shows as "120人收听".
        itemView.findViewById<TextView>(R.id.play_list_count).text = "$countNum$countTxt"
        // Both branches set visibility because a recycled row may carry the state from its last
        // bind.
        if (countNum == 0) {
            itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.VISIBLE
        }
        // Only the first author is used; a null or empty list, or a null first entry, leaves the
        // avatar, badge, name and user_layout listener as an earlier bind set them.
        playlist.authors?.let { users ->
            if (users.isNotEmpty()) {
                val user = users[0]
                if (user != null) {
                    ImageLoader.load(
                        itemView.context,
                        itemView.findViewById<RoundedImageView>(R.id.user_image),
                        user.avatar_image?.middle_size_url,
                        errorRes = 2131231722
                    )
                    // The badge shows when the account is official or a podcast author.
                    if (user.is_official || user.is_podcast_author) {
                        itemView.findViewById<ImageView>(R.id.ic_auther)?.visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.ic_auther)?.visibility = View.GONE
                    }
                    itemView.findViewById<FrameLayout>(R.id.user_layout).setOnClickListener { view ->
                        Tracker.onClick(view)
                        ProfileActivity.launch(itemView.context, user.user_id)
                    }
                    // The name is highlighted against the live keyword, not the last submitted
                    // one.
                    itemView.findViewById<TextView>(R.id.author_name).text =
                        searchViewModel.highlightWithLiveKeyword(itemView.context, user.nickname)
                }
            }
        }
        // This listener is set even when there are no authors; the list is checked again at tap
        // time, and a profile opens only when it is non-empty.
        itemView.findViewById<TextView>(R.id.author_name).setOnClickListener { view ->
            Tracker.onClick(view)
            searchViewModel.finished = true
            if (playlist.authors?.isNotEmpty() == true)
                ProfileActivity.launch(
                    itemView.context,
                    playlist.authors?.get(0)?.user_id
                )
        }

        // The button shows the bean's current state before any tap can change it.
        updateCollectButton(playlist.is_collected)

        itemView.findViewById<TextView>(R.id.play_list_collect_button).setOnClickListener { view ->
            Tracker.onClick(view)
            // The flag changes on the bean itself, so a later rebind of the same bean shows the
            // new state without reloading.
            playlist.is_collected = !playlist.is_collected
            updateCollectButton(playlist.is_collected)
            playListViewModel.collectPlayList(playlist)
        }
        itemView.setOnClickListener { view ->
            Tracker.onClick(view)
            searchViewModel.finished = true
            PlayListDetailActivity.start(itemView.context, playlist)
        }
    }

    /**
     * Switches the button's text, background and text color between the collected and uncollected
     * looks; bind calls it, and so does every collect tap.
     */
    fun updateCollectButton(is_collected: Boolean) {
        if (is_collected) {
            itemView.findViewById<TextView>(R.id.play_list_collect_button).text = "已收藏"
            itemView.findViewById<TextView>(R.id.play_list_collect_button).background =
                itemView.context.resources.getDrawable(2131230830)
            itemView.findViewById<TextView>(R.id.play_list_collect_button)
                .setTextColor(itemView.context.resources.getColor(2131099750))
        } else {
            itemView.findViewById<TextView>(R.id.play_list_collect_button).text = "收藏"
            itemView.findViewById<TextView>(R.id.play_list_collect_button).background =
                itemView.context.resources.getDrawable(2131230831)
            itemView.findViewById<TextView>(R.id.play_list_collect_button)
                .setTextColor(itemView.context.resources.getColor(2131099683))
        }
    }
}
