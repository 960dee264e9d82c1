/*
 * Callback contract for playback observers, covering audio switches by index, audio updates,
 * status changes, progress ticks and a start signal.
 */
package com.lormetia.soda.ui.audio

import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.mediaplayer.PlayStatus

interface AudioStateListener {
    fun onAudioChanged(audio: AudioBean?, index: Int)
    fun onAudioUpdated(audio: AudioBean?)
    fun onStatusChanged(audio: AudioBean?, status: PlayStatus)
    fun onProgress(index: Int, progress: Long, duration: Long)
    fun start()
}
