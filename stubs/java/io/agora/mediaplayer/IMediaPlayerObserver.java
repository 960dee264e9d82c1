// Stand-in for the Agora SDK (no Java classes served): what the media player reports to its observer.
package io.agora.mediaplayer;

public interface IMediaPlayerObserver {
    void onPlayerStateChanged(Constants.MediaPlayerState state, Constants.MediaPlayerError error);

    void onPlayerEvent(Constants.MediaPlayerEvent eventCode);
}
