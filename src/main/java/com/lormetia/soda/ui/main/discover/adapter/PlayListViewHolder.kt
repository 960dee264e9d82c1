/*
 * Binds a discover-feed playlist card: its title, a horizontal row of recent listeners with a play
 * count, the first author, a trimmed description and a nested list of top episodes. The init block
 * attaches the two inner RecyclerViews to their managers and adapters once, and each bind swaps in
 * data and sets visibility as the holder is reused. The attach listener reads currentBean, which
 * bind sets, to cache a playlist behavior keyed by base_trace whenever the card enters the window.
 * A click caches a play behavior and then opens the playlist detail screen.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.UserHeaderView

class PlayListViewHolder(itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {
    /**
     * Stays null until the first bind, so an attach before any bind caches nothing.
     */
    var currentBean: DiscoverListBean? = null
    val avatarSize = 18F
    private val userLinearLayoutManager: LinearLayoutManager by lazy {
        // Reverse layout shows the listener items in reverse order along the row.
        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true).apply {
            stackFromEnd = true
        }
    }
    private val userAdapter: UserListenerAdapter by lazy {
        // avatarSize is also passed to the author header's setStyle, so both avatar sizes match.
        UserListenerAdapter(itemView.context, avatarSize, 8F, spacingOnLast = true)
    }
    val adapter: PlayEpisodeAdapter by lazy {
        PlayEpisodeAdapter(itemView.context)
    }
    val linearLayout: LinearLayoutManager by lazy {
        LinearLayoutManager(itemView.context)
    }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Runs on every attach, so a recycled card that comes back on screen caches again for
            // the bean it holds then.
            override fun onViewAttachedToWindow(v: View) {
                currentBean?.recommendContainerExtra?.playlist?.let {
                    val value = BehaviorTracker.createPlaylistBehavior(it)
                    BehaviorTracker.cacheBehavior(it.base_trace, value)
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }
        })
        // The inner lists are set up here only once, and bind just feeds new data into the same
        // adapters.
        itemView.findViewById<RecyclerView>(R.id.item_episode_user).layoutManager = userLinearLayoutManager
        itemView.findViewById<RecyclerView>(R.id.item_episode_user).adapter = userAdapter
        itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).layoutManager = linearLayout
        itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).adapter = adapter
    }

    override fun bind(position: Int, bean: DiscoverListBean?) {
        if (bean == null) {
            return
        }
        currentBean = bean
        bean.recommendContainerExtra?.playlist?.apply {
            itemView.findViewById<TextView>(R.id.play_list_title).text = title.toString()
            // When the summaries are null, userAdapter keeps the previous bean's data, but the row
            // is hidden just below.
            last_play_user_summaries?.let {
                userAdapter.maxItemCount = 3
                userAdapter.setData(it)
            }
            if (last_play_user_summaries.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_episode_user_count).visibility = View.GONE
                itemView.findViewById<RecyclerView>(R.id.item_episode_user).visibility = View.GONE
            } else {
                // A null stat counts as 0, so the count text is hidden even while the listener row
                // shows.
                if ((stat?.play_count ?: 0) == 0) {
                    itemView.findViewById<TextView>(R.id.item_episode_user_count).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.item_episode_user_count).visibility = View.VISIBLE
                }
                itemView.findViewById<RecyclerView>(R.id.item_episode_user).visibility = View.VISIBLE
            }
            // The text is set even when hidden, for example 0 plays gives formatCount(0) plus the
            // suffix.
            itemView.findViewById<TextView>(R.id.item_episode_user_count).text = "${
                NumberFormatter.formatCount(
                    stat?.play_count ?: 0
                )
            } 次收听"
            // The author views are written only when a first author exists, and otherwise keep
            // their earlier content.
            if (!authors.isNullOrEmpty() && authors?.get(0) != null) {
                itemView.findViewById<UserHeaderView>(R.id.user_header_view).bindUser(authors!![0])
                itemView.findViewById<UserHeaderView>(R.id.user_header_view).setStyle(avatarSize, 8f)
                itemView.findViewById<TextView>(R.id.author_name).text = authors!![0].nickname
            }

            val text = description?.trim()
            if (text.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_play_list_recommend).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.item_play_list_recommend).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.item_play_list_recommend).text = text
            // When the list is null, the adapter keeps its old episodes, and the list is hidden by
            // the check that follows.
            if (top_episode_list != null) {
                adapter.setEpisodes((top_episode_list as ArrayList<Episode>?) ?: ArrayList())
            }
            if (top_episode_list.isNullOrEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.VISIBLE
            }
            // The listener is replaced on each bind and captures the playlist bound here.
            itemView.setOnClickListener {
                Tracker.onClick(it)
                // The play behavior is cached before the detail screen starts.
                val value = BehaviorTracker.createPlaylistPlayBehavior(this)
                BehaviorTracker.cacheBehavior(base_trace, value)
                PlayListDetailActivity.start(itemView.context, this)
            }
        }

    }
}
