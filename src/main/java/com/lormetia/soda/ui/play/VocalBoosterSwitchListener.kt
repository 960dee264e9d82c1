/*
 * Switch listener that logs the vocal-booster state and turns the manager's loudness effect on or
 * off to match checked.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.QsSettingSwitch

class VocalBoosterSwitchListener : QsSettingSwitch.OnCheckedChangeListener {
    override fun onCheckedChanged(checked: Boolean) {
        QsAppLogWrapper.onEvent("vocal_booster", mapOf(
            "event" to QsAppLogWrapper.getSwitchState(checked)
        ))
        // The dialog seeds this switch from loudnessEnabled, so checked stays in step with the
        // manager's flag.
        QSAudioManager.toggleLoudness(checked)
    }
}
