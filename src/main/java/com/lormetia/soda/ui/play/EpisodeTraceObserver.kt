/*
 * Publishes a fetched episode into the view model's currentEpisode. When the player's current
 * audio has the same episode_id and a non-null base_trace, that trace is copied onto the episode
 * first.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager

class EpisodeTraceObserver(
    private val episodeId: String?,
    private val model: PlayViewModel
) : BaseViewModelObserver<Episode>(model, false, false) {
    override fun onNext(episode: Episode) {
        // 播放器当前单集与之相同时，沿用播放器中的 base_trace
        if (QSAudioManager.currentAudio?.episode?.base_trace != null
            && QSAudioManager.currentAudio?.episode?.episode_id == episodeId
        ) {
            episode.base_trace = QSAudioManager.currentAudio?.episode?.base_trace
        }
        // postValue hands the value to LiveData observers on the main thread, so this can run from
        // any thread.
        model.currentEpisode.postValue(episode)
    }
}
