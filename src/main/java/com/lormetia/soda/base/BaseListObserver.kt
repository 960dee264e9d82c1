/*
 * Observes one paged list request and routes its outcome into a BaseListViewModel. The isRefresh
 * flag fixed at construction selects the path: a result or error finishes either a refresh or a
 * load-more. On success it passes has_more on and stores last_score as the cursor for the next
 * page; on error, base handling runs before the matching loading state ends.
 */
package com.lormetia.soda.base

import com.lormetia.soda.net.PageBean
import kotlin.math.max

abstract class BaseListObserver : BaseViewModelObserver<PageBean<*>> {


    private val isRefresh: Boolean

    private var listViewModel: BaseListViewModel<*>? = null

    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean) : super(viewModel) {
        listViewModel = viewModel
        this.isRefresh = isRefresh
    }

    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean, isLoadingDialog: Boolean) : super(viewModel, isLoadingDialog) {
        listViewModel = viewModel
        this.isRefresh = isRefresh
    }

    constructor(viewModel: BaseListViewModel<*>, isRefresh: Boolean, isLoadingDialog: Boolean, isTransparent: Boolean) : super(viewModel, isLoadingDialog, isTransparent) {
        listViewModel = viewModel
        this.isRefresh = isRefresh
    }

    fun getListViewModel(): BaseListViewModel<*>? = listViewModel

    // The network error view is only shown for a refresh of an empty list
    override fun showErrorView(e: Throwable) {
        if(!isRefresh) return
        if(listViewModel?.isEmpty == true)
            listViewModel?.showNetWorkErrorView(e)
    }


    override fun onNext(t: PageBean<*>?) {
        // A null page is ignored, so the refresh or load-more state is not finished here.
        if(t == null) return
        if(isRefresh)
            listViewModel?.onRefreshDone(t.has_more)
        else
            listViewModel?.finishLoadMore(t.has_more)
        // The cursor is clamped at zero; for example, a last_score of -1 stores 0L.
        listViewModel?.lastScore = max(0L, t.last_score)
    }


    override fun onError(e: Throwable) {
        super.onError(e)
        if(isRefresh)
            listViewModel?.finishRefresh()
        else
            listViewModel?.onLoadMoreFailed()
    }


}
