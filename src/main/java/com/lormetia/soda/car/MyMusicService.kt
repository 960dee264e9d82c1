/*
 * Exposes a media session to browser clients. onCreate builds the session, publishes its token and
 * registers SessionCallback, which receives media-button and transport-control commands. Browsing
 * offers one root whose children are answered with an empty list, and onDestroy releases the
 * session.
 */
package com.lormetia.soda.car

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.media.MediaBrowserServiceCompat

class MyMusicService : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private val callback = SessionCallback()

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MyMusicService")
        // Assigning sessionToken links connecting browser clients to this session, so it follows
        // the session's creation.
        sessionToken = session.sessionToken
        session.setCallback(callback)
        // These flags let the session receive media-button and transport-control events.
        session.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )

    }

    override fun onDestroy() {
        session.release()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Every client gets the same root id with no extras, whatever its package or uid.
        return BrowserRoot("root", null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The empty list is sent at once for any parentId, so clients find no browsable items.
        result.sendResult(ArrayList())
    }

    class SessionCallback : MediaSessionCompat.Callback() {

        override fun onCustomAction(mediaId: String?, extras: Bundle?) {
        }

        override fun onPlay() {
        }

        override fun onPlayFromMediaId(query: String?, extras: Bundle?) {
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        }

        override fun onPause() {
        }

        override fun onSeekTo(queueId: Long) {
        }

        override fun onSkipToNext() {
        }

        override fun onSkipToPrevious() {
        }

        override fun onSkipToQueueItem(pos: Long) {
        }

        override fun onStop() {
        }
    }
}
