/*
 * Shows one podcast's page: a header built from a podcast summary, a paged episode list, related
 * podcasts and an extra podcast list, all fed into one adapter. The companion's open() stores the
 * podcast as JSON in SpCache, so initData() can draw the header before the presenter's network
 * load returns; onDestroy() removes that entry. initData() creates the presenter and sets its
 * callbacks before the first load, because load results reach the page through those callbacks.
 * Event-bus observers for push, subscribe and episode changes reload the podcast through the
 * presenter and redraw the adapter.
 */
package com.lormetia.soda.ui.podcast

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.base.ReportMorePopup
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.podcast.adapter.PodcastDetailAdapter
import com.lormetia.soda.ui.podcast.presenter.PodcastDetailPresenter
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.SearchActivity
import com.lormetia.soda.ui.share.podcast.SharePodcastBottomDialog
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Implements PodcastDetailView for the presenter and PodcastHeaderListener for the header's sort
 * and search actions.
 */
@RouterRegex
class PodcastDetailActivity : BaseMVPListActivity<PodcastDetailPresenter, Episode, PodcastDetailAdapter>(),
    PodcastDetailView, PodcastHeaderListener {

    /**
     * Taken from the "id" extra, or from the cached podcast when the extra is null; every load,
     * refresh and search uses it.
     */
    var podcastId: String? = null
    /**
     * Running sum of vertical scroll deltas since the page opened, which drives the title bar's
     * collapse progress.
     */
    private var scrollOffset = 0
    /**
     * Built on the first report click, so pages without the report button never create it.
     */
    val reportPop by lazy { ReportMorePopup(this) }

    override fun initData() {
        PodcastDetailSettings.update(2F)
        if (AppContext.getInstance().isGoogleChannelEnabled) {
            findViewById<FrameLayout>(R.id.report_more)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.report_more)?.setOnClickListener { onReportMoreClick(it) }
        } else {
            findViewById<FrameLayout>(R.id.report_more).visibility = View.GONE
        }
        findViewById<ImageFilterView>(R.id.ic_share_white).setOnClickListener { onShareClick(it) }
        // The presenter is assigned here, before its callbacks and any load, so no result arrives
        // before the page can handle it.
        presenter = PodcastDetailPresenter(this, this)
        presenter.from = intent.getStringExtra("from")
        // Runs for each loaded podcast, including reloads. Only the first call logs a page view,
        // through firstLoad. A private podcast hides the share button.
        presenter.onPodcastLoaded = {
            adapter.podcast = it
            if (firstLoad) {
                firstLoad = false
                QsAppLogWrapper.onPageView("节目详情页", QsAppLogWrapper.buildPodcastMap(it))
            }
            if (it.is_private) {
                findViewById<ImageFilterView>(R.id.ic_share_white).visibility = View.GONE
            } else {
                findViewById<ImageFilterView>(R.id.ic_share_white).visibility = View.VISIBLE
            }
        };
        // Related podcasts replace the adapter's list only when at least five come back. For
        // example, 4 results leave the previous list in place.
        presenter.onPodcastListLoaded = {
            if (it.size >= 5) {
                adapter.podcastList = it
            }
        }
        presenter.loadGuoMai { adapter.guoMaiBeans = it.podcasts }
        // Starts dark to match progress 0, the uncollapsed title bar.
        StatusBarUtils.setStatusBarDark(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Deltas add up in both directions, so 100px down and then 100px up returns the
                // offset to 0 and brings the dark status bar back.
                scrollOffset += dy
                // the title bar is fully collapsed after 250px of scrolling
                val progress: Float = (scrollOffset / 250F).coerceAtMost(1F)
                (findViewById<MotionLayout>(R.id.podcast_detail_title_layout)).progress = progress
                // Only an exact 0 restores the dark bar. For example, an offset of 125 gives
                // progress 0.5 and a light bar, and an offset of 300 is capped at 1.
                if (progress == 0f) {
                    StatusBarUtils.setStatusBarDark(this@PodcastDetailActivity)
                } else {
                    StatusBarUtils.setStatusBarLight(this@PodcastDetailActivity)
                }
            }
        })

        podcastId = intent.getStringExtra("id")
        // podcast cached by open() to show the header before loading
        val str = SpCache.get("podcast_detail", "")

        // When nothing usable is cached, podcast is null and no early header is drawn.
        val podcast = Gson().fromJson(str, Podcast::class.java)
        // The cache is used only when the intent had no id or the ids match, so a leftover cache
        // for another podcast is ignored. With no id, the cached podcast supplies one.
        if (podcast != null && (podcastId == null || podcast.podcast_id == podcastId)) {
            presenter.podcast = podcast
            adapter.podcast = podcast
            if (podcastId == null) {
                podcastId = podcast.podcast_id
            }
            // The header row is an Episode that carries the podcast as its summary, added with
            // addHeader so it sits above the episode rows.
            val episode = Episode()
            episode.podcast_summary = presenter.podcast
            findViewById<TextView>(R.id.title_tv).text = presenter?.podcast?.title
            adapter.addHeader(episode)
        }
        // The network load starts only when an id is known; otherwise the page keeps whatever the
        // cache drew.
        podcastId?.let { presenter.loadPodcast(it) }
        // Each bus observer is bound to this activity as lifecycle owner, so it stops when the
        // page is destroyed.
        LiveDataBus.get()
            .with("podcast_detail_ispush", Podcast::class.java)
            .observe(this) {
                onPushStateChanged(it)
            }
        LiveDataBus.get()
            .with("update_subscribe", Podcast::class.java)
            .observe(this) {
                onSubscribeUpdated(it)
            }
        // A related row's subscribe button; a page left below hears it too when shown again, so
        // only the page holding that row subscribes.
        LiveDataBus.get()
            .with("podcast_detail_subscribe", Podcast::class.java)
            .observe(this) { related ->
                if (adapter.podcastList?.any { it === related } == true) presenter.toggleRelatedSubscribe(related)
            }
        LiveDataBus.get()
            .with("UPDATE_EPISODE", Episode::class.java)
            .observe(this) {
                onEpisodeUpdated(it)
            }
    }

    /**
     * Removing the cache means a later openById for the same podcast finds no header. With two
     * pages stacked, destroying either one clears the single shared entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        SpCache.remove("podcast_detail")
    }

    override fun setContentView(): Int {
        return R.layout.activity_podcast_detail
    }

    override fun supportsPaging(): Boolean = true

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createAdapter(): PodcastDetailAdapter {
        return PodcastDetailAdapter(this, this)
    }

    /**
     * Loads the next episode page, while refresh reloads the whole podcast.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadEpisodePage(podcastId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadPodcast(podcastId)
    }

    /**
     * The order is stored on the presenter before the reload, so the reload uses the new order.
     */
    override fun onSortChanged(ascending: Boolean) {
        presenter.ascending = ascending
        presenter.loadPodcast(podcastId)
    }

    /**
     * Ignored while no podcast id is known.
     */
    override fun onSearchClick() {
        if (podcastId != null)
            SearchActivity.start(this, 1, podcastId!!)
    }

    /**
     * Logs a page view each time the page returns, once a podcast is known from the cache or the
     * network.
     */
    override fun onResume() {
        super.onResume()
        presenter.podcast?.let {
            QsAppLogWrapper.onPageView("节目详情页", QsAppLogWrapper.buildPodcastMap(it))
        }
    }

    /**
     * A non-empty result re-enables load-more and clears the adapter's error, undoing
     * showNetWorkErrorView.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        if (!isEmpty) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            adapter?.error = null
        }

    }

    /**
     * A network failure stops load-more and hands the adapter both the error and a retry that
     * reloads the podcast.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        adapter?.error = isShow
        adapter?.retryListener = View.OnClickListener { onNetworkRetryClick(it) }
    }

    /**
     * The full-page layout shows only for an error while no podcast is known. When a podcast
     * exists, its header stays visible, and a null error hides the layout.
     */
    override fun showError(e: Throwable?) {
        findViewById<EmptyLayout>(R.id.empty_all_layout).setShown(e != null && presenter.podcast == null)
        if (e != null) {
            findViewById<EmptyLayout>(R.id.empty_all_layout)
                .showState(
                    getString(R.string.empty_page_title),
                    EmptyLayout.getErrorMessage(e),
                    EmptyLayout.getErrorImageRes(e),
                    View.OnClickListener { onEmptyRetryClick(it) })
        }
    }

    /**
     * Passes the pushed podcast's id and push flag to the presenter's toggleSubscribe.
     */
    private fun onPushStateChanged(podcast: Podcast) {
        if (podcast != null && podcast.is_need_push) {
            presenter?.toggleSubscribe(podcast.podcast_id, podcast.is_need_push)
        } else {
            presenter?.toggleSubscribe(podcast.podcast_id, podcast.is_need_push)
        }
    }

    /**
     * A change to this page's podcast reloads it, and a new subscription also loads related
     * podcasts. A change to any podcast in the related list redraws the adapter.
     */
    private fun onSubscribeUpdated(podcast: Podcast) {
        if (podcast.podcast_id == podcastId) {
            presenter.loadPodcast(podcastId)
            if (podcast.is_subscribe) {
                presenter.loadRelatedPodcasts()
            }
        }
        adapter.podcastList?.forEach {
            if (it?.podcast_id == podcast.podcast_id) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * This retry and the network retry both reload the whole podcast.
     */
    private fun onEmptyRetryClick(view: View) {
        presenter.loadPodcast(podcastId)
    }

    private fun onNetworkRetryClick(view: View) {
        presenter.loadPodcast(podcastId)
    }

    /**
     * Matches on the episode's podcast. The related-list loop, however, redraws when that list
     * contains this page's own podcast id.
     */
    private fun onEpisodeUpdated(episode: Episode) {
        val po = episode.podcast_summary
        if (po?.podcast_id == podcastId)
        {
            presenter.loadPodcast(podcastId)
            if (episode.podcast_summary?.is_subscribe == true) {
                 //订阅后加载推荐
                 presenter.loadRelatedPodcasts()
            }
        }
        adapter.podcastList?.forEach {
            if (it?.podcast_id == podcastId) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Writes the presenter's current podcast into the first row of dataList. A subscribed podcast
     * is also marked as needing push before the redraw.
     */
    override fun onEpisodesUpdated() {
        adapter?.dataList?.let {
            if (it.isNotEmpty()) {
                it[0]?.podcast_summary = presenter?.podcast
                if (it[0]?.podcast_summary?.is_subscribe == true) {
                    it[0]?.podcast_summary?.is_need_push = true
                }
                if (adapter != null) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Cleared after the first onPodcastLoaded, so later reloads log no page view from that
     * callback.
     */
    var firstLoad = true
    private fun onReportMoreClick(view: View) {
        reportPop.showAtAnchor(findViewById<FrameLayout>(R.id.report_more))
    }

    /**
     * Nothing happens until a podcast is known. Otherwise a share event is logged before the share
     * dialog opens.
     */
    private fun onShareClick(view: View) {

        val podcast = presenter.podcast
        if (podcast !== null) {
            QsAppLogWrapper.sendEvent("12", mapOf(
                "from" to "podcast",
                "type" to "link",
                "podcast_id" to (podcast.podcast_id ?:""),
                "podcast_name" to  (podcast.title ?:""),
                "user_id" to AppContext.getInstance().sourceName,
                "user_name" to AppContext.getInstance().token))
            SharePodcastBottomDialog(this, podcast).show()
        }
    }

    /**
     * Entry points for opening this page. Only open() writes the header cache that initData reads.
     */
    companion object Navigator {
        /** The callers' other name for this companion. */
        val navigator: Navigator get() = this

        /**
         * Normal episodes, and those with no type, open this page; any other type opens the
         * profile page for the summary's podcast id. A null episode opens this page with no
         * podcast, so nothing loads.
         */
        fun openFromEpisode(context: Context, episode: Episode?) {
            if (episode?.typ == EpisodeType.TYP_NORMAL || episode?.typ == null) {
                open(context, episode?.podcast_summary)
            } else {
                ProfileActivity.launch(context, episode.podcast_summary?.podcast_id)
            }
        }

        /**
         * The cache is written before the activity starts, so initData can read it. A null podcast
         * leaves no id extra, so initData loads nothing.
         */
        fun open(context: Context, podcast: Podcast?, from: String = "") {
            SpCache.put("podcast_detail", Gson().toJson(podcast))
            context.startActivity(Intent(context, PodcastDetailActivity::class.java).apply {
                putExtra("id", podcast?.podcast_id)
                putExtra("from", from)
            })
        }

        /**
         * Caches nothing, so the page waits for the network before showing a header unless a cache
         * for the same podcast remains.
         */
        fun openById(context: Context, id: String) {
            val intent = Intent(context, PodcastDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
