/*
 * Pages through SodaApi2.getUserFans for a user, 20 per request, and resets the shared
 * lastRequestTime to zero on refresh; it also flips the follow state of one row.
 */
package com.lormetia.soda.ui.profile.presenter

import android.content.Context

import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.ListObserver
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.UserListView

class FollowListPresenter(context: Context, view: UserListView) :
    BaseListPresenter<UserListView>(context, view) {
    fun loadFollowList(uid: String?, isRefresh: Boolean) {
        if (isRefresh) {
            lastRequestTime = 0
        }
        SodaApi2.getUserFans(uid, 20, lastRequestTime)
            .compose(pagingTransformer(isRefresh))
            .subscribe(object : ListObserver(this, isRefresh, false) {})
    }

    /**
     * follow is the row's current state, and the request asks for its opposite. Only on success
     * does the view get the new state for that position, so on failure it gets no update.
     */
    fun toggleFollowState(userId: String?, follow: Boolean, position: Int, trace: TraceBean?) {
        SodaApi2.followUser(userId, !follow)
            .subscribe(object : BasePresenterObserver<Any?>(this) {
                override fun onNext(t: Any?) {
                    view.updateFollowState(!follow, position)
                }
            })
    }
}
