/*
 * Loads follow-list pages for FollowActivity and sends follow changes. Each loader requests 20
 * items from lastScore and wraps each user or podcast in a FollowBean. It copies the paging fields
 * into a new PageBean and passes it through createPageTransformer to a BaseListObserver.
 */
package com.lormetia.soda.ui.profile.follow

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2

class FollowViewModel: BaseListViewModel<FollowBean>() {
    /**
     * Chooses the source: followed users when true, subscribed podcasts when false.
     */
    var creatorOnly: Boolean = false

    fun setFollowState(id:String?, follow:Boolean, pos:Int, callBack:((Boolean, Int)->Unit)?) {
        // The request sends !follow. Only on onNext does the callback receive that same !follow,
        // together with the row position.
        SodaApi2.updateFollowStatus(id,!follow).subscribe(object :BaseViewModelObserver<Any>(this) {
            override fun onNext(t: Any) {
                callBack?.invoke(!follow, pos)
            }
        })
    }

    fun loadFollows(userId:String?, isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts paging at score 0; otherwise the lastScore left by the previous
            // page is used.
            lastScore = 0
        }
        if (creatorOnly) {
            SodaApi2.getUserFollows(userId, 20, lastScore).map {
                val userFollows = ArrayList<FollowBean>()
                // A null list yields an empty page, while has_more and last_score are still
                // copied.
                it.list?.forEach { user ->
                    userFollows.add(FollowBean(user))
                }
                val pageBean = PageBean<ArrayList<FollowBean>>()
                pageBean.list = userFollows
                pageBean.last_score = it.last_score
                pageBean.listResponse = it.listResponse
                pageBean.has_more = it.has_more
                pageBean
            }.compose(
                createPageTransformer(isRefresh)
            ).subscribe(
                object : BaseListObserver(this, isRefresh) {}
            )
        } else {
            SodaApi2.getSubscribedPodcasts(userId, 20, lastScore).map {
                val userFollows = ArrayList<FollowBean>()
                it.list?.forEach { podcast ->
                    userFollows.add(FollowBean(podcast = podcast))
                }
                val pageBean = PageBean<ArrayList<FollowBean>>()
                pageBean.list = userFollows
                pageBean.last_score = it.last_score
                pageBean.listResponse = it.listResponse
                pageBean.has_more = it.has_more
                pageBean
            }.compose(
                createPageTransformer(isRefresh)
            ).subscribe(
                object : BaseListObserver(this, isRefresh,false) {}
            )
        }
    }
}
