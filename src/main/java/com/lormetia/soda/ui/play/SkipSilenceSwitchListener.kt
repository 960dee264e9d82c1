/*
 * Switch listener that logs the skip-silence state under "skip_sliences" and passes the new
 * checked value to the audio manager.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.QsSettingSwitch

class SkipSilenceSwitchListener : QsSettingSwitch.OnCheckedChangeListener {
    override fun onCheckedChanged(checked: Boolean) {
        QsAppLogWrapper.onEvent("skip_sliences", mapOf(
            "event" to QsAppLogWrapper.getSwitchState(checked)
        ))
        // Applies checked directly, unlike the loudness-balance listener, which toggles.
        QSAudioManager.changeSkipSilence(checked)
    }
}
