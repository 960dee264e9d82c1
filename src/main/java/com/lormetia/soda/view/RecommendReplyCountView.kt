/*
 * Shows a recommendation's reply count as plain digits with no shortening, so 12000 shows as
 * "12000"; the count shows 0 when the recommendation or its stat is null.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormetia.soda.ui.episode.RecommendBean

/**
 * 推荐的回复数。
 */
class RecommendReplyCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Shows the reply count of [recommend]; 0 without a stat. */
    fun setRecommend(recommend: RecommendBean?) {
        text = (recommend?.stat?.replyCount ?: 0).toString()
    }
}
