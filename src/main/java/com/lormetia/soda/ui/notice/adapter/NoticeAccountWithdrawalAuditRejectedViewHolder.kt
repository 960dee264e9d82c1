/*
 * Fills one notification row for a rejected withdrawal from the withdraw-order-audit-rejected
 * extra of a Notice. It shows the relative time, the operator's avatar, a title carrying the
 * order's remark and, for podcast accounts, a podcast cover. bind passes the order's operator to
 * bindOperator and the account's podcast to bindPodcastCover. Row taps route to jumpScheme through
 * openNoticeScheme, and cover taps open podcast detail through openPodcastDetail.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeAccountWithdrawalAuditRejectedViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, data: Notice?) {
        if (data == null) return
        // Written before the extra check, so the time shows even when the rejected extra is
        // missing.
        itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(data.createdAt)
        val item = data.bizNotificationWithdrawOrderAuditRejectedExtra ?: return
        // Avatar and title are set only when the order exists; bindOperator itself skips a null
        // operator.
        item.order?.let {
            bindOperator(it.operator)
            // A null remark leaves the title as the fixed prefix ending in a comma, with nothing
            // after it.
            itemView.findViewById<TextView>(R.id.notice_title).text = "提现失败，${it.remark ?: ""}"
        }

        val accountType = item.order?.account?.accountType
        // A null order or account makes the type null, so the cover is hidden.
        if (accountType == AccountType.ACCOUNT_TYPE_PODCAST) {
            itemView.findViewById<RoundedImageView>(R.id.notice_image).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RoundedImageView>(R.id.notice_image).visibility = View.GONE
        }

        val podcast = item.order?.account?.podcast
        bindPodcastCover(podcast)

        itemView.setOnClickListener {
            openNoticeScheme(data, this, it)
        }
    }

    fun bindPodcastCover(podcast: Podcast?) {
        // Nothing is loaded and no cover listener is set when the account has no podcast.
        if (podcast == null) return
        val context = itemView.context
        ImageLoader.load(
            context,
            itemView.findViewById(R.id.notice_image),
            podcast.cover_image?.mini_size_url,
            placeholder = 2131231353
        )

        itemView.findViewById<RoundedImageView>(R.id.notice_image).setOnClickListener {
            openPodcastDetail(this, podcast, it)
        }
    }

    fun bindOperator(operator: User?) {
        if (operator == null) return
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).bindUser(operator)
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarStyle(56f, 16.800001f)
    }

    private fun openPodcastDetail(
        holder: NoticeAccountWithdrawalAuditRejectedViewHolder,
        podcast: Podcast,
        view: View
    ) {
        PodcastDetailActivity.navigator.open(holder.itemView.context, podcast)
    }

    private fun openNoticeScheme(
        data: Notice?,
        holder: NoticeAccountWithdrawalAuditRejectedViewHolder,
        view: View
    ) {
        // Routes only for a non-null, non-empty jumpScheme; otherwise the row tap does nothing.
        if (!data?.jumpScheme.isNullOrEmpty()) UriRouter.route(
            holder.itemView.context,
            data?.jumpScheme,
        )
    }
}
