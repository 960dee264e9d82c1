/*
 * Underlined, colored timestamp in a comment that moves audio playback to a listening point given
 * in seconds. A click seeks within the episode already loaded, or loads the span's episode with
 * that anchor set.
 */
package com.lormetia.soda.utils.span

import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.AppContext

class CommentTimeSpan(var typeface: Typeface?, var episode: Episode?, var listenAnchor: Long, color: Int = R.color.QSC6Secondary): QsClickSpan(color){

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)

        paint.color = ContextCompat.getColor(AppContext.application, color)
        paint.isUnderlineText = true
        typeface?.let {
            paint.textSize -= 1
            paint.typeface = it
        }
    }

    override fun onClick(widget: View) {
        super.onClick(widget)
        episode?.let {
            // A null episode does nothing, and a match with the loaded episode avoids reloading
            // it.
            if (QSAudioManager.currentAudio?.episode == it){
               if (QSAudioManager.playStatus != PlayStatus.PLAYING){
                   // While not playing, the stored progress is set before resuming, so an anchor
                   // of 75 seconds becomes 75000.
                   QSAudioManager.currentAudio?.curProgress = listenAnchor * 1000
                   QSAudioManager.startPlayback(notify = false)
               }else{
                   QSAudioManager.seekTo(listenAnchor * 1000)
               }
            }else{
                it.listen_anchor = listenAnchor
                QSAudioManager.playEpisode(it)
            }
        }
    }
}
