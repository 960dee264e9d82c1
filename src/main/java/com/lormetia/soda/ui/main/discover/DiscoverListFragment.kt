/*
 * Shows the discover home feed as a two-column grid with a banner row, a search box that cycles
 * through hot keywords, and pull-to-refresh with load-more paging. The DiscoverViewModel gets this
 * fragment as its view in onViewModelReady. Results arrive in showList, banners in showBanners and
 * network failures in showNetWorkErrorView, and each of these writes into the DiscoverAdapter
 * built by createAdapter. Vertical scroll deltas are summed into scrollOffset and passed to an
 * optional ScrollOffsetListener. The offset goes back to 0 whenever the list is sent to the top.
 * The fragment registers with QSAudioManager in bindContentView and unregisters in onDestroy, so
 * audio updates can trigger a banner reload.
 */
package com.lormetia.soda.ui.main.discover

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.adapter.DiscoverAdapter
import com.lormetia.soda.ui.main.discover.bean.Banner
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.bean.RecommendContainerData
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import com.lormetia.soda.ui.main.discover.presenter.DiscoverViewModel
import com.lormetia.soda.ui.search.SearchActivity
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.LinearGradientMarqueeView
import com.lormetia.soda.view.MarqueeListeners
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class DiscoverListFragment : BaseListFragment<DiscoverViewModel, DiscoverListBean, DiscoverAdapter>(), DiscoverBannerListener, AudioStateListener {

    /**
     * True until the first showList call. While it is true, showList skips the DISCOVER_FLAG
     * marker, and on that first call it runs the layout animation once.
     */
    private var firstLoad = true
    /**
     * Running sum of vertical scroll deltas since the last reset. For example, scrolling down 120
     * and then up 40 leaves 80. It is built only from the deltas received and is never read back
     * from the RecyclerView.
     */
    private var scrollOffset = 0
    /**
     * Optional observer of scrollOffset. It may be null, so every notification goes through a safe
     * call.
     */
    private var scrollListener: ScrollOffsetListener? = null
    /**
     * Activity-scoped MainViewModel shared with the activity's other screens. The cast requires
     * the fragment's context to be an AppCompatActivity, so the lazy lookup must first run while
     * the fragment is attached.
     */
    val viewMainModel by lazy {
        ViewModelProvider(this.context as AppCompatActivity).get(MainViewModel::class.java)
    }
    /**
     * Texts cycled by the search marquee. Index 0 holds the default search_hint string and the hot
     * keywords follow it, so a marquee position is used directly as an index here.
     */
    private val searchHints = ArrayList<CharSequence>()

    override fun getLayoutId(): Int = R.layout.fragment_list_discover

    /**
     * Zeroes the offset and notifies the listener without moving the list.
     */
    fun resetScrollOffset() {
        this.scrollOffset = 0
        this.scrollListener?.onScrollOffsetChanged(0)
    }

    /**
     * Unlike resetScrollOffset, this also expands the app bar with animation and jumps the list to
     * position 0.
     */
    fun scrollToTop() {
        this.scrollOffset = 0
        this.scrollListener?.onScrollOffsetChanged(0)
        this.view?.findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(true, true)
        this.recyclerView?.scrollToPosition(0)
    }

    fun getScrollOffset(): Int = this.scrollOffset

    fun setScrollOffset(value: Int) {
        this.scrollOffset = value
    }

    /**
     * Picks the adapter's empty state by cause: 1 when the host could not be resolved, 2 for any
     * other throwable. showList sets it back to 0. The adapter must already exist.
     */
    override fun showNetWorkErrorView(t: Throwable) {
        if (t is UnknownHostException) {
            this.getDiscoverAdapter()!!.emptyState = 1
        } else {
            this.getDiscoverAdapter()!!.emptyState = 2
        }
    }

    fun getSearchHints(): ArrayList<CharSequence> = this.searchHints

    /**
     * Any audio update runs the delayed banner check in refreshBanner.
     */
    override fun onAudioUpdated(bean: AudioBean?) {
        this.refreshBanner()
    }

    fun getScrollListener(): ScrollOffsetListener? = this.scrollListener

    fun setScrollListener(scrollOffsetListener: ScrollOffsetListener?) {
        this.scrollListener = scrollOffsetListener
    }

    fun getDiscoverAdapter(): DiscoverAdapter? {
        return this.adapter
    }

    fun getDiscoverViewModel(): DiscoverViewModel? {
        return this.viewModel
    }

    /**
     * Runs the same delayed banner check as an audio update.
     */
    override fun start() {
        this.refreshBanner()
    }

    /**
     * Requests the next page (refresh flag false) and then reports tracked behaviours.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.getDiscoverViewModel()?.loadHomeFeed(false)
        BehaviorTracker.reportBehaviors()
    }

    /**
     * Full refresh: reloads the first feed page and the banners, and sets hasUnread on the shared
     * model.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.viewMainModel?.hasUnread = true
        this.getDiscoverViewModel()?.loadHomeFeed(true)
        this.getDiscoverViewModel()?.loadBanners()
        BehaviorTracker.reportBehaviors()
    }

    /**
     * Removes the audio listener added in bindContentView, so QSAudioManager stops calling back
     * into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        QSAudioManager.removeListener(this)
    }

    /**
     * Replaces the adapter's banner list. Nothing happens if there is no adapter.
     */
    override fun showBanners(list: ArrayList<Banner>) {
        this.getDiscoverAdapter()?.setBanners(list)
    }

    /**
     * Sets hasUnread on the shared model, then does the banner check in a GlobalScope coroutine
     * rather than on the caller's thread.
     */
    fun refreshBanner() {
        this.viewMainModel?.hasUnread = true
        // After a short delay, reload the banners if one of them shows the episode now playing
        GlobalScope.launch {
            delay(500L)
            // Walks the adapter's current banners and compares each banner's episode with the
            // current audio's episode using Episode equality. loadBanners is called once per
            // match, so two matching banners cause two reloads.
            for (banner in getDiscoverAdapter()!!.banners) {
                val bean: Episode? = (banner?.episodeBannerTypeExtra?.episode)
                if (bean != null) {
                    val cur: AudioBean? = QSAudioManager.currentAudio
                    if (cur?.episode == bean) {
                        this@DiscoverListFragment.getDiscoverViewModel()!!.loadBanners()
                    }
                }
            }
        }
    }

    fun isFirstLoad(): Boolean = this.firstLoad

    /**
     * Logs a page view with an empty page name each time the page becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            QsAppLogWrapper.onPageView("")
        }
    }

    /**
     * Starts the refresh layout's automatic refresh rather than ending a refresh. With
     * SmartRefreshLayout this reaches onRefresh.
     */
    fun finishRefresh() {
        this.refreshLayout?.autoRefresh()
    }

    /**
     * Two-column grid in which the span lookup decides the width of each position.
     */
    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val manager: GridLayoutManager = GridLayoutManager(this.context, 2)
        // Episode items take one of the two columns, everything else spans the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(n: Int): Int {
                // Example: an episode view type at position 5 gets span 1, so two episodes sit
                // side by side. A banner or reason row gets span 2 and fills the row. The adapter
                // must exist whenever layout runs.
                return if (this@DiscoverListFragment.getDiscoverAdapter()!!.getItemViewType(n) == RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE.value) {
                    1
                } else {
                    2
                }
            }
        }
        return manager
    }

    /**
     * Opens SearchActivity. It passes the keyword the marquee is currently showing as hotKeyword,
     * unless that text is empty or equals the default hint.
     */
    private fun onSearchBoxClicked(view: View) {
        this.viewMainModel.hasUnread = true
        QsAppLogWrapper.sendEvent("home_search_click")
        val intent: Intent = Intent(this@DiscoverListFragment.activity, SearchActivity::class.java)
        // displayedChild is used as an index into searchHints, so this check keeps it within the
        // list's bounds.
        if (view.findViewById<LinearGradientMarqueeView>(R.id.search_et_input).displayedChild < this@DiscoverListFragment.searchHints.size) {
            val charSequence: CharSequence? = this@DiscoverListFragment.searchHints.get(view.findViewById<LinearGradientMarqueeView>(R.id.search_et_input).displayedChild)
            // The default hint is compared by content, so tapping while the hint is showing opens
            // search with no preset keyword.
            if (charSequence != null && charSequence.isNotEmpty() && charSequence != this@DiscoverListFragment.requireContext().getString(R.string.search_hint)) {
                intent.putExtra("hotKeyword", charSequence)
            }
        }
        this@DiscoverListFragment.startActivity(intent)
    }

    /**
     * Reloads the first page and the banners. The adapter's retry button uses it.
     */
    private fun refreshDiscoverData() {
        this.getDiscoverViewModel()?.loadHomeFeed(true)
        this.getDiscoverViewModel()?.loadBanners()
    }

    /**
     * Applies a like change sent over LiveDataBus. It finds recommend-reason rows whose reason id
     * matches the bean's id, swaps in the new bean and redraws only those rows. Rows of other
     * types and rows with no reason are left alone.
     */
    private fun updateRecommendLike(recommendBean: RecommendBean) {
        val items = this.getDiscoverAdapter()!!.getDataList()
        if (items != null) {
            for ((index, next) in items.withIndex()) {
                if (next?.recommendItemType == RecommendItemType.RECOMMEND_ITEM_TYPE_RECOMMEND_REASON) {
                    val recommendData: RecommendContainerData? = next?.data
                    if (recommendData?.episodeRecommendReason?.id == recommendBean.id) {
                        recommendData?.episodeRecommendReason = recommendBean
                        this.getDiscoverAdapter()!!.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Registers for audio updates and wires the search marquee. The marquee starts at once with
     * the default hint alone. When hot keywords arrive it restarts with the hint followed by the
     * keywords. A null or empty keyword list leaves the hint on its own.
     */
    override fun bindContentView(view: View) {
        QSAudioManager.addListener(this)
        this.viewMainModel.loadHotKeywords { hotKeywordBean ->
            val keywords = hotKeywordBean.hotKeywords
            // Clearing first drops the hint added during setup, so the hint appears only once, at
            // index 0.
            if (keywords?.isNotEmpty() == true) {
                this.searchHints.clear()
                this.searchHints.add(requireContext().getString(R.string.search_hint))
                this.searchHints.addAll(keywords)
                view.findViewById<LinearGradientMarqueeView>(R.id.search_et_input).startWithList(
                    this.searchHints, R.anim.dis_enter, R.anim.dis_exit)
            }
        }
        this.searchHints.add(this.requireContext().getString(R.string.search_hint))
        view.findViewById<LinearGradientMarqueeView>(R.id.search_et_input).startWithList(this.searchHints, R.anim.dis_enter, R.anim.dis_exit)
        view.findViewById<LinearGradientMarqueeView>(R.id.search_et_input).setOnItemClickListener (
            object: MarqueeListeners.MarqueeItemClickListener {
                // Works like onSearchBoxClicked, but uses the tapped item's position as the index
                // into searchHints.
                override fun onItemClick(position: Int, child: TextView) {
                    this@DiscoverListFragment.viewMainModel.hasUnread = true
                    QsAppLogWrapper.sendEvent("home_search_click")
                    val intent: Intent = Intent(this@DiscoverListFragment.activity, SearchActivity::class.java)
                    if (position < this@DiscoverListFragment.searchHints.size) {
                        val charSequence: CharSequence? = this@DiscoverListFragment.searchHints.get(position)
                        if (charSequence != null && charSequence.isNotEmpty() && charSequence != this@DiscoverListFragment.requireContext().getString(R.string.search_hint)) {
                            intent.putExtra("hotKeyword", charSequence)
                        }
                    }
                    this@DiscoverListFragment.startActivity(intent)
                }
        })
        // Taps on the surrounding layout go through onSearchBoxClicked, which reads whichever
        // marquee child is showing.
        view.findViewById<LinearLayout>(R.id.search_et_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                onSearchBoxClicked(view)
            }
        })
    }

    /**
     * Hands this fragment to the view model as its view, so that results can reach showBanners and
     * the other callbacks. The view model must exist by this point.
     */
    override fun onViewModelReady() {
        super.onViewModelReady()
        this.getDiscoverViewModel()!!.view = this
    }

    /**
     * Flipping is tied to onStart and onStop, so the marquee animates only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        this.view?.findViewById<LinearGradientMarqueeView>(R.id.search_et_input)?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        this.view?.findViewById<LinearGradientMarqueeView>(R.id.search_et_input)?.stopFlipping()
    }

    /**
     * Clears hasUnread on resume; the refresh, search and banner paths set it back to true. The
     * banners reload on every resume.
     */
    override fun onResume() {
        super.onResume()
        this.viewMainModel?.hasUnread = false
        this.getDiscoverViewModel()?.loadBanners()
    }

    override fun createLayoutManager() {
        this.layoutManager = this.buildLayoutManager()
    }

    /**
     * The remaining audio callbacks do nothing here.
     */
    override fun onAudioChanged(bean: AudioBean?, position: Int) { }

    override fun onStatusChanged(audio: AudioBean?, isPlaying: PlayStatus) { }

    override fun onProgress(position: Int, max: Long, curIndex: Long) { }

    override fun createAdapter(): DiscoverAdapter = DiscoverAdapter(this.requireContext())

    /**
     * Loads the first feed page, then hooks up retry, scroll tracking, error handling and the
     * like-update bus. The view model must be non-null here for errorCallback to be set.
     */
    override fun initData() {
        this.getDiscoverViewModel()?.loadHomeFeed(true)
        this.getDiscoverAdapter()?.retryListener = View.OnClickListener { _ ->
            refreshDiscoverData()
        }

        this.recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adds dy to the stored offset and then reports the new total.
                this@DiscoverListFragment.setScrollOffset(this@DiscoverListFragment.getScrollOffset() + dy)
                this@DiscoverListFragment.getScrollListener()?.onScrollOffsetChanged(this@DiscoverListFragment.getScrollOffset())
            }
        })
        // On a view model error, this starts a refresh and returns to the top, matching
        // scrollToTop plus autoRefresh.
        this.getDiscoverViewModel()!!.errorCallback = {
            this.refreshLayout?.autoRefresh()
            resetScrollOffset()
            this.view?.findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(true, true)
            this.recyclerView?.scrollToPosition(0)
        }
        // The fragment is the lifecycle owner, so updates arrive only while it is started and
        // observation ends when it is destroyed.
        LiveDataBus.get().with("UPDATE_EPISODE_RECOMMEND_LIKE", RecommendBean::class.java).observe(this, Observer {
            updateRecommendLike(it)
        })
    }

    /**
     * Puts a new page of items in front of the existing ones.
     */
    override fun showList(list: List<DiscoverListBean>?) {
        val discoverAdapter = getDiscoverAdapter()
        if (discoverAdapter != null) {
            // Resetting to 0 clears any error empty state set by showNetWorkErrorView.
            discoverAdapter.emptyState = 0
            if (list != null) {
                // Loops over a copy so that removing from the live list is safe mid-loop. Old
                // header and flag rows are dropped so they do not pile up.
                for (bean in ArrayList(discoverAdapter.getDataList())) {
                    if (bean?.recommendItemType == RecommendItemType.DISCOVER_HEADER
                        || bean?.recommendItemType == RecommendItemType.DISCOVER_FLAG) {
                        discoverAdapter.getDataList().remove(bean)
                    }
                }
                // On later loads, a flag row goes in at index 0 and the addAll below pushes it
                // under the new items. For example, new [A, B] over old [C] gives [A, B, flag, C].
                if (!isFirstLoad()) {
                    val header = DiscoverListBean(
                        recommendItemType = RecommendItemType.DISCOVER_FLAG
                    )
                    discoverAdapter.getDataList().add(0, header)
                }
                discoverAdapter.getDataList().addAll(0, list)
                // The whole list is redrawn because items were both removed and inserted.
                discoverAdapter.notifyDataSetChanged()
            }
        }
        // The empty view shows only for a non-null empty list. A null list counts as not empty.
        showDataEmptyView(list?.isEmpty() == true)
        // The item layout animation runs only on the first load
        if (this.firstLoad) {
            this.recyclerView?.scheduleLayoutAnimation()
            this.firstLoad = false
        }
    }

    /**
     * Receives the running scroll offset, which is 0 after any reset.
     */
    interface ScrollOffsetListener {
        fun onScrollOffsetChanged(scrollOffset: Int)
    }
}
