/*
 * Shows a comment's like count and adjusts it locally, changing both the comment's stat and the
 * text, when a like is toggled.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormetia.soda.ui.play.model.Comment
import kotlin.math.max

/* 展示评论点赞数 */
class CommentLikeCountView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    var comment: Comment? = null
        set(value) {
            field = value
            val count = value?.stat?.like_count ?: 0
            text = count.toString()
        }



    fun toggleLike(sender:Boolean){
        comment?.stat?.let {
            // sender true removes a like, never going below 0, so 0 stays 0. false adds one.
            // Nothing happens when comment or its stat is null.
            it.like_count = if(sender) max(it.like_count-1,0) else it.like_count+1
            text = it.like_count.toString()
        }
    }
}
