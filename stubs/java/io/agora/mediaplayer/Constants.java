// Stand-in for the Agora SDK (no Java classes served): the media player's state, error and event types the app names.
package io.agora.mediaplayer;

public class Constants {
    public enum MediaPlayerState {
        PLAYER_STATE_PLAYBACK_COMPLETED,
        PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED
    }

    public enum MediaPlayerError {
    }

    public enum MediaPlayerEvent {
    }
}
