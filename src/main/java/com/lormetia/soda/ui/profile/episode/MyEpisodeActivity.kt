/*
 * Shows one user's full episode list and is opened through start, which stores the user id that
 * initData later reads back from the intent. initData gives that id to the adapter and the view
 * model, then requests the first load. Refresh and load-more request data again. showList and
 * showNetWorkErrorView switch between the list and the shared empty layout. A scroll listener
 * added in loadData tracks the list offset to toggle the title text.
 */
package com.lormetia.soda.ui.profile.episode

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.databinding.MyEpisodeActivityBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyEpisodeActivity : BaseListActivity<MyEpisodeListViewModel, Episode, MyEpisodeListAdapter>() {
    companion object {
        /**
         * The id is stored under the "id" key, the same key initData reads.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, MyEpisodeActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in bindView and null until then, so every use goes through a safe call.
     */
    var binding: MyEpisodeActivityBinding? = null
        private set

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(this, R.layout.my_episode_activity)
        return binding?.root
    }
    override fun createAdapter(): MyEpisodeListAdapter {
        return MyEpisodeListAdapter(this)
    }

    override fun loadData() {
        // the title text shows once the list has scrolled past this offset
        val phoneBuf = DensityUtils.dp(this, 44f)
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtils.dp(this, 4f)))
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas that lasts as long as this listener; for
            // example, scrolling down 100 px and then up 30 px leaves 70.
            private var scrollOffset = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // The title is set while the offset exceeds the 44dp threshold and cleared at or
                // below it, so scrolling back to the top clears it again.
                if (scrollOffset > phoneBuf) binding?.titleText?.text = "我的单集"
                else binding?.titleText?.text = ""
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // initData and the error retry also pass true, so a refresh and the first load share one
        // path.
        viewModel.loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadData(false)
    }

    override fun showList(list: List<Episode>?) {
        adapter.setData(list)
        recyclerView?.visibility = View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
        // The adapter always renders position 0 as a header, so a one-element list shows no
        // episode rows; that case, like an empty list, turns refresh and load-more off, while a
        // null list leaves them on.
        showDataEmptyView(list != null && list.size <= 1)
    }

    override fun showDataEmptyView(empty: Boolean) {
        refreshLayout?.setEnableRefresh(!empty)
        refreshLayout?.setEnableLoadMore(!empty)
    }

    override fun showNetWorkErrorView(error: Throwable) {
        recyclerView?.visibility = View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        // Retry reloads with true, the same call a refresh makes.
        findViewById<EmptyLayout>(R.id.empty_layout).showState(getString(R.string.not_date_text), EmptyLayout.getErrorMessage(error), EmptyLayout.getErrorImageRes(error), { viewModel.loadData(true) })
    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        // The adapter and the view model both get the id before the loadData call below; the
        // adapter compares it to choose the header title.
        adapter?.userId = id
        viewModel.setUserId(id)
        viewModel.loadData(true)
    }

}
