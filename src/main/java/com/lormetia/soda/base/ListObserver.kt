/*
 * Observes the paged results and errors of one list request and updates the presenter's
 * PageListView according to whether the request was a refresh or a load more.
 */
package com.lormetia.soda.base

import com.lormetia.soda.net.PageBean
import kotlin.math.max

abstract class ListObserver : BasePresenterObserver<PageBean<*>> {
    private var isRefresh = true

    /**
     * presenter must not be null; the !! throws on null.
     */
    constructor(presenter: BaseListPresenter<*>?, isRefresh: Boolean) : super(presenter!!) {
        this.isRefresh = isRefresh
    }

    constructor(presenter: BasePresenter<*>?, isRefresh: Boolean, showLoading: Boolean) : super(
        presenter!!,
        showLoading
    ) {
        this.isRefresh = isRefresh
    }

    override fun showErrorView(e: Throwable) {
        val view = presenter.view
        if (isRefresh && view is MvpView) {
            // The network error view replaces content only when a refresh fails while nothing has
            // been shown yet.
            if (presenter.isEmpty) {
                view.showNetWorkErrorView(e)
            }
        }
    }

    override fun onNext(bean: PageBean<*>?) {
        bean?.let {
            val view = presenter.view
            if (view is PageListView<*>) {
                val listView = if (view is PageListView<*>) view else null
                listView ?: return
                if (isRefresh) listView.setLoadMoreEnabled(bean.has_more)
                else listView.setRefreshEnabled(bean.has_more)
                if (presenter is BaseListPresenter<*>) {
                    val basePresenter = presenter as BaseListPresenter<*>
                    // Negative scores are clamped, so a last_score of -1 stores 0.
                    basePresenter.lastRequestTime = max(0L,  bean.last_score)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = presenter.view
        val listView = if (view is PageListView<*>) view else null
        listView ?: return
        // A failed refresh closes the refresh state; a failed load more ends the load-more gesture
        // as failed.
        if (isRefresh) listView?.hideLoading() else listView?.showEmpty()
    }
}
