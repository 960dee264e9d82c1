/*
 * Both callbacks do nothing, so a subclass such as MediaPlayerManager's internal observer
 * overrides only what it reacts to. Error and event codes arrive nullable.
 */
package com.lormetia.soda.liveservice

import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayerObserver

/**
 * Media player observer with empty callbacks, so a listener overrides only what it needs.
 */
open class MediaPlayerObserverAdapter : IMediaPlayerObserver {
    override fun onPlayerStateChanged(state: Constants.MediaPlayerState, error: Constants.MediaPlayerError?) {
    }

    override fun onPlayerEvent(eventCode: Constants.MediaPlayerEvent?) {
    }
}
