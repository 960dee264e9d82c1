/*
 * Shows one playlist: a header whose title layout animates with scrolling, a paged episode list,
 * and a hidden two-column grid of top episodes that is captured as the share image. The playlist
 * comes from an id extra (startById) or from a bean that start stores in SpCache. A cached bean is
 * shown at once, and its id then drives presenter.loadPlaylist. The presenter's detail LiveData
 * feeds the header, the share icon, the adapter and the grid. A bus event, pull-to-refresh and the
 * error retry all reload by the same id.
 */
package com.lormetia.soda.ui.playlist

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.playlist.adapter.EpisodeListAdapter
import com.lormetia.soda.ui.playlist.viewmodel.PlaylistDetailViewModel
import com.lormetia.soda.ui.share.playlist.SharePlayListBottomDialog
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.sankuai.waimai.router.annotation.RouterRegex

@RouterRegex
class PlayListDetailActivity :
    BaseMVPListActivity<PlaylistDetailViewModel, Episode, EpisodeListAdapter>() {
    /**
     * Null until initData reads the intent or the cached bean; while it is null, every reload is
     * skipped.
     */
    var playlistId: String? = null
        private set
    private var scrollOffset = 0
    override fun setContentView(): Int {
        return 2131624053
    }

    override fun isLoadMoreEnabled(): Boolean = true

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun createAdapter(): EpisodeListAdapter {
        return EpisodeListAdapter(this) { sub_id, collected ->
            presenter.toggleCollect(sub_id, collected)
        }
    }

    override fun createPresenter(): PlaylistDetailViewModel {
        return PlaylistDetailViewModel(this, this)
    }

    override fun initData() {
        // Any post on this key reloads the current playlist; the posted bean itself is ignored.
        LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java)
            .observe(this) { source ->
                playlistId?.let {
                    presenter.loadPlaylist(it)
                }
            }

        StatusBarUtils.setLightMode(this)
        findViewById<ImageFilterView>(R.id.ic_share_white).setOnClickListener {
            // Shares only after the detail has loaded or been restored from cache; the grid bitmap
            // is taken at click time.
            presenter.getPlaylistDetail().value?.let { bean ->
                SharePlayListBottomDialog(this, bean, captureShareGrid()).show()
            }
        }
        presenter.getPlaylistDetail().observe(this) { bean ->
            if (bean != null) {
                if (bean.is_audit) {
                    findViewById<ImageFilterView>(R.id.ic_share_white).visibility = View.GONE
                } else {
                    findViewById<ImageFilterView>(R.id.ic_share_white).visibility = View.VISIBLE
                }
                adapter.discoverBean = bean
                findViewById<TextView>(R.id.title_tv).text = bean.title
                bean.top_episode_list?.let { list ->
                    val adapter = PlayListGridAdapter(this@PlayListDetailActivity)
                    val gridList = ArrayList<Episode>()
                    var tag = true
                    // Repeats top_episode_list until the grid holds at least six items, and
                    // reverses the second copy when the first holds exactly three. [a, b, c] gives
                    // a, b, c, c, b, a, and [a] gives six a's. Four or five items stop after two
                    // copies, six or more after one, and an empty list skips the loop.
                    while (list.isNotEmpty() && gridList.size < 6) {
                        if (tag) {
                            gridList.addAll(list)
                        } else {
                            gridList.addAll(if (gridList.size == 3) list.reversed() else list)
                        }
                        tag = !tag
                    }
                    adapter.maxItemCount = 4
                    adapter.setItems(gridList)
                    findViewById<RecyclerView>(R.id.share_grid).adapter = adapter
                }
            }
        }

        playlistId = intent.getStringExtra("id")
        // The SpCache bean is read only when no id extra was passed, so startById never shows a
        // cached playlist.
        val cacheData = if (playlistId == null) {
            val cache = SpCache.get("episode_list_detail", "")
            Gson().fromJson(cache, DiscoverBean::class.java)
        } else null
        cacheData?.top_episode_list?.let { adapter.setEpisodes(it) }
        if (cacheData != null) {
            // The detail observer is already registered, so this value fills the header and grid
            // once the activity starts, before loadPlaylist answers.
            presenter.getPlaylistDetail().value = cacheData
            playlistId = cacheData.id
        }
        playlistId?.let { presenter.loadPlaylist(it) }
        findViewById<TextView>(R.id.title_tv).text = cacheData?.title
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Running total of dy in pixels; nothing in this class resets it.
                scrollOffset += dy
                // Progress reaches 1 after 250 px and stays there. At an offset of 125 it is 0.5,
                // and the status bar switches to dark mode.
                val progress = Math.min(scrollOffset / 250f, 1f)
                if (progress >= 0.5) {
                    StatusBarUtils.setDarkMode(this@PlayListDetailActivity)
                } else {
                    StatusBarUtils.setLightMode(this@PlayListDetailActivity)
                }
                findViewById<MotionLayout>(R.id.podcast_detail_title_layout).progress = progress
            }
        })
        // The grid must have a layout manager before captureShareGrid can draw any items into the
        // bitmap.
        findViewById<RecyclerView>(R.id.share_grid).layoutManager = GridLayoutManager(this, 2)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        playlistId?.let { presenter.loadPlaylist(it) }
    }

    override fun onResume() {
        super.onResume()
        presenter.getPlaylistDetail().value?.let { bean ->
            QsAppLogWrapper.onPageView("播单详情页", QsAppLogWrapper.buildPlaylistMap(bean))
        }
    }

    fun captureShareGrid(): Bitmap {
        return ImageUtils.captureView(findViewById<RecyclerView>(R.id.share_grid))
    }

    override fun showDataEmptyView(emptyData: Boolean) {
        super.showDataEmptyView(emptyData)
        // Once data arrives, paging is turned back on and the adapter's error is cleared.
        if (!emptyData) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            adapter?.error = null
        }
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        // Paging stays off while the adapter holds the error, and its retry listener reloads the
        // playlist by id.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        adapter?.error = isShow
        adapter?.retryListener = View.OnClickListener {
            playlistId?.let { presenter.loadPlaylist(it) }
        }
    }

    companion object Launcher {
        fun start(context: Context, discoverBean: DiscoverBean) {
            // The whole bean is passed through SpCache under a fixed key instead of the intent;
            // initData reads it back only when no id extra is present.
            SpCache.put("episode_list_detail", Gson().toJson(discoverBean))
            context.startActivity(Intent(context, PlayListDetailActivity::class.java))
        }

        fun startById(context: Context, id: String) {
            context.startActivity(Intent(context, PlayListDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }
}
