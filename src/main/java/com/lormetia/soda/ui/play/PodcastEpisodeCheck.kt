/*
 * Suspending helper that waits half a second, then refetches the current episode through the
 * activity's PlayViewModel if that episode still belongs to the given podcast.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import kotlinx.coroutines.delay

/**
 * 稍等片刻后，若当前节目仍属于该播客，则重新拉取当前节目
 */
suspend fun checkPodcastEpisode(podcast: Podcast?, activity: BaseActivity<*>) {
    delay(500)
    podcast?.let {
        val current: Episode? = (activity.viewModel as PlayViewModel).currentEpisode.value
        // A null current episode gives null here, which never equals the non-null podcast, so
        // nothing is fetched.
        if (current?.podcast_summary == podcast) {
            (activity.viewModel as PlayViewModel).fetchEpisodeById((activity.viewModel as PlayViewModel).currentEpisode.value?.episode_id)
        }
    }
}
