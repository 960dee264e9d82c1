// Stand-in for the Agora SDK (no Java classes served): the RTC engine's media player. Nothing is decoded: opening a
// source goes opening → open completed (or failed for an empty source), play → playing, stop → stopped; each state is
// reported to the registered observers on the engine's callback thread (none once the engine is destroyed). A stream of unknown length never completes.
package io.agora.mediaplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * This is a class built around a callback executor, while in the SDK IMediaPlayer is an interface
 * whose instances come from the engine's createMediaPlayer.
 */
public class IMediaPlayer {
    private final ExecutorService callbacks;
    private final List<IMediaPlayerObserver> observers = new ArrayList<>();
    private Constants.MediaPlayerState state = Constants.MediaPlayerState.PLAYER_STATE_IDLE;
    private String source;

    public IMediaPlayer(ExecutorService callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized int registerPlayerObserver(IMediaPlayerObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
        return 0;
    }

    /**
     * startPos is ignored here, while the SDK begins playback at that position.
     */
    public synchronized int open(String url, long startPos) {
        source = url;
        report(Constants.MediaPlayerState.PLAYER_STATE_OPENING, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        if (url == null || url.isEmpty()) {
            report(Constants.MediaPlayerState.PLAYER_STATE_FAILED, Constants.MediaPlayerError.PLAYER_ERROR_INVALID_ARGUMENTS);
            return -2;
        }
        report(Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public synchronized int play() {
        if (source == null) return -1;
        report(Constants.MediaPlayerState.PLAYER_STATE_PLAYING, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public synchronized int stop() {
        if (state == Constants.MediaPlayerState.PLAYER_STATE_IDLE) return 0;
        source = null;
        report(Constants.MediaPlayerState.PLAYER_STATE_STOPPED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        state = Constants.MediaPlayerState.PLAYER_STATE_IDLE;
        return 0;
    }

    public synchronized Constants.MediaPlayerState getState() {
        return state;
    }

    private void report(Constants.MediaPlayerState newState, Constants.MediaPlayerError error) {
        state = newState;
        if (callbacks.isShutdown()) return; // its engine was destroyed
        final List<IMediaPlayerObserver> targets = new ArrayList<>(observers);
        callbacks.execute(() -> {
            for (IMediaPlayerObserver o : targets) o.onPlayerStateChanged(newState, error);
        });
    }
}
