/*
 * Callback that receives a changed volume level as a Short.
 */
package com.lormetia.soda.ui.audio

interface VolumeCallback {
    fun onVolumeChanged(volume: Short)
}
