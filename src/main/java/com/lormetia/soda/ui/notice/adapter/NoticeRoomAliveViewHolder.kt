/*
 * Binds a room-reactivation notice row with the date, the owner's header, a title and label chosen
 * by whether the owner is a podcast author, the room name and a follow button. A follow tap flips
 * is_followed in memory, rebinds this position through the adapter, then calls fetchUser on an
 * activity-scoped NoticeViewModel.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticeViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView

class NoticeRoomAliveViewHolder(itemView: View, val adapter: NoticeListAdapter) : BaseViewHolder<Notice>(itemView) {
    /**
     * The provider is keyed on the hosting activity, so every holder on the screen shares one
     * NoticeViewModel; the item view's context must be an AppCompatActivity or the cast throws.
     */
    val viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(NoticeViewModel::class.java)
    override fun bind(position: Int, data: Notice?) {
        if (data == null) return
        itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(data.createdAt)
        data.bizNotificationRoomReliveExtra?.let {
            // Without an owner summary bind returns here, after only the date has been set.
            val user = it.roomOwner?.summary ?: return
            val header = itemView.findViewById<UserHeaderView>(R.id.ic_notice)
            header.bind(user)
            header.setSize(56f, 16.800001f)
            if (user.is_podcast_author) {
                // Sorted in place on the owner's own list, so the first entry becomes the
                // most-subscribed podcast; for counts 5, 12 and null the order becomes 12, 5,
                // null.
                it.roomOwner?.creativePodcastSummaries?.let { podcasts ->
                    if (podcasts.size > 1)
                        podcasts.sortWith(AliveRoomSubCountComparator())
                }
                val podcast = it.roomOwner?.creativePodcastSummaries?.firstOrNull()
                // An empty or missing podcast list falls back to the owner's nickname.
                itemView.findViewById<TextView>(R.id.notice_title).text = podcast?.title ?: user.nickname
                itemView.findViewById<TextView>(R.id.notice_title_label).text = "的主播激活了房间"
            } else {
                itemView.findViewById<TextView>(R.id.notice_title).text = user.nickname
                itemView.findViewById<TextView>(R.id.notice_title_label).text = "激活了房间"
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
            // The click mutates the shared user object, then notifyItemChanged reruns bind so the
            // follow-state branch above restyles the button before the view model request.
            itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener { v ->
                user.is_followed = !user.is_followed
                adapter.notifyItemChanged(position)
                viewModel.fetchUser(user.user_id, user.base_trace)
            }

            itemView.setOnClickListener { v ->
                if (!data.jumpScheme.isNullOrEmpty())
                UriRouter.route(itemView.context, data.jumpScheme)
            }
        }
    }
}
