/*
 * Base screen for a paged list that links a RecyclerView and a SmartRefreshLayout to a
 * BaseListViewModel, which calls back through the PageListView methods here. onCreateView builds
 * the adapter, initView attaches it with the layout manager and the refresh and load-more
 * listeners, and onViewModelReady registers this fragment as the view model's listView. Each
 * callback closes the refresh or load-more state and then runs startLoadingAnimation, which fades
 * out the stop tip view and stops the loading view.
 */
package com.lormetia.soda.base

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.view.QsLoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.internal.Ref

abstract class BaseListFragment<VM : BaseListViewModel<M>, M, D : BaseRecyclerAdapter<*, M>> :
    BaseFragment<VM>(),
    OnRefreshListener,
    OnLoadMoreListener,
    PageListView<M> {

    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var layoutManager: RecyclerView.LayoutManager? = null
    protected lateinit var adapter: D

    /**
     * 绑定内容view
     *
     * @param view
     */
    protected abstract fun bindContentView(view: View)

    /**
     * 加载更多失败
     */
    override fun showEmpty() {
        // Ends the load-more gesture as failed rather than successful.
        refreshLayout?.finishLoadMore(false)
        startLoadingAnimation()
    }

    /**
     * 添加数据
     *
     * @param list
     */
    override fun appendList(list: List<M>?) {
        adapter.addData(list)
    }

    open fun createLayoutManager() {
        layoutManager = LinearLayoutManager(requireContext())
    }

    protected abstract fun createAdapter(): D

    /**
     * 刷新数据
     *
     * @param list
     */
    override fun showList(list: List<M>?) {
        adapter?.refreshData(list)
        // The empty view appears only for a non-null empty list; a null list does not count as
        // empty.
        showDataEmptyView(list != null && list.isEmpty())
        startLoadingAnimation()
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // Lets the view model's setData, appendData and finish calls reach this fragment.
        viewModel?.listView = this
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // Falls back to the second id when the layout has no view with the first.
        recyclerView = view.findViewById(R.id.recycler_view) ?: view.findViewById(R.id.recyclerView)
        loadingView = view.findViewById(R.id.loading_view)
        recyclerView?.let { rv ->
            createLayoutManager()
            rv.adapter = adapter
            rv.layoutManager = layoutManager
        }
        refreshLayout?.let {sl ->
            sl.setOnRefreshListener(this)
            sl.setOnLoadMoreListener(this)
            sl.setEnableRefresh(true)
            sl.setEnableLoadMore(true)
        }
        bindContentView(view)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built only the first time, so the adapter and the data already in it outlive a recreated
        // view.
        if (!::adapter.isInitialized) adapter = createAdapter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * 停止刷新
     */
    override fun hideLoading() {
        refreshLayout?.let { sl ->
            sl.finishRefresh()
            sl.setNoMoreData(true)
        }
        startLoadingAnimation()
    }

    /**
     * 没有更多数据
     */
    override fun setLoadMoreEnabled(boo: Boolean) {
        refreshLayout?.let { sl ->
            sl.finishRefresh()
            // true clears the no-more-data state so load more works again; false sets it.
            sl.setNoMoreData(!boo)
        }
        startLoadingAnimation()
    }

    /**
     * 没有更多数据
     */
    override fun setRefreshEnabled(boo: Boolean) {
        refreshLayout?.let { sl ->
            if (!boo) sl.finishLoadMoreWithNoMoreData() else  sl.finishLoadMore(true)
        }
        startLoadingAnimation()
    }

    fun startLoadingAnimation() {
        // Fades the stop tip view from alpha 1 to 0 over 300 ms; at fraction 1 the view is gone
        // and the loading view stops ticking.
        loadingAnimator.setDuration(300)
        val stopLoadingView = Ref.ObjectRef<View>()
        stopLoadingView.element = view?.findViewById(R.id.stop_tip_layout)
        loadingAnimator.addUpdateListener { animator: ValueAnimator ->
            stopLoadingView.element?.let {
                it.alpha = animator.animatedValue as Float
            }
            if (animator.animatedFraction == 1f) {
                stopLoadingView.element?.visibility = View.GONE
                loadingView?.stopTicking()
            }
        }
        loadingAnimator.start()
    }

    private val loadingAnimator = ValueAnimator.ofFloat(1f, 0f)
    protected var loadingView: QsLoadingView? = null
        private set

}
