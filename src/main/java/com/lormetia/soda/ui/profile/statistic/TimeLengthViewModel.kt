/*
 * Fetches one page of listening-time rows for pageType, passing lastScore from the base list
 * model, and hands the result to BaseListObserver.
 */
package com.lormetia.soda.ui.profile.statistic

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2

class TimeLengthViewModel : BaseListViewModel<TimeLengthBean>() {
    var pageType: Int = 0
    var hasMore = false

    fun loadPage(isRefresh: Boolean) {
        SodaApi2.getTimeLengthList(pageType, lastScore)
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {})

    }
}
