/*
 * Binds one discover-feed playlist card from the bean's playlist: title, author header,
 * description, play count, a row of recent-listener avatars and a vertical list of top episodes.
 * The listener and episode RecyclerViews get layout managers and adapters that are created lazily
 * once per holder and reattached on every bind, so recycled holders reuse them. Whether each
 * section is shown depends on whether its data is empty, and tapping the card opens the playlist
 * detail screen.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.UserHeaderView

class PlayListViewHolder2(itemView: View) :
        BaseViewHolder<DiscoverListBean>(itemView) {
    /**
     * Kept per holder because a LayoutManager can be attached to only one RecyclerView at a time,
     * and this one always goes to the same view.
     */
    private val episodeUserLayoutManager by lazy { object : LinearLayoutManager(itemView.context) {} }
    private val userListenerAdapter: UserListenerAdapter by lazy { UserListenerAdapter() }
    val episodeAdapter: PlayEpisodeAdapter2 by lazy { PlayEpisodeAdapter2() }
    val topEpisodeLayoutManager: LinearLayoutManager by lazy { object : LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false) {} }

    override fun bindData(position: Int, bean: DiscoverListBean?) {
        bean?.run {
            itemView.run {
                findViewById<RecyclerView>(R.id.item_episode_user).layoutManager = episodeUserLayoutManager
                data?.playlist?.run {
                    findViewById<TextView>(R.id.play_list_title).text = "${title}"
                    last_play_user_summaries?.run {
                        findViewById<RecyclerView>(R.id.item_episode_user).adapter = userListenerAdapter
                        //用户全屏大小
                        val userListWidth = ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 240f)
                        val userChildSize = DensityUtils.dp2px(itemView.context, 20f)
                        // Integer division drops any partial slot; for example a 1080px screen at
                        // density 3 gives 1080 - 720 = 360px and 60px per avatar, so 6 fit, and
                        // min(8, 6) caps the adapter at 6.
                        val userMaxCount = userListWidth / userChildSize
                        userListenerAdapter.setMaxCount(Math.min(8, userMaxCount))
                        userListenerAdapter.setData(this)
                    }
                    // The Elvis fallback turns a null list into an empty one, so a null list and
                    // an empty list both hide the row.
                    if ((last_play_user_summaries ?: ArrayList()).isNullOrEmpty()) {
                        //没有听众的时候, 隐藏播放量数据
                        findViewById<TextView>(R.id.item_episode_user_count).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.item_episode_user).visibility = View.GONE
                    } else {
                        // Listeners can exist while the count text stays hidden, when play_count
                        // is null or zero.
                        val userSize = stat?.play_count ?: 0
                        if (userSize == 0) findViewById<TextView>(R.id.item_episode_user_count).visibility = View.GONE
                        else findViewById<TextView>(R.id.item_episode_user_count).visibility = View.VISIBLE

                        findViewById<RecyclerView>(R.id.item_episode_user).visibility = View.VISIBLE
                    }

                    // The text is set even when the view is hidden; a null stat shows 0.
                    findViewById<TextView>(R.id.item_episode_user_count).text = "${stat?.play_count ?: 0} 次收听"
                    findViewById<UserHeaderView>(R.id.user_header_view).setUser(author_summary)
                    findViewById<UserHeaderView>(R.id.user_header_view).setAvatarSize(20f, 8f)
                    findViewById<TextView>(R.id.author_name).text = author_summary?.nickname

                    //隐藏推荐榜单上的推荐
                    if (description.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.item_play_list_recommend).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.item_play_list_recommend).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.item_play_list_recommend).text = description

                    // This runs only for a non-null list; otherwise the adapter keeps its earlier
                    // data, but the list is then hidden by the check below.
                    top_episode_list?.apply {
                        episodeAdapter.setData(this)
                        findViewById<RecyclerView>(R.id.item_play_list_rv).layoutManager = topEpisodeLayoutManager
                        findViewById<RecyclerView>(R.id.item_play_list_rv).adapter = episodeAdapter
                    }
                    if (top_episode_list.isNullOrEmpty()) {
                        // 如果没有播单内的节目，同样不显示
                        findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.VISIBLE
                    }

                    setOnClickListener {
                        // this@run is the playlist receiver from data?.playlist, not the bean or
                        // itemView, so the detail screen receives the playlist object.
                        PlayListDetailActivity.start(itemView.context, this@run)
                    }
                }

            }

        }
    }

}
