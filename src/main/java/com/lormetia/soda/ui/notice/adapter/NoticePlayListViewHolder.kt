/*
 * Binds a notice about someone collecting the user's playlist into one list row: the relative
 * date, the collector's avatar and nickname, the playlist title, a two-column grid of its top
 * episodes, and a label whose wording depends on how many people collected it. Tapping the avatar
 * opens that user's profile, and tapping the row follows the notice's jump scheme.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.UriRouter
import kotlinx.android.synthetic.main.item_notice_playlist.view.*

class NoticePlayListViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        item ?: return
        itemView.notice_date.text = DateUtils.formatRelativeTimeSeconds(item.createdAt)

        // A null notice leaves the row as it is, and without the playlist-collected extra only the
        // date is set.
        val info = item.bizNotificationPlaylistCollectedExtra ?: return;
        info.user?.let { user ->
            itemView.ic_notice.setUser(user)
            itemView.ic_notice.setAvatarSize(14 * 4f, 14 * 1.6f)
            itemView.notice_title.text = user.nickname
            itemView.ic_notice.setOnClickListener {   openProfile(it,this, user) }
        }
        info.playlist?.let { playlist ->
            itemView.recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
            val mAdapter = PlayListGridAdapter(itemView.context)
            playlist.top_episode_list?.let {
                mAdapter.maxItemCount = 4
                mAdapter.setEpisodes(ShareHelper.padEpisodes(it))
                itemView.recyclerView.adapter = mAdapter
            }
            itemView.setOnClickListener { openJumpScheme(it,this, item) }
            itemView.notice_context.text = playlist.title
            // A missing stat counts as 0, so the !! calls below run only when stat is non-null and
            // the count is above 1.
            if ((playlist.stat?.collected_count ?: 0) <= 1) {
                val ss = SpannableString("收藏了你的播单！")
                itemView.notice_title_label.text = ss
            } else {
                var news = "等${playlist.stat!!.collected_count}人收藏了你的播单！"
                var ss = SpannableString(news)
                // Colors just the number: one character comes before the count, so for a count of
                // 12 the span runs from index 1 to 3.
                ss.setSpan(ForegroundColorSpan(itemView.resources.getColor(R.color.color_main)), 1, playlist.stat!!.collected_count.toString().length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.notice_title_label.text = ss

            }
        }
    }

    private fun openProfile(
        view: View,
        holder: NoticePlayListViewHolder,
        user: User
    ) {
        ProfileActivity.launch(holder.itemView.context, user.user_id)
    }

    private fun openJumpScheme(
        view: View,
        holder: NoticePlayListViewHolder,
        item: Notice
    ) {
        if (item.jumpScheme.isNullOrEmpty()) return
        UriRouter.route(holder.itemView.context, item.jumpScheme)
    }
}
