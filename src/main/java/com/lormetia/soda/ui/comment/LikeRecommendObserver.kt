/*
 * Observes a like toggle on a recommendation. On success it broadcasts the returned
 * recommend_reason on the "UPDATE_EPISODE_RECOMMEND_LIKE" channel, and on failure it runs the
 * callback.
 */
package com.lormetia.soda.ui.comment

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.utils.LiveDataBus

internal class LikeRecommendObserver(private var callback: (() -> Unit)?, model: RecommendDetailViewModel) : BaseViewModelObserver<RecommendWapperBean>(model, false) {
    override fun onNext(t: RecommendWapperBean) {
        LiveDataBus.get().with("UPDATE_EPISODE_RECOMMEND_LIKE", RecommendBean::class.java).postValue(t.recommend_reason)
    }

    /**
     * The callback runs only on failure and after the base error handling, so the caller can react
     * to a failed toggle.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke()
    }
}
