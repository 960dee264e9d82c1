/*
 * Shows an episode's like count as text through the replaceable format function, which abbreviates
 * with NumberFormatter.formatBadge when compress is set. It also observes like updates posted on
 * LiveDataBus and applies those meant for the episode it holds.
 */
package com.lormetia.soda.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.NumberFormatter

@SuppressLint("AppCompatCustomView")
class EpisodeCountView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    var episode: Episode? = null
        set(value) {
            field = value
            // A null episode or stat shows the count as 0.
            setText(format?.invoke(value?.stat?.like_count ?: 0))
        }
    var format: ((count: Int) -> String)? = {
        if (compress) NumberFormatter.formatBadge(it) else it.toString()
    }
    var episodeInterface: EpisodeChangeListener? = null
    var compress = false

    init {
        // The cast throws unless the view is created with an AppCompatActivity context, whose
        // lifecycle scopes the observer.
        val activity = context as AppCompatActivity
        // Keep the like count in sync when the same episode is liked elsewhere
        LiveDataBus.get().with("UPDATE_EPISODE_LIKE", Episode::class.java)
            .observe(activity, Observer {
                // Matching uses Episode's equals. The new count is copied into the held episode
                // before the listener is told.
                if (it == episode) {
                    val stat = it.stat
                    val count = if (stat == null) {
                        0
                    } else {
                        stat.like_count
                    }
                    episode?.stat?.like_count = count
                    this.setText(format?.invoke(count))
                    episode?.let { it1 -> episodeInterface?.onEpisodeChanged(it1) }
                }
            })
    }

    interface EpisodeChangeListener {
        fun onEpisodeChanged(newEpisode: Episode)
    }
}
