/*
 * Shows one of three backgrounds: the disabled icon while canPlay is false, and otherwise the stop
 * icon while playing or the play icon while not. Both canPlay and setPlay refresh the drawable at
 * once, so the playing state only becomes visible while canPlay is true.
 */
package com.lormetia.soda.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R

class RecordPlayButton(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var canPlay: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }

    private var play = false

    init {
        background = ContextCompat.getDrawable(context, R.drawable.ic_play_disable)
    }

    /**
     * Reloads the drawable on every call, even when neither flag changed.
     */
    private fun updateBackground() {
        setBackground(
            if (canPlay) {
                if (play){
                    ContextCompat.getDrawable(context, R.drawable.ic_auditing_player_stop)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_auditing_player_play)
                }
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_play_disable)
            }
        )
    }

    fun setPlay(play: Boolean) {
        this.play = play
        updateBackground()
    }
}
