/*
 * Fills one notification row for an approved withdrawal from the withdraw-order-audit-pass extra
 * of a Notice. It shows the relative time, the operator's avatar, a fixed title and, for podcast
 * accounts only, a podcast cover. bind drives everything: it passes the order's operator to
 * bindOperator and the account's podcast to bindPodcastCover. Row taps go through openNoticeScheme
 * to the notice's jumpScheme, and cover taps open the podcast's detail screen.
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

class NoticeAccountWithdrawalAuditPassViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, data: Notice?) {
        if (data == null) return
        // Set before the extra is checked, so a notice that lacks the extra still shows its time.
        itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(data.createdAt)
        // Without the extra, binding stops here and none of the title, avatar, cover or listener
        // steps run.
        val item = data.bizNotificationWithdrawOrderAuditPassExtra ?: return
        item.order?.operator?.let { bindOperator(it) }
        itemView.findViewById<TextView>(R.id.notice_title).text = "提现成功，请查看账户"

        val accountType = item.order?.account?.accountType
        // A null order or account gives a null type, which falls to the else branch and hides the
        // cover.
        if (accountType == AccountType.ACCOUNT_TYPE_PODCAST) {
            itemView.findViewById<RoundedImageView>(R.id.notice_image).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RoundedImageView>(R.id.notice_image).visibility = View.GONE
        }

        val podcast = item.order?.account?.podcast
        // Called whatever the visibility; with a null podcast it loads nothing and sets no cover
        // listener.
        bindPodcastCover(podcast)

        itemView.setOnClickListener {
            openNoticeScheme(data, this, it)
        }
    }

    fun bindPodcastCover(podcast: Podcast?) {
        if (podcast == null) return
        val context = itemView.context
        ImageLoader.load(
            context,
            itemView.findViewById(R.id.notice_image),
            podcast.cover_image?.mini_size_url,
            placeholder = 2131231353
        )

        // The cover's own listener takes its taps, so tapping the cover opens the podcast rather
        // than the notice scheme.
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
        holder: NoticeAccountWithdrawalAuditPassViewHolder,
        podcast: Podcast,
        view: View
    ) {
        PodcastDetailActivity.navigator.open(holder.itemView.context, podcast)
    }

    private fun openNoticeScheme(
        data: Notice?,
        holder: NoticeAccountWithdrawalAuditPassViewHolder,
        view: View
    ) {
        // Routes only when jumpScheme is non-null and non-empty; otherwise the tap does nothing.
        if (!data?.jumpScheme.isNullOrEmpty()) UriRouter.route(
            holder.itemView.context,
            data?.jumpScheme,
        )
    }
}
