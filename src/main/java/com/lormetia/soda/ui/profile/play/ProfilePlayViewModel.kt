/*
 * Loads and edits one user's episode list for the profile play screen, picking the listened or
 * finished endpoint by playType. Each refresh resets lastScore, puts a blank header Episode at the
 * front and records the server total in totalCount through the observers. Load more continues from
 * lastScore in pages of 20. Deletions and recommendations call the server and signal other screens
 * through the UPDATE_PROFILE and UPDATE_EPISODE bus messages. The activity must set userId and
 * playType before loading.
 */
package com.lormetia.soda.ui.profile.play

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ProfilePlayViewModel : BaseListViewModel<Episode>() {
    //播放类型
    var playType = TYPE_LISTENED

    companion object {

        val TYPE_LISTENED = 0
        val TYPE_FINISHED = 1
        val TYPE_PAID = 2

        /**
         * Ignores the server result and posts true on UPDATE_PROFILE so listeners of profile data
         * can reload.
         */
        private fun notifyProfileUpdated(it: Any?) {
            LiveDataBus.get().with("UPDATE_PROFILE").postValue(true)
        }

        /**
         * Only on refresh, inserts an empty Episode at index 0 and creates the list first if it is
         * null. Three episodes become four with a blank first row, so a first page always has at
         * least one item. Load-more pages pass through unchanged.
         */
        private fun insertEmptyHeader(isRefresh: Boolean, t: PageBean<ArrayList<Episode>>): PageBean<ArrayList<Episode>> {
            if (isRefresh) {
                if (t.list == null) t.list = ArrayList()
                t.list?.add(0, Episode())
            }
            return t
        }

        /**
         * Same steps as insertEmptyHeader, used for the finished list.
         */
        private fun insertEmptyHeaderAlt(isRefresh: Boolean, t: PageBean<ArrayList<Episode>>): PageBean<ArrayList<Episode>> {
            if (isRefresh) {
                if (t.list == null) t.list = ArrayList()
                t.list?.add(0, Episode())
            }
            return t
        }
    }

    var userId : String? = null

    // 当前推荐的节目
    var recommendEpisode: Episode? = null

    /**
     * Set on refresh by TotalCountObserver or TotalCountAltObserver from PageBean.total, or 0 when
     * that is missing; buildTitle reads it.
     */
    val totalCount = MutableLiveData<Int>()

    var episodeCallback: ((Episode) -> Unit)? = null

    var completeCallback: (() -> Unit)? = null

    /**
     * 获取列表
     */
    fun loadEpisodes(isRefresh: Boolean) {
        // Without a user id, nothing is requested and no observer fires.
        if (userId.isNullOrEmpty()) {
            return
        }

        // Every type other than TYPE_LISTENED goes to the finished endpoint.
        if (playType == TYPE_LISTENED) {
            loadListenedEpisodes(isRefresh, userId)

        } else {
            loadFinishedEpisodes(isRefresh, userId)
        }
    }

    fun loadFinishedEpisodes(isRefresh: Boolean, userId: String?) {
        if (isRefresh) {
            // A refresh restarts paging from score 0, while load more keeps the lastScore left by
            // the previous page.
            lastScore = 0
        }

        SodaApi2.getFinishedEpisodes(userId, 20, lastScore)
            .map { insertEmptyHeaderAlt(isRefresh, it) }
            .compose(createPageTransformer(isRefresh))
            .subscribe(TotalCountAltObserver(isRefresh, this))
    }

    fun loadListenedEpisodes(isRefresh: Boolean, userId: String?) {
        if (isRefresh) {
            lastScore = 0
        }

        SodaApi2.getListenedEpisodes(userId, 20, lastScore, 0)
            .map { insertEmptyHeader(isRefresh, it) }
            .compose(createPageTransformer(isRefresh))
            .subscribe(TotalCountObserver(isRefresh, this))
    }

    fun buildTitle(): String {
        // For example, TYPE_FINISHED with a totalCount of 12 gives 听完·12; before any refresh the
        // count reads 0.
        val total = totalCount.value ?: 0
        return when (playType) {
            TYPE_LISTENED -> "听过·$total"
            TYPE_FINISHED -> "听完·$total"
            else -> "付费内容·$total"
        }
    }

    fun deleteEpisode(episode: Episode?) {
        // A null episode or episode_id sends nothing; a success on either endpoint posts
        // UPDATE_PROFILE.
        episode?.episode_id?.let {
            if (playType == TYPE_LISTENED) {
                SodaApi2.deleteListenedEpisode(it)
                    .subscribe(::notifyProfileUpdated)

            } else {
                SodaApi2.deleteFinishedEpisode(it)
                    .subscribe(::notifyProfileUpdated)
            }
        }
    }

    /**
     * 推荐当前节目
     */
    fun recommendCurrentEpisode(recommendReason: String?) {
        // Returns without logging when episodeCallback has stored no episode.
        val episode = recommendEpisode ?: return
        QsAppLogWrapper.onEventEpisode(
            "recommend_episode_click",
            episode, mapOf("scene" to "听完推荐")
        )

        episode.episode_id?.let {
            SodaApi2.recommendEpisode(it, recommendReason)
                .subscribe(object : BaseViewModelObserver<RecommendWapperBean>(this) {
                    override fun onNext(t: RecommendWapperBean) {
                        // Marks the stored episode as recommended and posts it so the activity
                        // replaces its row, then runs completeCallback to show a toast and close
                        // the layer.
                        recommendEpisode?.is_recommend = true
                        LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java)
                            .postValue(recommendEpisode)
                        completeCallback?.invoke()
                    }
                })
        }
    }
}
