/*
 * Routes a tapped link in system notice text through UriRouter using the original URLSpan's url,
 * and colors it from the holder's context.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.utils.UriRouter

class UrlClickableSpan(private val urlSpan: URLSpan, private val holder: NoticeSystemListViewHolder) : ClickableSpan() {

    override fun onClick(widget: View) {
        UriRouter.route(widget.context, urlSpan.url)
    }

    /**
     * super is not called, so ClickableSpan's default underline is not applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(holder.itemView.context, 2131099682) // 设置文字颜色
    }
}
