/*
 * Text view that shows a recommendation's like count and adjusts it in place when the user likes
 * or unlikes.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.ui.episode.RecommendBean
import kotlin.math.max

class RecommendLikeCountView : AppCompatTextView {
    var recommend: RecommendBean? = null
        set(value) {
            field = value
            // Shows 0 when the bean or its stat is null.
            text = (value?.stat?.like_count ?: 0).toString()
        }

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr)

    /**
     * Does nothing without a bean. Otherwise it creates a missing stat, decrements the count on
     * unlike (floored at 0, so 0 stays 0) or increments it, and writes the result into both the
     * bean's stat and the text.
     */
    fun updateLikeCount(unlike: Boolean) {
        recommend?.apply {
            if (stat == null) {
                stat = BaseStatBean()
            }
            stat?.apply {
                like_count = if (unlike) max(like_count - 1, 0) else like_count + 1
                this@RecommendLikeCountView.text = like_count.toString()
            }
        }
    }
}
