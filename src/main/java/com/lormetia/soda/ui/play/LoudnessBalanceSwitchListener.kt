/*
 * Switch listener that flips the audio manager's volume-equilibrium flag and logs the switch state
 * under "loudness_balanced".
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.QsSettingSwitch

class LoudnessBalanceSwitchListener: QsSettingSwitch.OnCheckedChangeListener {
    override fun onCheckedChanged(checked: Boolean) {

        // Negates the manager's current value instead of applying checked, so it depends on the
        // dialog seeding the switch from volumeEquilibrium.
        QSAudioManager.setVolumeEquilibrium(!QSAudioManager.volumeEquilibrium)
        QsAppLogWrapper.onEvent("loudness_balanced", mapOf(
            "event" to QsAppLogWrapper.getSwitchState(checked)
        ))
    }

}
