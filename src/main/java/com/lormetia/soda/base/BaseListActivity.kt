/*
 * Extends BaseActivity for screens that show one paged RecyclerView list. The adapter is created
 * before the base onCreate, and initBaseViewModel gives this activity to the list ViewModel as its
 * PageListView. initView then binds the recycler, refresh, empty and loading views, routes refresh
 * and load-more callbacks here, and calls loadData. The ViewModel drives the screen through the
 * PageListView methods, most of which hide the empty view after a short delay and finish the
 * refresh or load-more state.
 */
package com.lormetia.soda.base

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.view.QsLoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

abstract class BaseListActivity<VM : BaseListViewModel<M>, M, AD : BaseRecyclerAdapter<*, M>>
    : BaseActivity<VM>(), OnRefreshListener, OnLoadMoreListener, PageListView<M> {
    /**
     * Assigned in onCreate before super.onCreate, so it already exists when initView attaches it.
     */
    protected lateinit var adapter: AD

    protected var refreshLayout: SmartRefreshLayout? = null
        private set
    protected var recyclerView: RecyclerView? = null
        private set
    protected var emptyView: View? = null
        private set
    protected var loadingView: QsLoadingView? = null
        private set

    /**
     * Stays null until initView calls initLayoutManager. That call replaces any value set earlier
     * through setLayoutManager unless initLayoutManager is overridden.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    protected abstract fun loadData()

    protected abstract fun createAdapter(): AD

    /**
     * Ends a pull-to-refresh, and marks "no more data" only when enabled is false.
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        hideEmptyDelayed()
        refreshLayout?.run {
            finishRefresh()
            setNoMoreData(!enabled)
        }
    }

    /**
     * Ends a load-more. With false it also marks no more data; with true it finishes as
     * successful.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        hideEmptyDelayed()
        refreshLayout?.run {
            when (enabled) {
                false -> finishLoadMoreWithNoMoreData()
                else -> finishLoadMore(true)
            }
        }
    }

    /**
     * Ends the refresh and also marks no more data, so load-more stays off until that flag is
     * cleared.
     */
    override fun hideLoading() {
        hideEmptyDelayed()
        refreshLayout?.run {
            finishRefresh()
            setNoMoreData(true)
        }
    }

    open fun initLayoutManager() {
        layoutManager = LinearLayoutManager(this)
    }

    /**
     * Replaces the adapter's contents. showDataEmptyView receives true only for a non-null empty
     * list; a null list passes false.
     */
    override fun showList(list: List<M>?) {
        adapter?.setDataList(list)
        showDataEmptyView(list?.isEmpty() == true)
    }

    override fun appendList(list: List<M>?) {
        adapter?.addDataList(list)
    }

    override fun showEmpty() {
        hideEmptyDelayed()
        refreshLayout?.run {
            // Finishes the load-more with its success flag set to false.
            finishLoadMore(false)
        }
    }

    protected fun setLayoutManager(linearLayoutManager: RecyclerView.LayoutManager?) {
        layoutManager = linearLayoutManager
    }

    /**
     * After 100 ms, makes the empty view INVISIBLE and stops the loading animation. If the layout
     * has no layout_empty view, nothing is scheduled, even when a loading view exists.
     */
    fun hideEmptyDelayed() {
        emptyView?.run {
            postDelayed({
                emptyView?.visibility = View.INVISIBLE
                loadingView?.stopTicking()
            }, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // createAdapter must run before super.onCreate, because the base onCreate calls initView,
        // which attaches adapter.
        adapter = createAdapter()
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViewModel() {
        super.initBaseViewModel()
        viewModel.listView = this
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        refreshLayout = findViewById(R.id.refresh_layout)
        emptyView = findViewById(R.id.layout_empty)
        loadingView = findViewById(R.id.loading_view)

        initLayoutManager()

        recyclerView?.run {
            if (this@BaseListActivity.adapter != null) {
                adapter = this@BaseListActivity.adapter
                layoutManager = this@BaseListActivity.layoutManager
            }
        }
        refreshLayout?.run {
            setOnRefreshListener(this@BaseListActivity)
            setOnLoadMoreListener(this@BaseListActivity)

            setEnableRefresh(true)
            setEnableLoadMore(true)
        }

        // Called from initView, so it runs before initData in BaseActivity.onCreate.
        loadData()
    }
}
