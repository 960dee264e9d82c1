/*
 * Runs the search screen: the user types or picks a keyword, sees suggestions, history, hot
 * keywords and categories, and gets results in tabbed fragments. In scene 2 the same screen is
 * used to pick episodes for a playlist, which are kept in a bottom strip. Text edits and taps ask
 * the view model for suggestions or results. Committing a keyword writes keywordLiveData, and its
 * observer calls performSearch, which updates the panels, records history and may open a shared
 * link. initView must set viewModel.searchMode from the intent before the later setup steps read
 * it, and viewModel.loading links performSearch to the text watcher.
 */
package com.lormetia.soda.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseFragmentPagerAdapter
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.SearchHistoryManager
import com.lormetia.soda.ui.classify.ClassifyActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.ui.playlist.adapter.PlayListAddEpisodeBottomAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.adapter.SearchClassifyAdapter
import com.lormetia.soda.ui.search.adapter.SearchHistoryAdapter
import com.lormetia.soda.ui.search.adapter.SearchHotAdapter
import com.lormetia.soda.ui.search.adapter.SearchThinkAdapter
import com.lormetia.soda.ui.search.bean.SearchResultBean
import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.FlowItemDecoration
import com.lormetia.soda.view.FlowLayoutManager
import com.sankuai.waimai.router.annotation.RouterRegex
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Collections

