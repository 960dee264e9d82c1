/*
 * Sleep slider listener that maps a selection to QSAudioManager.startSleepTimer, with 0 clearing
 * the timer and any other item starting a custom timer.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.SliderBar

class SleepSliderListener : SliderBar.SliderListener {
    override fun onItemSelected(selected: Int, content: String, byUser: Boolean) {
        if (selected == 0) {
            // The dialog slides back to 关闭 itself when the end-of-episode timer is set; only the user's pick cancels.
            if (byUser) QSAudioManager.startSleepTimer(0)
        } else {
            // Only custom picks are logged, tagged with the chosen value and the current HH:mm
            // time.
            QsAppLogWrapper.onEvent("sleep_timer", mapOf(
                "type" to "自定义",
                "time" to content,
                "current_time" to DateUtils.formatTimestamp(System.currentTimeMillis(), "HH:mm")
            ))
            // The item text is parsed with toInt, so "30" starts startSleepTimer(30); index 0
            // never reaches this line.
            QSAudioManager.startSleepTimer(content.toInt())
        }
    }
}
