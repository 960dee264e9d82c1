/*
 * Shows a comment's reply count and updates it from the "UPDATE_COMMENT_REPLY" bus channel.
 * Assigning comment renders the count through format. Bus events are observed for the hosting
 * activity's lifecycle. When an incoming Comment equals the bound one, the view copies its reply
 * count onto the bound comment, re-renders and notifies episodeCommentInterface.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.LiveDataBus

/* 展示评论回复数 */
class CommentReplyCountView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    var episodeCommentInterface:CommentReplyListener ? = null
    var comment: Comment? = null
        set(value) {
            field = value
            // A null comment or stat shows as 0.
            val count = value?.stat?.replyCount ?: 0
            text = format?.invoke(count)
        }

    var format: ((Int) -> String)? = { count:Int ->
        count.toString()
    }

    /**
     * The context must be an AppCompatActivity or the cast throws during construction.
     */
    init {
        LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java)
            .observe((context as AppCompatActivity), Observer {
                // The match relies on Comment equality rather than identity, so any view bound to
                // an equal comment is updated.
                if(it == comment){
                    val count = it.stat?.replyCount ?: 0
                    comment?.stat?.replyCount = count
                    text = format?.invoke(count)
                    comment?.let { current -> episodeCommentInterface?.onCommentReplyCountChanged(current) }
                }
            })
    }

    interface CommentReplyListener{
        fun onCommentReplyCountChanged(comment: Comment)
    }
}
