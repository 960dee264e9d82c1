/*
 * Turns paged responses into list updates for whichever PageListView is registered as listView. A
 * request stream goes through createPageTransformer, which moves each PageBean to the main thread.
 * processPage then copies the paging fields and either replaces the list on a refresh or appends
 * to it on a load more. The finish and failure methods forward straight to the view, so with no
 * listView set every call does nothing.
 */
package com.lormetia.soda.base

import android.annotation.SuppressLint
import com.lormetia.soda.net.PageBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

@SuppressLint("CheckResult")
open class BaseListViewModel<T>() : BaseViewModel() {

    var listView: PageListView<T>? = null
    var lastScore: Long = 0
    protected fun appendData(list: List<T>?) {
        listView?.let {
            it.appendList(list)
        }
    }
    protected fun setData(list: ArrayList<T>?) {
        // isEmpty becomes true for a null list or an empty one, such as a refresh that returns 0
        // items.
        isEmpty = list == null || list.isEmpty()
        listView?.showList(list)
    }

    fun onLoadMoreFailed() {
        listView?.showEmpty()
    }

    fun finishLoadMore(hasMore: Boolean) {
        listView?.setRefreshEnabled(hasMore)
    }

    fun finishRefresh() {
        listView?.hideLoading()
    }

    fun onRefreshDone(hasMore: Boolean) {
        listView?.setLoadMoreEnabled(hasMore)
    }

    // MARK: - Helper Methods
    
    /**
     * Processes the result of a paginated request
     */
    private fun processPage(isRefresh: Boolean, pageBean: PageBean<ArrayList<T>>): PageBean<*> {
        // has_more 和 last_score 从 listResponse 中获取
        pageBean.listResponse?.let { listResponse ->
            pageBean.has_more = listResponse.hasMore
            pageBean.last_score = listResponse.lastScore
        }
        
        if (isRefresh) {
            // A missing list is shown as empty, and has_more is forced to false so whoever
            // consumes the returned bean sees no further pages.
            pageBean.list?.let { setData(it) } ?: run {
                setData(ArrayList())
                pageBean.has_more = false
            }
        } else {
            pageBean.list?.let { appendData(it) } ?: run {
                appendData(ArrayList())
                pageBean.has_more = false
            }
        }
        return pageBean
    }
    
    /**
     * Applies page transformation for reactive streams
     */
    private fun applyPageTransform(
        isRefresh: Boolean,
        upstream: Observable<PageBean<ArrayList<T>>>
    ): ObservableSource<PageBean<*>> {
        // The switch to the main thread comes before map because processPage updates views.
        return upstream
            .observeOn(AndroidSchedulers.mainThread())
            .map { pageBean -> processPage(isRefresh, pageBean) }
    }

    fun createPageTransformer(isRefresh: Boolean): ObservableTransformer<PageBean<ArrayList<T>>, PageBean<*>> {
        return ObservableTransformer { upstream ->
            applyPageTransform(isRefresh, upstream)
        }
    }

}
