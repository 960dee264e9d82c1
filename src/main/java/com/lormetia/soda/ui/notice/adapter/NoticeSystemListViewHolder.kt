/*
 * Binds a system notice row from its systemNotificationExtra, showing an optional cover image, a
 * title, rich content text and a relative date. Every URLSpan in the content is swapped for a
 * UrlClickableSpan so link taps go through UriRouter, while a tap elsewhere on the row routes to
 * the notice's jumpScheme when it is non-empty.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.Spannable
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeSystemListViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {

    override fun bind(position: Int, data: Notice?) {
        if (data == null) return
        // Notices without system data return before any view is touched, the date included.
        val systemExtra = data.systemNotificationExtra ?: return
        // Visibility hinges on base_guid, while the image load below always uses middle_size_url
        // with a placeholder.
        if (systemExtra.coverImage?.base_guid.isNullOrEmpty()) {
            itemView.findViewById<RoundedImageView>(R.id.notice_system_image).visibility = View.GONE
        } else {
            itemView.findViewById<RoundedImageView>(R.id.notice_system_image).visibility = View.VISIBLE
        }
        ImageLoader.load(
            itemView.context, itemView.findViewById<RoundedImageView>(R.id.notice_system_image),
            systemExtra.coverImage?.middle_size_url, placeholder = 2131231353
        )
        itemView.findViewById<TextView>(R.id.notice_title).text = systemExtra.title
        systemExtra.content?.let { text ->
            itemView.findViewById<TextView>(R.id.notice_system_context).text = systemExtra.content
            // The text set above is read back as a Spannable so its URL spans can be replaced in
            // place.
            val clickableHtmlBuilder = itemView.findViewById<TextView>(R.id.notice_system_context).text as Spannable
            clickableHtmlBuilder.getSpans(0, text.length, URLSpan::class.java)
                .forEach {
                    replaceUrlSpan(clickableHtmlBuilder, it)
                }


        }
        itemView.setOnClickListener { v ->
            if (!data.jumpScheme.isNullOrEmpty()) {
            data.jumpScheme?.let { UriRouter.route(itemView.context, it) }
            }
        }
        itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(data.createdAt)
    }

    /**
     * Start, end and flags are read before removeSpan, because a detached span reports -1 for its
     * positions; the new span then covers the same range with the same flags.
     */
    fun replaceUrlSpan(clickableHtmlBuilder: Spannable, urlSpan: URLSpan) {
        val spanStart = clickableHtmlBuilder.getSpanStart(urlSpan)
        val spanEnd = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val clickableSpan = UrlClickableSpan(urlSpan, this)
        val spanFlags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        clickableHtmlBuilder.removeSpan(urlSpan)
        clickableHtmlBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
    }



}
