/*
 * Renders a room-creation notice with its relative date, the owner's header at a fixed size, a
 * podcast-or-nickname title with a matching label, the room name, and a follow button styled from
 * is_followed. The follow button toggles that flag locally, rebinds the row through the adapter
 * and then calls fetchUser on the NoticeViewModel shared through the activity.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticeViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView

class NoticeRoomCreateViewHolder(itemView: View, val adapter: NoticeListAdapter) : BaseViewHolder<Notice>(itemView) {
    /**
     * Shared with other holders because the store belongs to the activity; requires the view's
     * context to be an AppCompatActivity.
     */
    val viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(NoticeViewModel::class.java)
    override fun bind(position: Int, data: Notice?) {
        if (data == null) return
        itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(data.createdAt)
        data.bizNotificationRoomCreateExtra?.let {
            // A notice whose owner has no summary shows only its date, since bind returns here.
            val user = it.roomOwner?.summary ?: return
            val header = itemView.findViewById<UserHeaderView>(R.id.ic_notice)
            header.bind(user)
            header.setSize(56f, 16.800001f)
            if (user.is_podcast_author) {
                // Sorting only runs with two or more podcasts and reorders the owner's list
                // itself, putting the highest sub_count first so firstOrNull picks it.
                it.roomOwner?.creativePodcastSummaries?.let { podcasts ->
                    if (podcasts.size > 1)
                        podcasts.sortWith(CreateRoomSubCountComparator<Podcast?>())
                }
                val podcast = it.roomOwner?.creativePodcastSummaries?.firstOrNull()

                // Falls back to the nickname when no podcast is available.
                itemView.findViewById<TextView>(R.id.notice_title).text = podcast?.title ?: user.nickname
                itemView.findViewById<TextView>(R.id.notice_title_label).text = "的主播创建了房间"
            } else {
                itemView.findViewById<TextView>(R.id.notice_title).text = user.nickname
                itemView.findViewById<TextView>(R.id.notice_title_label).text = "创建了房间"
            }
            itemView.findViewById<TextView>(R.id.notice_context).text = it.room?.name
            // Button background and text color follow the current follow state
            if (user.is_followed) {
                itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
                itemView.findViewById<TextView>(R.id.follow_button).background = itemView.context.resources.getDrawable(2131230830)
                itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099750))
            } else {
                itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
                itemView.findViewById<TextView>(R.id.follow_button).background = itemView.context.resources.getDrawable(2131230831)
                itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099683))
            }
            // The toggle is optimistic: the flag changes before the view model call, and rebinding
            // this position redraws the button from the new value.
            itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener { v ->
                user.is_followed = !user.is_followed
                adapter.notifyItemChanged(position)
                viewModel.fetchUser(user.user_id, user.base_trace)
            }

            // Row taps route only when jumpScheme is non-empty; otherwise the click does nothing.
            itemView.setOnClickListener { v ->
                if (!data.jumpScheme.isNullOrEmpty())
                UriRouter.route(itemView.context, data.jumpScheme)
            }
        }
    }
}
