/*
 * Handles hardware and headset media keys, acting on key-up events only so each press triggers one
 * action. The play, pause, play-pause and hook keys either toggle or start playback through
 * QSAudioManager. The next key advances to the following item.
 */
package com.lormetia.soda.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.QSAudioManager

class MediaButtonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        val action = intent.action
        val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        if (Intent.ACTION_MEDIA_BUTTON == action) {
            val keyCode = keyEvent?.keyCode

            val keyAction = keyEvent?.action

            // A missing key event leaves keyAction null, and key-down events are skipped, so
            // neither does anything; any key not listed below is ignored as well.
            if (keyAction != null && keyAction == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> {
                        // 仅当有当前音频且正在播放时才暂停，否则走播放路径
                        if (QSAudioManager.currentAudio != null
                            && QSAudioManager.playStatus == PlayStatus.PLAYING) {
                            QSAudioManager.togglePlay()
                        } else {
                            QSAudioManager.playFirst()
                        }
                    }
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        QSAudioManager.playNext()
                    }
                }
            }
        }
    }
}
