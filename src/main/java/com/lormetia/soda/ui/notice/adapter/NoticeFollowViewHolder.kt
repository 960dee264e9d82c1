/*
 * Fills one new-follower notice row and runs its follow button. Each holder reads the
 * NoticeViewModel scoped to its host activity. A tap on the button flips the user's is_followed
 * flag locally and asks the adapter to rebind the row, which restyles the button. It then calls
 * fetchUser on the view model. The row itself routes to the notice's jump scheme when one is set.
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

class NoticeFollowViewHolder(itemView: View, val adapter: NoticeListAdapter) : BaseViewHolder<Notice>(itemView) {
    /**
     * This is resolved once per holder, when it is built. It requires itemView.context to be an
     * AppCompatActivity; any other context makes the cast throw. Holders in the same activity get
     * the same view model instance.
     */
    val viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(NoticeViewModel::class.java)
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTimeSeconds(item.createdAt)

            item.bizNotificationUserFollowExtra?.apply {
                // Everything in this row, including both click handlers, depends on a non-null
                // user.
                this.user?.let { user ->
                    itemView.findViewById<UserHeaderView>(R.id.ic_notice).setUser(user)
                    itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarSize(56F, 16.800001F)
                    itemView.findViewById<TextView>(R.id.notice_title).text = user.nickname
                    itemView.findViewById<TextView>(R.id.notice_context).text = user.sign

                    // The button's label, background and text colour are chosen from is_followed
                    // on every bind. This lets a rebind after a tap show the new state.
                    if (user.is_followed) {
                        itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
                        itemView.findViewById<TextView>(R.id.follow_button).background = itemView.context.resources.getDrawable(R.drawable.shape_white_white_round8)
                        itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(R.color.text_auxiliary))
                    } else {
                        itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
                        itemView.findViewById<TextView>(R.id.follow_button).background = itemView.context.resources.getDrawable(R.drawable.shape_primary_white_round8)
                        itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(R.color.text_middle))
                    }

                    itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener {
                        // The flag is flipped on the shared user object first, so the
                        // notifyItemChanged rebind below reads the new value. The position used is
                        // the one captured when this bind ran.
                        user.is_followed = !user.is_followed
                        adapter.notifyItemChanged(position)
                        // The view model gets the user's id and base_trace after the local change
                        // has been made.
                        viewModel.fetchUser(user.user_id,user.base_trace)
                    }

                    itemView.setOnClickListener {
                        // A null or empty scheme makes the row tap do nothing.
                        if (item.jumpScheme.isNullOrEmpty()) return@setOnClickListener
                        UriRouter.route(itemView.context, item.jumpScheme)
                    }
                }

            }
        }
    }
}
