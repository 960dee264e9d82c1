/*
 * Clickable podcast name drawn in a resource color without underline; a click opens that podcast's
 * detail screen by id.
 */
package com.lormetia.soda.utils.span

import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.AppContext

class PodcastClickSpan(var podcast: Podcast?, color: Int = 2131099780): QsClickSpan(color) {
    override fun onClick(widget: View) {
        podcast?.let {
            // A null podcast skips navigation, but a non-null podcast must carry a non-null
            // podcast_id.
            PodcastDetailActivity.navigator.openById(widget.context, it.podcast_id!!)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppContext.application, color)
    }
}
