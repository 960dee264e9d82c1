/*
 * Fetches an episode by id for the comment and recommendation screen and publishes it with
 * postValue. The two loaders differ only in the isRecommendMode value they set before posting,
 * which the activity reads to decide whether to log a comment page view.
 */
package com.lormetia.soda.ui.comment

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2

class CommentRecommendViewModel : BaseViewModel() {
    val episodeLiveData = MutableLiveData<Episode>()
    /**
     * The mode is written before postValue, so when the main-thread observer runs, the mode
     * matches the most recently loaded episode.
     */
    var isRecommendMode = false
    private var orderBy = CommentOrderBy.ORDER_BY_HOT
    var time: Long = 0L
    private val orderOptions = arrayListOf(
        "热门排序",
        "时间排序"
    )

    fun loadCommentEpisode(episodeId : String?){
        SodaApi2.getEpisodeDetail(episodeId).subscribe(
            object : BaseViewModelObserver<Episode>(this,false){
                override fun onNext(t: Episode) {
                    isRecommendMode = false
                    episodeLiveData.postValue(t)
                }
            }
        )
    }

    fun loadRecommendEpisode(episodeId : String?){
        SodaApi2.getEpisodeDetail(episodeId).subscribe(
            object : BaseViewModelObserver<Episode>(this,false){
                override fun onNext(t: Episode) {
                    isRecommendMode = true
                    episodeLiveData.postValue(t)
                }
            }
        )
    }
}
