/*
 * Loads a user's collects 20 at a time, paging by lastScore, and hands each page to
 * BaseListObserver. A refresh resets lastScore to 0 and prepends an empty DiscoverBean that the
 * adapter renders as its position-0 header.
 */
package com.lormetia.soda.ui.profile.collect

import android.annotation.SuppressLint
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean

class ProfileCollectViewModel : BaseListViewModel<DiscoverBean>() {

    @SuppressLint("CheckResult")
    fun loadCollects(isRefresh: Boolean, userId: String?) {
        // A null user id returns without a request, so no observer callback follows.
        if (userId == null) return
        if (isRefresh) lastScore = 0

        SodaApi2.getUserCollects(userId, 20, lastScore)
            .map { bean ->
                // on refresh the first item is an empty bean used as the list header
                if (isRefresh) {
                    val header = DiscoverBean()
                    // A null list is replaced by an empty one so the header is still added and the
                    // adapter's position 0 stays the header.
                    if (bean.list == null) bean.list = ArrayList()
                    bean.list?.add(0, header)
                }
                bean
            }
            .compose(createPageTransformer(isRefresh))
            .subscribe(
                object : BaseListObserver(this, isRefresh) {}
            )
    }
}
