/*
 * Loads pages of daily recommendations through the shared list view-model plumbing, passing
 * lastScore as the scrollAt paging cursor.
 */
package com.lormetia.soda.ui.daily

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2

class DailyViewModel: BaseListViewModel<DailyRecommendBean>() {

    fun loadDailyList(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh resets the cursor to 0, so paging restarts from the beginning.
            lastScore = 0
        }
        SodaApi2.getDailyRecommendList(scrollAt = lastScore)
            .compose(createPageTransformer(isRefresh))
            .subscribe(object : BaseListObserver(this, isRefresh, false) {

            })
    }
}
