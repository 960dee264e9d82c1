package com.lormetia.soda.base

import com.lormetia.soda.net.PageBean
import kotlin.math.max

abstract class BaseListObserver : BaseViewModelObserver<PageBean<*>> {


    private val isRefresh: Boolean

    private var viewModel2: BaseListViewModel<*>? = null

    /**
     * Keeps its own typed reference to the list view model, since the base class only holds it as
     * a plain view model.
     */
    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean) : super(viewModel) {
        viewModel2 = viewModel
        this.isRefresh = isRefresh
    }

    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean, isLoadingDialog: Boolean) : super(viewModel, isLoadingDialog) {
        viewModel2 = viewModel
        this.isRefresh = isRefresh
    }

    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean, isLoadingDialog: Boolean, isTransparent: Boolean) : super(viewModel, isLoadingDialog, isTransparent) {
        viewModel2 = viewModel
        this.isRefresh = isRefresh
    }

    fun getListViewModel(): BaseListViewModel<*>? = viewModel2

    // The network error view is only shown for a refresh of an empty list
    override fun showErrorView(e: Throwable) {
        if(!isRefresh) return
        if(viewModel2?.isEmpty == true)
            viewModel2?.showNetWorkErrorView(e)
    }


    /**
     * A null page is ignored, so neither refresh nor load-more state is finished for it.
     */
    override fun onNext(t: PageBean<*>?) {
        if(t == null) return
        if(isRefresh)
            viewModel2?.onRefreshDone(t.has_more)
        else
            viewModel2?.finishLoadMore(t.has_more)
        // A negative last_score is clamped to 0 before being stored as the paging cursor.
        viewModel2?.lastScore = max(0L, t.last_score)
    }


    /**
     * A failed refresh and a failed load-more are finished through different calls, so each
     * spinner stops.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        if(isRefresh)
            viewModel2?.finishRefresh()
        else
            viewModel2?.onLoadMoreFailed()
    }


}
