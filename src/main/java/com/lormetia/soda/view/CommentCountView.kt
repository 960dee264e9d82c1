/*
 * Shows an episode's comment count as text and keeps it current from a bus event. Assigning
 * episode renders its count through format. The init block subscribes to the
 * "UPDATE_COMMENT_COUNT" channel for the hosting activity's lifecycle. When an incoming Episode
 * equals the bound one, the view copies that count onto the bound episode, re-renders and tells
 * episodeCommentInterface.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.NumberFormatter

/* 展示评论数 */
class CommentCountView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    var episodeCommentInterface:EpisodeCommentListener ? = null
    var episode: Episode? = null
        set(value) {
            field = value
            // A null episode or stat shows as 0.
            val count = value?.stat?.chatCountV4 ?: 0
            text = format?.invoke(count)
        }

    var isCompress:Boolean = false
    /**
     * isCompress is read each time format runs, so set it before assigning episode; changing it
     * later does not re-render the text.
     */
    var format: ((Int) -> String)? = { count:Int ->
        if(isCompress){
            NumberFormatter.formatBadge(count)
        }else{
            count.toString()
        }
    }

    /**
     * The context must be an AppCompatActivity, otherwise the cast throws while the view is being
     * constructed.
     */
    init {
        LiveDataBus.get().with("UPDATE_COMMENT_COUNT", Episode::class.java)
            .observe((context as AppCompatActivity), Observer {
                // Matching uses Episode equality, so a broadcast only updates views bound to an
                // equal episode, not necessarily the same object.
                if(it == episode){
                    val count = it.stat?.chatCountV4 ?: 0
                    // Writing the count onto the bound object keeps later reads of episode in step
                    // with what is displayed.
                    episode?.stat?.chatCountV4 = count
                    text = format?.invoke(count)
                    episode?.let { current -> episodeCommentInterface?.onEpisodeCommentCountChanged(current) }
                }
            })
    }

    interface EpisodeCommentListener{
        fun onEpisodeCommentCountChanged(episode: Episode)
    }
}
