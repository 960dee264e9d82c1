/*
 * Ignores a successful reply and acts only on failure, running the base error handling first and
 * then the caller's errorCallback.
 */
package com.lormetia.soda.ui.main.discover.presenter

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.episode.RecommendWapperBean

class RecommendErrorObserver(private val errorCallback: () -> Unit, viewModel: DiscoverViewModel) :
    BaseViewModelObserver<RecommendWapperBean>(viewModel, false) {
    override fun onNext(t: RecommendWapperBean) {
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        errorCallback()
    }
}