@RouterRegex(regex = "soda://search(?:\\?.*)?")
class SearchActivity : BaseActivity<SearchViewModel>() {
    /**
     * Each adapter is built on first access. The companion's handlers and setupRecyclerViews reach
     * these adapters through the activity instance.
     */
    val historyAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter(this)
    }
    val hotAdapter: SearchHotAdapter by lazy {
        SearchHotAdapter(this)
    }
    val classifyAdapter: SearchClassifyAdapter by lazy {
        SearchClassifyAdapter(this)
    }
    val thinkAdapter: SearchThinkAdapter by lazy {
        SearchThinkAdapter(this)
    }
    val bottomAdapter: PlayListAddEpisodeBottomAdapter by lazy {
        PlayListAddEpisodeBottomAdapter(this)
    }
    /**
     * The order matches the page indexes that onPageSelected maps to search types (0 all … 4
     * users). The adapter always gets all five titles, even in modes that add only one fragment.
     */
    private val tabTitles = listOf("全部", "节目", "单集", "播单", "用户")
    /**
     * Filled only in initView, once per activity, before it is handed to the pager adapter.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Comes from the hotKeyword extra. It is used as the input hint and as the keyword searched
     * when the IME search key is pressed on empty input.
     */
    var hotKeyword: String? = null
        private set

    /**
     * Keeps the generic type ArrayList<Episode> at runtime so Gson can parse the stored pick list
     * back into typed episodes in initView.
     */
    class EpisodeListTypeToken : TypeToken<ArrayList<Episode>>()

    companion object {
        /**
         * Only type 1 passes podcast_id, which initView stores in viewModel.filter. Example:
         * start(ctx, 1, "p") gives searchMode 1 with filter "p", while start(ctx, 0, "p") leaves
         * filter null.
         */
        fun start(context: Context, type: Int, podcast_id: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_scene_type", type);
            if(type == 1) {
                intent.putExtra("podcast_id", podcast_id);
            }
            context.startActivity(intent)
        }

        /**
         * In mode 2 every history entry is searched as a plain keyword. In other modes the entry's
         * attached object decides, checked in order: user opens a profile (only when user_id is
         * set), then podcast, then episode. Entries with none of these are searched as keywords.
         */
        private fun onHistoryItemClick(activity: SearchActivity, position: Int) {
            val item = activity.historyAdapter.getData()?.get(position) as SearchResultBean?
            if (activity.viewModel.searchMode == 2) {
                // Setting the keyword fires the keywordLiveData observer, which runs
                // performSearch. The three visibility changes switch to the results pane straight
                // away.
                activity.viewModel.keywordLiveData.value = (activity.historyAdapter.getData()?.get(position) as SearchResultBean).keyword
                activity.ll_fragments.visibility = View.VISIBLE
                activity.ll_wait_search.visibility = View.GONE
                activity.search_think.visibility = View.GONE
            } else if (item?.user != null) {
                val user = item.user
                val userId = user?.user_id
                if (userId != null) {
                    ProfileActivity.launch(activity, userId)
                }
            } else if (item?.podcast != null) {
                PodcastDetailActivity.open(activity, item.podcast)
            } else if (item?.episode != null) {
                EpisodeDetailActivity.start(activity, item.episode)
            } else {
                activity.viewModel.keywordLiveData.value = (activity.historyAdapter.getData()?.get(position) as SearchResultBean).keyword
                activity.ll_fragments.visibility = View.VISIBLE
                activity.ll_wait_search.visibility = View.GONE
                activity.search_think.visibility = View.GONE
            }
        }

        /**
         * The changed flag is ignored: every notification reloads the whole list from
         * SearchHistoryManager.
         */
        private fun onHistoryChanged(activity: SearchActivity, changed: Boolean?) {
            activity.historyAdapter.setData(SearchHistoryManager.history)
        }

        /**
         * hideKeyBoard only schedules the hide 500 ms later, so the back press runs first.
         */
        private fun onCloseClick(activity: SearchActivity, view: View) {
            activity.hideKeyBoard()
            activity.onBackPressed()
        }

        private fun showKeyBoard(activity: SearchActivity) {
            KeyboardUtils.showKeyboard(activity)
        }

        /**
         * Driven by the search_select_tab channel on LiveDataBus. The posted integer is used
         * directly as the pager index.
         */
        private fun onSelectTab(activity: SearchActivity, integer: Int) {
            activity.viewPager.currentItem = (integer)
        }

        /**
         * performSearch hides the cursor, so a hidden cursor marks a committed search. The first
         * tap after that shows the cursor again and reloads: suggestions in modes 0 and 2, results
         * in every other mode. It returns false so the EditText still handles the touch itself.
         */
        private fun onSearchTouch(activity: SearchActivity, view: View, event: MotionEvent): Boolean {
            if(!activity.search_et_input.isCursorVisible) {
                activity.search_et_input.isCursorVisible = true
                if(activity.viewModel.searchMode == 0 || activity.viewModel.searchMode == 2)
                    activity.viewModel.loadThinkSuggestions(activity.search_et_input.text.toString())
                else
                    activity.viewModel.loadSearchResults(activity.search_et_input.text.toString())
            }
            return false
        }

        /**
         * Null and blank keywords never start a search. For example, onClearInput sets null, and "
         * " trims to empty, so nothing happens.
         */
        private fun onKeywordChanged(activity: SearchActivity, s: String?) {
            if (s != null && !s.trim().isEmpty()) {
                activity.performSearch()
            }
        }

        /**
         * Logs the click before opening the category screen.
         */
        private fun onCategoryClick(activity: SearchActivity, view: View) {
            QsAppLogWrapper.sendEvent("category_click");
            ClassifyActivity.launch(activity)
        }


        /**
         * 编辑播单 + 完成添加，单集
         */
        private fun onFinishAddEpisode(activity: SearchActivity, view: View) {
            // The same JSON is stored under two keys. initView reads CREATE_PLAY_LIST_TEMP_EPISODE
            // back in mode 2, so the picks come back when the screen reopens. RESULT_OK then tells
            // the caller that picks were saved.
            val json = GsonUtils.getGson().toJson(activity.viewModel.episodes)
            SpCache.put("CREATE_PLAY_LIST_TEMP_EPISODE", json)
            SpCache.put("CREATE_PLAY_LIST_EPISODE", json)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        /**
         * setText("") also runs the text watcher's empty branch. The null keyword is then ignored
         * by onKeywordChanged, so clearing never starts a search.
         */
        private fun onClearInput(activity: SearchActivity, view: View) {
            activity.search_et_input.setText("")
            activity.ll_fragments?.visibility = View.GONE
            activity.ll_wait_search?.visibility = View.VISIBLE
            activity.viewModel.keywordLiveData?.value = null
        }

        /**
         * Only the IME search action is handled; other actions return false so the system handles
         * them. Empty input falls back to hotKeyword.
         */
        private fun onSearchEditorAction(activity: SearchActivity, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val editText = activity.search_et_input
                // 获取用户输入的文本
                val keyword = editText?.text?.trim().toString()
                var finalKeyword = keyword
                if(finalKeyword.isEmpty()) {
                    // This return leaves the whole method. Empty input with no hot keyword
                    // consumes the key but searches nothing.
                    finalKeyword = if(activity.hotKeyword.isNullOrEmpty()) {
                        return true
                    } else {
                        activity.hotKeyword ?: ""
                    }
                }
                // The stored suggestion is kept only if it was made for exactly this keyword.
                // Example: if it came from query "ab" and the user submits "abc", it is cleared.
                val currentThinkBean = activity.viewModel.currentThinkBean
                if(currentThinkBean != null && currentThinkBean.rawQuery != finalKeyword) {
                    activity.viewModel.currentThinkBean = null
                }
                // The event records the search type of the current tab, which onPageSelected keeps
                // up to date.
                val properties = mapOf(
                    "search_type" to 
                    QsAppLogWrapper.getSearchTypeName(activity.viewModel.searchType)
                )
                QsAppLogWrapper.sendEvent("search_click", properties)

                // The search itself starts from the keywordLiveData observer, not here.
                activity.viewModel.keywordLiveData.value = finalKeyword
                return true // 表示事件已处理
            }
            return false // 表示事件未处理
        }

        /**
         * Hides the section, empties the stored history and clears the adapter.
         */
        private fun onClearHistory(activity: SearchActivity, view: View) {
            activity.search_history_layout.visibility = View.GONE
            activity.rv_history.visibility = View.GONE
            SearchHistoryManager.clear()
            activity.historyAdapter.replaceItems(null)
        }
    }

    /**
     * 添加底部被选中的个数
     */
    private fun updateSelectedCount(list: ArrayList<Episode>) {
        // An empty pick list moves the MotionLayout to its start state. Otherwise it moves to the
        // end state only while progress is still 0f, so going from 1 to 2 picks (progress already
        // 1f) does not restart the transition.
        if (list.isNullOrEmpty()) {
            motion_layout.transitionToStart()
        } else {
            if (motion_layout.getProgress() == 0f) {
                motion_layout.transitionToEnd()
            }
        }
        // The label is refreshed in both branches, for example "(已选3个)" for three picks.
        add_episode_bottom_count.text = "(已选${list.size}个)"
    }

    /**
     * Waits 500 ms on a background dispatcher, then hides the keyboard on the main thread.
     */
    private fun hideKeyBoard() {
        GlobalScope.launch(Dispatchers.Default) {
            delay(500)
            GlobalScope.launch(Dispatchers.Main) {
                KeyboardUtils.hideKeyboard(this@SearchActivity)
            }
        }
    }

    /**
     * The category section appears only in mode 0. The history section appears only when saved
     * history exists.
     */
    private fun setupRecyclerViews() {
        if (viewModel.searchMode == 0) {
            search_classify_layout.visibility = View.VISIBLE
            rv_classify.visibility = View.VISIBLE
        } else {
            search_classify_layout.visibility = View.GONE
            rv_classify.visibility = View.GONE
        }
        
        val history = SearchHistoryManager.history
        if (history.isNullOrEmpty()) {
            search_history_layout.visibility = View.GONE
            rv_history.visibility = View.GONE
        } else {
            search_history_layout.visibility = View.VISIBLE
            rv_history.visibility = View.VISIBLE
        }

        historyAdapter.setData(SearchHistoryManager.history)

        val flowLayoutManager = FlowLayoutManager()
        rv_history?.layoutManager = flowLayoutManager
        
        val hotManager = FlowLayoutManager()
        rv_hot?.layoutManager = hotManager

        rv_history?.adapter = historyAdapter
        rv_hot?.adapter = hotAdapter

        // Only rv_history's count is checked, but spacing is added to both lists, so running this
        // again does not double the 8 dp gaps.
        if (rv_history?.itemDecorationCount == 0) {
            rv_hot?.addItemDecoration(FlowItemDecoration(DensityUtils.dp(this, 8f)))
            rv_history?.addItemDecoration(FlowItemDecoration(DensityUtils.dp(this, 8f)))
        }

        hotAdapter.setOnItemClickListener(object : SearchHotAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The chosen hot word becomes the keyword, which triggers performSearch through
                // the observer.
                viewModel.keywordLiveData.value = hotAdapter.getData()?.get(position) as String?
            }
        })

        // The click is forwarded with the activity so onHistoryItemClick can reach the views and
        // view model.
        historyAdapter.setOnItemClickListener { i -> onHistoryItemClick(this, i) }

        // Categories are laid out in a three-column grid.
        rv_classify.layoutManager = GridLayoutManager(this, 3)
        rv_classify.adapter = classifyAdapter
    }

    /**
     * Wires the history-clear control, the text watcher, the delete icon and the IME search
     * action.
     */
    private fun setupSearchInput() {
        tv_clear_history.setOnClickListener { view -> onClearHistory(this, view) }
        val tempEdit = findViewById<EditText>(R.id.search_et_input)
        tempEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // Runs on every edit, both typed and programmatic (setText).
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val et = findViewById<EditText>(R.id.search_et_input)

                if (et != null) {
                    // isEmpty holds true when the text is not blank, so the first branch shows the
                    // delete icon for real text and the search icon otherwise.
                    val isEmpty = et.text.toString().trim().isNotEmpty();
                    if (isEmpty) {
                        findViewById<ImageView>(R.id.search_iv_delete)?.visibility = View.VISIBLE;
                        findViewById<ImageView>(R.id.search_iv_search)?.visibility = View.GONE;
                    } else {
                        findViewById<ImageView>(R.id.search_iv_delete)?.visibility = View.GONE;
                        findViewById<ImageView>(R.id.search_iv_search)?.visibility = View.VISIBLE;
                    }
                }
                val keyword = s.toString().trim()
                // Blank text hides both suggestions and results and shows the waiting panel with
                // history, hot words and categories.
                if (keyword.isEmpty()) {
                    search_think.visibility = View.GONE
                    ll_fragments?.visibility = View.GONE
                    ll_wait_search.visibility = View.VISIBLE
                } else {
                    // performSearch sets loading just before its own setText, so the edit it
                    // causes is skipped once and the flag is reset. Other edits load suggestions
                    // in mode 0 and results directly in modes 1 and 2.
                    if(viewModel.loading) {
                        viewModel.loading = false;
                    } else if(viewModel.searchMode == 0) {
                        viewModel.loadThinkSuggestions(search_et_input.text.toString())
                    } else {
                        viewModel.loadSearchResults(search_et_input.text.toString())
                    }
                }
            }
        })
        // 设置清空按钮点击监听器
        search_iv_delete.setOnClickListener { view -> onClearInput(this, view) }
        
        // 处理软键盘搜索按钮点击
        search_et_input.setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(this, view, actionId, event)
        }
    }

    /**
     * Called from the keywordLiveData observer for non-blank keywords. loading is set before
     * setText so the watcher skips the reload that setText would otherwise cause. The hidden
     * cursor is what onSearchTouch later checks.
     */
    fun performSearch() {
        hideKeyBoard()
        viewModel.loading = true;
        search_et_input.setText(viewModel.keywordLiveData.value);
        search_et_input.isCursorVisible = false;
        ll_fragments.visibility = View.VISIBLE;
        ll_wait_search.visibility = View.GONE;

        // History visibility is recomputed from SearchHistoryManager before this keyword is added,
        // so it reflects entries saved by earlier searches.
        var history = SearchHistoryManager.history;
        if(history == null || history.isEmpty()) {
            search_history_layout.visibility = View.GONE
            rv_history.visibility = View.GONE
        } else {
            search_history_layout.visibility = View.VISIBLE
            rv_history.visibility = View.VISIBLE
        }
        search_think.visibility = View.GONE;
        val keyword = viewModel.keywordLiveData.value;
        if(keyword != null) {
            // Every searched keyword is saved, including links.
            SearchHistoryManager.addToHistory(keyword);
            // For a shared link, the last "/" segment is taken as the id and the path decides the
            // target, checked as episodes, then podcasts, then playlist. Example:
            // ".../episodes/123" splits to the last segment "123" and opens that episode. A
            // trailing slash would give an empty last segment.
            if(keyword.contains("h5.app.example/")) {
                var temps = keyword.split("/");
                if(temps.isNotEmpty()) {
                    val last = temps[temps.size - 1];
                    if(keyword.contains("episodes/")) {
                        EpisodeDetailActivity.startById(this, last);
                    } else if(keyword.contains("podcasts/")) {
                        PodcastDetailActivity.openById(this, last);
                    } else if(keyword.contains("playlist/")) {
                        PlayListDetailActivity.startById(this, last);
                    }
                }
            }
            if(AppContext.getInstance().isLoggedIn && keyword.startsWith("soda://")) {
                UriRouter.route(this, keyword)
            }
        }
    }

    override fun setContentView(): Int {
        return 2131623975
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    /**
     * The keywords extra is URL-decoded, shown, and set as the keyword. LiveData passes its
     * current value to an observer when the observer becomes active, so the search runs even if
     * this runs before the observer is added.
     */
    @Suppress("DEPRECATION")
    override fun initData() {
        intent?.getStringExtra("keywords")?.let {
            search_et_input.setText(URLDecoder.decode(it))
            viewModel.keywordLiveData.value = URLDecoder.decode(it)
        }
    }

    /**
     * The hot keyword is dropped when it equals a particular string resource, so that value is
     * used neither as hint nor as fallback search.
     */
    override fun initView() {
        hotKeyword = intent.getStringExtra("hotKeyword")
        if (hotKeyword == getString(2132017624)) {
            hotKeyword = null
        }
        if(!hotKeyword.isNullOrEmpty()) {
            search_et_input.setHint(hotKeyword);
        }

        StatusBarUtils.setLight(this)
        // History is loaded before it is observed here and read by setupRecyclerViews.
        SearchHistoryManager.load()
        SearchHistoryManager.historyChanged.observe(this) { b -> onHistoryChanged(this, b) }

        // Mode is read before anything below branches on it. When podcast_id is absent, filter is
        // null.
        viewModel.searchMode = intent.getIntExtra("search_scene_type", 0)
        viewModel.filter = intent.getStringExtra("podcast_id")
        close_activity.setOnClickListener { view -> onCloseClick(this, view) }
        // Mode 2 shows the playlist header, hides the close button and audio view, and restores
        // earlier picks from the temporary key that onFinishAddEpisode writes.
        if (viewModel.searchMode == 2) {
            back_image.background = ContextCompat.getDrawable(this, 2131231136)
            title_tv.text = "添加单集到播单"
            search_et_input.hint = "添加单集"
            header_layout.setBackgroundColor(resources.getColor(2131099826))
            header_layout.visibility = View.VISIBLE
            var json =
                SpCache.get("CREATE_PLAY_LIST_TEMP_EPISODE", "")
            var episodes =
                GsonUtils.getGson().fromJson<ArrayList<Episode>>(json, EpisodeListTypeToken().type)
            // Picks are added only when parsing returns a list. updateSelectedCount then sets the
            // bar and count to match.
            if (episodes != null) {
                viewModel.episodes.addAll(episodes)
                updateSelectedCount(viewModel.episodes)
            }
            close_activity.visibility = View.GONE
            audio_view.visibility = View.GONE
        } else {
            // Other modes open the keyboard after 200 ms.
            search_et_input.postDelayed({
                showKeyBoard(this)
            }, 200)
            close_activity.visibility = View.VISIBLE
            header_layout.visibility = View.GONE
            audio_view.visibility = View.VISIBLE
        }
        
        // Mode 0 gets all five result tabs. Other modes get only the episode list, with the tabs
        // hidden.
        if (viewModel.searchMode == 0) {
            fragments.add(AllFragment())
            fragments.add(PodcastFragment())
            fragments.add(SearchEpisodeFragment())
            fragments.add(SearchPlayListFragment())
            fragments.add(SearchUserFragment())
            tabs?.visibility = View.VISIBLE
            tabs_line?.visibility = View.VISIBLE
        } else {
            fragments.add(SearchEpisodeFragment())
            tabs_line?.visibility = View.GONE
            tabs?.visibility = View.GONE
        }
        val pagerAdapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments, tabTitles)
        viewPager.adapter = pagerAdapter
        tabs.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

        // 监听页面切换，同步更新 searchType
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Maps the page index to the search type logged by onSearchEditorAction. Indexes
            // follow the fragment order added above.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> viewModel.searchType = SearchType.SEARCH_TYPE_UNSPECIFIED
                    1 -> viewModel.searchType = SearchType.SEARCH_TYPE_PODCAST
                    2 -> viewModel.searchType = SearchType.SEARCH_TYPE_EPISODE
                    3 -> viewModel.searchType = SearchType.SEARCH_TYPE_PLAYLIST
                    4 -> viewModel.searchType = SearchType.SEARCH_TYPE_USER
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Keeps up to five pages alive, which covers every tab.
        viewPager.offscreenPageLimit = 5

        setupSearchInput();
        LiveDataBus.get()
            .with("search_select_tab", Int::class.java)
            .observe(this) { i -> onSelectTab(this, i) }
        search_et_input.setOnTouchListener { view, event -> onSearchTouch(this, view, event) }

        search_think.layoutManager = LinearLayoutManager(this)
        search_think.adapter = thinkAdapter

        // The view model calls this with suggestion lists. The list is shown only when it is not
        // empty.
        viewModel.searchThink = {
            thinkAdapter.setData(it)
            if (it.isEmpty()) {
                search_think.visibility = View.GONE
            } else {
                search_think.visibility = View.VISIBLE
            }
        }

        // Categories are shown only when the list is non-empty and the screen is in mode 0.
        viewModel.searchClassifyList = {
            classifyAdapter.setData(it)
            if(it != null && !it.isEmpty()) {
                if(viewModel.searchMode == 0) {
                    search_classify_layout.visibility = View.VISIBLE;
                    rv_classify.visibility = View.VISIBLE;
                } else {
                    search_classify_layout.visibility = View.GONE;
                    rv_classify.visibility = View.GONE;
                }
            } else {
                search_classify_layout.visibility = View.GONE;
                rv_classify.visibility = View.GONE;
            }
        }
        // This observer is the single path from any keyword change to performSearch.
        viewModel.keywordLiveData.observe(this) { s -> onKeywordChanged(this, s) }

        setupRecyclerViews()

        tv_all_classify.setOnClickListener { view -> onCategoryClick(this, view) }

        // The result arrives through searchClassifyList, which is assigned above before loading
        // starts.
        viewModel.loadClassifyList();

        add_episode_bottom_unselect.setOnClickListener {

        }
        var layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        add_episode_bottom_recycler_view.setLayoutManager(layoutManager);
        add_episode_bottom_recycler_view.setLongPressDragEnabled(true)
        // Moves the dragged item one step at a time, shifting the items in between. Example:
        // [A,B,C,D] dragged from 1 to 3 becomes [A,C,B,D], then [A,C,D,B]. The new order is what
        // onFinishAddEpisode saves.
        add_episode_bottom_recycler_view.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition

                // 1. 更新数据源
                if (fromPosition < toPosition) { // 向后拖动
                    for (i in fromPosition until toPosition) {
                        Collections.swap(bottomAdapter.getData(), i, i + 1)
                    }
                } else { // 向前拖动
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(bottomAdapter.getData(), i, i - 1)
                    }
                }

                // 2. 通知 Adapter 移动
                bottomAdapter.notifyItemMoved(fromPosition, toPosition)

                // 3. 返回 true 表示移动操作已处理
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
                // 不需要处理
            }
        })
        add_episode_bottom_recycler_view.adapter = bottomAdapter
        add_episode_bottom_finish.setOnClickListener { view -> onFinishAddEpisode(this, view) }
        // Called by the view model with a flag. At 20 or more picks the unselect control is shown.
        // The count updates after 100 ms on the main thread, and a true flag scrolls the strip to
        // the last pick.
        viewModel.visibilityListener = {
            if(viewModel.episodes.size >= 20) {
                add_episode_bottom_unselect.visibility = View.VISIBLE;
            } else {
                add_episode_bottom_unselect.visibility = View.GONE
            }
            bottomAdapter.notifyDataSetChanged()
            GlobalScope.launch(Dispatchers.Default) {
                delay(100)
                GlobalScope.launch(Dispatchers.Main) {
                    updateSelectedCount(viewModel.episodes)
                }
            }
            if(it && bottomAdapter.getData().size > 0) {
                layoutManager.scrollToPosition(bottomAdapter.getData().size - 1)
            }
        }
        // The picks are the picked list's own items, so a tick, 删除 and a drag change the same list.
        bottomAdapter.setList(viewModel.episodes)
        viewModel.episodes = bottomAdapter.getData()
        // Called when the strip itself changes picks. It uses the same 20-item threshold and
        // updates the count right away, then runs dismissAction if one is set.
        bottomAdapter.onChangedListener = {
            if(viewModel.episodes.size >= 20) {
                add_episode_bottom_unselect.visibility = View.VISIBLE;
            } else {
                add_episode_bottom_unselect.visibility = View.GONE
            }
            updateSelectedCount(viewModel.episodes)
            viewModel.dismissAction?.invoke()
        }

        // Hot keywords are shown only in mode 0 and are appended to the adapter; otherwise the
        // section stays hidden.
        viewModel.loadHotKeyword{
            if(it != null && it.hotKeywords?.isEmpty() != true && viewModel.searchMode == 0) {
                search_hot_layout.visibility = View.VISIBLE
                rv_hot.visibility = View.VISIBLE
                hotAdapter.addData(it.hotKeywords)
            } else {
                search_hot_layout.visibility = View.GONE
                rv_hot.visibility = View.GONE
            }
        }
    }

    /**
     * viewModel.finished hides the waiting panel once and is then reset. A page view is logged on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        if(viewModel.finished) {
            ll_wait_search.visibility = View.GONE;
            viewModel.finished = false;
        }
        QsAppLogWrapper.onPageView("搜索")
    }



}
