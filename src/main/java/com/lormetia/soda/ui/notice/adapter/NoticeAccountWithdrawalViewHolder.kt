/*
 * Fills one notification row telling that a podcaster withdrew from a podcast's account, using the
 * podcaster-account-withdrawed extra of a Notice. bind writes the relative time and passes the
 * order's operator to bindOperator. It then builds a title in which the nickname and the podcast
 * title are coloured and bolded by spans. The spans sit at offsets computed from the fixed text
 * around those two parts. The cover is shown only for podcast accounts and is filled by
 * bindPodcastCover, while the rest of the row routes to jumpScheme.
 */
package com.lormetia.soda.ui.notice.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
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

class NoticeAccountWithdrawalViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, data: Notice?) {
        if (data == null) return

        itemView.findViewById<TextView>(R.id.notice_date).text =
            DateUtils.formatRelativeTimeSeconds(data.createdAt)
        // Without the extra, binding stops once the date is set.
        val item = data.bizNotificationPodcasterAccountWithdrawedExtra ?: return

        item.order?.operator?.let {
            bindOperator(it)
        }

        val operatorName = item.order?.operator?.nickname ?: ""
        // amount holds the podcast title; falling back to an empty string keeps the span offsets
        // within the text when any link in the chain is null.
        val amount = item.order?.account?.podcast?.title ?: ""
        // The span offsets below depend on this exact prefix and separator, so changing either
        // text means changing 3 and 5 as well.
        val spannable = SpannableString("主播 $operatorName 提取了《${amount}》节目里的易拉环")

        // Each range gets its own span object, because setting the same span object again moves it
        // instead of adding a second range.
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, 2131099732))
        val colorSpan1 = StyleSpan(Typeface.BOLD)
        val colorSpan3 = StyleSpan(Typeface.BOLD)
        val otherColorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, 2131099732))

        // 3 is the length of the "主播 " prefix, 5 the length of " 提取了《" before the title
        spannable.setSpan(colorSpan, 3, operatorName.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // For nickname "Ann" and title "Talk", the nickname spans cover indices 3 to 6 and the
        // title spans cover 11 to 15, ending just before the closing bracket; an empty nickname
        // gives zero-length spans at 3.
        spannable.setSpan(colorSpan1, 3, operatorName.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(otherColorSpan, operatorName.length + 3 + 5, operatorName.length + 3 + 5 + amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(colorSpan3, operatorName.length + 3 + 5, operatorName.length + 3 + 5 + amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        itemView.findViewById<TextView>(R.id.notice_title).text = spannable

        val accountType = item.order?.account?.accountType
        // A null order or account gives a null type and hides the cover.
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
        // With no podcast, no image is loaded and the cover gets no listener.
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
        holder: NoticeAccountWithdrawalViewHolder,
        podcast: Podcast,
        view: View
    ) {
        PodcastDetailActivity.navigator.open(holder.itemView.context, podcast)
    }

    private fun openNoticeScheme(
        data: Notice?,
        holder: NoticeAccountWithdrawalViewHolder,
        view: View
    ) {
        // Routes only for a non-null, non-empty jumpScheme; otherwise the row tap does nothing.
        if (!data?.jumpScheme.isNullOrEmpty()) UriRouter.route(
            holder.itemView.context,
            data?.jumpScheme,
        )
    }
}
