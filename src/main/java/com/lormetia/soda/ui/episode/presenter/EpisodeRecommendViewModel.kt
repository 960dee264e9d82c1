/*
 * Loads and updates the recommendation list for an episode on top of the paged list base class,
 * with two flags, reachedEnd and loading, that callers read and reset through plain getters and
 * setters. Paged loads set loading before the request and clear it on success or error. A page
 * that reports no more results sets reachedEnd. A dislike that succeeds is broadcast on the
 * LiveDataBus so other screens can react, and a failed like calls back so the row can undo its
 * change.
 */
package com.lormetia.soda.ui.episode.presenter

import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.EpisodeApi
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.LiveDataBus

class EpisodeRecommendViewModel : BaseListViewModel<RecommendBean>() {
    private var reachedEnd: Boolean = false
    private var loading: Boolean = false

    fun loadRecommend(eid: Long, error: () -> Unit) {
        // An id of 0 returns at once, with no request and no call to error.
        if (eid == 0L) return
        EpisodeApi.getRecommend("$eid")
            .subscribe(object : BaseViewModelObserver<RecommendBean>(this, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    error()
                }

                override fun onNext(t: RecommendBean) {
                }
            })
    }


    fun loadRecommends(episode_id: String, isMore: Boolean) {
        // Set before the request and cleared in both onNext and onError, so getLoading stays true
        // only while a page is in flight.
        loading = true
        // Asks for 20 items, starting at the lastScore cursor held by the base class; !isMore is
        // passed on as the first-page flag.
        EpisodeApi.getRecommendEpisodes(episode_id, 20, lastScore)
            .compose(createPageTransformer(!isMore))
            .subscribe(object : BaseListObserver(this, !isMore, false) {
                override fun onNext(pageInfo: PageBean<*>?) {
                    loading = false
                    // Only an explicit false ends paging. A null pageInfo or a null has_more
                    // leaves reachedEnd as it was.
                    if (pageInfo?.has_more == false) {
                        reachedEnd = true
                    }
                    super.onNext(pageInfo)

                }

                override fun onError(e: Throwable) {
                    loading = false
                    super.onError(e)
                }
            })
    }

    fun getReachedEnd(): Boolean {
        return reachedEnd
    }

    fun getLoading(): Boolean {
        return this.loading
    }

    fun updateRecommend(recommend: RecommendBean?){
        recommend?.let {
            // A recommend with id 0 sends no dislike request and posts nothing.
            if (it.id != 0L) {
                EpisodeApi.dislikeRecommend(it.id).subscribe(object :BaseViewModelObserver<Any>(this@EpisodeRecommendViewModel, false){
                    override fun onNext(s: Any) {
                        // Posts the same object it was given, and only after the server accepts
                        // the dislike.
                        LiveDataBus.get().with("UPDATE_RECOMMEND", RecommendBean::class.java).postValue(recommend)
                    }
                })
            }
        }
    }

    /**
     * Toggles the caller's like of a recommend reason; onFail runs when the request fails, so
     * the row can take back the change it already showed.
     */
    fun likeRecommend(id: Long, onFail: () -> Unit) {
        SodaApi2.toggleRecommendReasonLike(id.toString()).subscribe(object : BaseViewModelObserver<Any>(this, false) {
            override fun onNext(t: Any) {
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onFail()
            }
        })
    }

    /**
     * loadRecommends never sets this back to false, so a fresh load needs setReachedEnd(false)
     * from the caller.
     */
    fun setReachedEnd(reachedEnd: Boolean) {
        this.reachedEnd = reachedEnd
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
