/*
 * Shows a reply's like count and keeps the reply it was given, so updateCount changes like_count
 * on that same Reply object and anything else holding that reply sees the new count.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormetia.soda.ui.play.model.Reply
import kotlin.math.max

/**
 * 回复的点赞数。
 */
class ReplyLikeCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var reply: Reply? = null

    fun setReply(reply: Reply?) {
        this.reply = reply
        text = (reply?.stat?.like_count ?: 0).toString()
    }

    /** One like less when [unlike], else one more; never below 0. */
    fun updateCount(unlike: Boolean) {
        // With no reply or no stat, nothing changes, not even the text.
        reply?.stat?.let {
            // For example, unliking at 0 stays 0, and liking at 5 gives 6.
            it.like_count = if (unlike) max(it.like_count - 1, 0) else it.like_count + 1
            text = it.like_count.toString()
        }
    }

    fun changeLikeCount(unlike: Boolean) = updateCount(unlike)
}
