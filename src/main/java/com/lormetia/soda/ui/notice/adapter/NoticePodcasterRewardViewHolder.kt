/*
 * Fills one notification row for a reward the podcaster received: relative date, the rewarding
 * user's header and name, and the coin amount. bindData reads the order from the reward extra and
 * passes its rewardUser to bindUser. Unlike the other holders here, the avatar gets no profile
 * tap.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView

//👤播客主收到了打赏

class NoticePodcasterRewardViewHolder(itemView: View)  : BaseViewHolder<Notice?>(itemView) {
    override fun bindData(position: Int, data: Notice?) {
        data?.also {
            itemView.findViewById<TextView>(R.id.notice_date).text=DateUtils.formatRelativeTimeSeconds(it.createdAt)
            it.bizNotificationPodcasterRewardedExtra?.also { b ->
                b.order?.also { o->
                    bindUser(o.rewardUser)
                    // The amount is shown in its plain toString form, with no formatting.
                    itemView.findViewById<TextView>(R.id.notice_reward_count).text=o.coinAmount.toString()
                }
                // The row tap is set whenever the reward extra exists, even without an order. A
                // null or empty jump scheme makes it do nothing.
                itemView.setOnClickListener {
                    if (data?.jumpScheme.isNullOrEmpty())
                        return@setOnClickListener
                    UriRouter.route(itemView.context, data?.jumpScheme)
                }
            }

        }
    }

    fun bindUser(user: User?){
        // Returns before touching any view, so a missing reward user keeps the previous header and
        // name.
        if (user == null) return

        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setUser(user)
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarSize(56f,56f*0.3f)
        itemView.findViewById<TextView>(R.id.notice_title).text=user.nickname
    }
}
