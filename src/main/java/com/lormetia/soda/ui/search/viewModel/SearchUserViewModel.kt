/*
 * Pages user search through the inherited cursor, page transformer and list observer, and sends
 * follow or unfollow requests for a user. After a successful request, the changed user is
 * broadcast on the UPDATE_USER and UPDATE_FOLLOW bus channels.
 */
package com.lormetia.soda.ui.search.viewModel

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.utils.LiveDataBus

class SearchUserViewModel : BaseListViewModel<SearchBean>(){

    class FollowUserObserver(private val user: User, private val isFollowed: Boolean, model: SearchUserViewModel) : BaseViewModelObserver<Any>(model, true) {
        override fun onNext(response: Any) {
            // The new state is the inverse of the isFollowed value the caller passed in, not of
            // user.is_followed. It is only set on success, so a failed request leaves the user
            // unchanged.
            user.is_followed = !isFollowed
            LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(user)
            LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).postValue(user)

        }

    }
    fun followUser(user: User, isFollowed: Boolean) {
        // Only the user id and base trace are sent. The current follow state stays in the observer
        // for the update after the response.
        SodaApi2.followOrUnfollow(user.user_id,baseTrace = user.base_trace)
                .subscribe(FollowUserObserver(user, isFollowed, this@SearchUserViewModel))
    }

     fun searchUsers(query: String?, isRefresh: Boolean, rawQuery: String? = null, metricsId: String? = null) {
        // A refresh resets the cursor to 0. Otherwise the search continues from the stored
        // lastScore.
        if (isRefresh) {
            lastScore = 0L
        }
        SodaApi2.searchUsers(query, last_score = lastScore,metrics_id=metricsId,raw_query = rawQuery)
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh, false) {})


    }
}
