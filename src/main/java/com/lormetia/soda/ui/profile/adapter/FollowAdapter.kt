/*
 * Renders a mixed list of follow entries: an entry with a user becomes a user row, and any other
 * entry becomes a podcast row. User rows show a name, signature, avatar, badge and a follow
 * button, whose tap is handed to the TraceCallback; tapping the row opens the profile. Podcast
 * rows show a cover, title, author names with an avatar strip, last update time and a subscribe
 * button, and tapping the row opens the podcast detail.
 */
package com.lormetia.soda.ui.profile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.profile.TraceCallback
import com.lormetia.soda.ui.profile.follow.FollowBean
import com.lormetia.soda.ui.profile.follow.FollowViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PodcastFollowButton
import de.hdodenhof.circleimageview.CircleImageView

/**
 * iView only receives follow-button taps; the adapter itself changes no follow state.
 */
class FollowAdapter(context: Context, var iView: TraceCallback) : BaseAdapter<FollowBean>(context) {

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        // Type 0 is for entries with a user and 1 for all others, including a null entry; an entry
        // holding both a user and a podcast is shown as a user row.
        return if (item?.user != null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FollowBean> {
        // Any type other than 0 gets the podcast layout.
        return if (viewType == 0) {
            FollowViewHolder(inflate(parent, R.layout.item_soda_follow))
        } else {
            SubscribeViewHolder(inflate(parent, R.layout.item_soda_subscribe))
        }
    }

    inner class FollowViewHolder(itemView: View) : BaseViewHolder<FollowBean>(itemView) {

        override fun bind(position: Int, item: FollowBean?) {
            // With no user nothing is set, so a recycled row keeps what it showed before.
            item?.user?.let {
                itemView.findViewById<TextView>(R.id.user_name).text = it.nickname
                itemView.findViewById<TextView>(R.id.follow_user_desc).text = it.sign
                // The signature is hidden when null or empty and shown again otherwise, because
                // rows are recycled.
                if (it.sign.isNullOrEmpty()){
                    itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.VISIBLE
                }
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<CircleImageView>(R.id.follow_head),
                    it.avatar_image?.base_url,
                    placeholder = R.mipmap.author_default_head
                )
                // The current user's own row gets no follow button.
                if (User.isCurrentUser(it)) {
                    itemView.findViewById<TextView>(R.id.follow_button).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.follow_button).visibility = View.VISIBLE
                }
                if (it.is_podcast_author || it.is_official) {
                    itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
                }
                // Text, background and colour follow is_followed as it stands at this bind.
                if (it.is_followed) {
                    itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
                    itemView.findViewById<TextView>(R.id.follow_button).background =
                        itemView.context.resources.getDrawable(R.drawable.item_follow_bg_p)
                    itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(R.color.content_hint))
                } else {
                    itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
                    itemView.findViewById<TextView>(R.id.follow_button).background =
                        itemView.context.resources.getDrawable(R.drawable.item_follow_bg)
                    itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(R.color.main_part_text))
                }
                // The tap hands over the is_followed value and the position from this bind; the
                // row changes only when it is bound again with updated data.
                itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener { v ->
                    iView.onTrace(it.user_id, it.is_followed, position, it.base_trace)
                }
                itemView.setOnClickListener { _ ->
                    ProfileActivity.launch(itemView.context, it.user_id)
                }
            }
        }
    }

    inner class SubscribeViewHolder(itemView: View) : BaseViewHolder<FollowBean>(itemView) {
        /**
         * Created on first bind and reused for every later bind of this holder.
         */
        private val userAdapterLazy = lazy { UserListenerAdapter(itemView.context, 20f, 8f, 0f, true) }
        private val userAdapter: UserListenerAdapter by userAdapterLazy
        /**
         * Fetched from the activity when the holder is built, so itemView's context must be an
         * AppCompatActivity.
         */
        private var viewModel: FollowViewModel =
            ViewModelProvider(itemView.context as AppCompatActivity).get(FollowViewModel::class.java)

        override fun bind(position: Int, item: FollowBean?) {
            item?.podcast?.let {
                itemView.findViewById<CoverImageView>(R.id.avatar).bindPodcast(it)
                itemView.findViewById<TextView>(R.id.podcast_name).text = it.title
                val authorInfo = StringBuilder()
                // Nicknames are joined with 、 and no trailing separator, so A, B and C give A、B、C;
                // a null nickname is appended as the text null.
                it.author_summaries?.forEachIndexed { index, user ->
                    authorInfo.append(user?.nickname)
                    if (index != it.author_summaries!!.size - 1) {
                        authorInfo.append("、")
                    }
                }
                // Source author names are used only when there are no author summaries.
                if (it.author_summaries.isNullOrEmpty()
                    && !it.source_authors.isNullOrEmpty()
                ) {
                    it.source_authors?.forEachIndexed { index, s ->
                        authorInfo.append(s)
                        if (index != it.source_authors!!.size - 1) {
                            authorInfo.append("、")
                        }
                    }
                }
                // The avatar strip needs author summaries; names from source_authors appear only
                // as text.
                itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (it.author_summaries.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.podcast_content_name).text = authorInfo
                // The separator dot is hidden when no names were collected.
                itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = if (authorInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
                // last_update_time is in seconds and is scaled to milliseconds, so 1700000000
                // becomes 1700000000000; a missing stat or time gives 0.
                itemView.findViewById<TextView>(R.id.podcast_content).text = DateUtils.formatRelativeTime(
                    (it.stat?.last_update_time ?: 0L) * 1000).toString()
                // A new reversed horizontal layout manager is attached on each bind and replaces
                // the one from the previous bind.
                val linearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
                linearLayoutManager.stackFromEnd = true
                itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
                // The adapter gets a copy of the summaries list, or null when that list is null.
                userAdapter.setItems(it.author_summaries?.toList())
                itemView.findViewById<PodcastFollowButton>(R.id.tv_subscribe).updateButtonState(it)
                // Each bind replaces the listener, so a recycled row opens the podcast it now
                // shows.
                itemView.setOnClickListener { _ ->
                    PodcastDetailActivity.navigator.open(itemView.context, it)
                }
            }
        }
    }
}
