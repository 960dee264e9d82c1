/*
 * Shows a success toast once a recommendation delete request succeeds. It then passes the deleted
 * bean to other screens and to the view model.
 */
package com.lormetia.soda.ui.comment

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils

internal class DeleteRecommendObserver(private val bean: RecommendBean, private val detailViewModel: RecommendDetailViewModel) : BaseViewModelObserver<Any>(detailViewModel, false) {
    override fun onNext(s: Any) {
        ToastUtils.showLong(
            AppContext.getApplication(),
            AppContext.getApplication().getString(R.string.delete_success)
        )
        // The bean given at construction is what gets broadcast and passed to the listener, not
        // the response value.
        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java).postValue(bean)
        detailViewModel.getRecommendSelectedListener()?.invoke(bean)
    }
}
