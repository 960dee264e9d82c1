/*
 * Ends the refresh or load-more state on DiscoverViewModel when a feed page arrives, and clears
 * firstLoad; the list data was already stored earlier in the pipeline.
 */
package com.lormetia.soda.ui.main.discover.presenter

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.main.discover.bean.HomeFeedListBean

class HomeFeedObserver(private val refresh: Boolean, private val model: DiscoverViewModel) :
    BaseViewModelObserver<HomeFeedListBean>(model) {
    override fun onNext(t: HomeFeedListBean) {
        if (refresh) {
            model.onRefreshDone(true)
        } else {
            model.finishLoadMore(true)
        }

        model.firstLoad = false

    }
}
