/*
 * Runs the "all" tab of a search screen, showing one search's results in five sections: programs,
 * episodes, users, play lists and recommendations. A keyword posted to the activity-scoped
 * SearchViewModel clears every section, and search() then starts two fetches on
 * SearchAllViewModel, or defers them until the tab is visible. Results come back through two
 * LiveData streams: liveData fills the four typed sections, and resultLiveData fills
 * recommendations and prunes the typed sections. Event-bus observers keep rows in step with user,
 * subscription and play-list changes. initView reads the lateinit parentViewModel, so
 * onViewModelReady must run before it.
 */
package com.lormetia.soda.ui.search

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.search.adapter.SearchAdapter
import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.ui.search.viewModel.SearchAllViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Each of the five sections has its own SearchAdapter and RecyclerView, and OnRefreshListener lets
 * pull-to-refresh clear every section and search again.
 */
class AllFragment : BaseFragment<SearchAllViewModel>(), OnRefreshListener {
    override fun getLayoutId(): Int = R.layout.fragment_search_all

    /**
     * Taken from the host activity's ViewModelStore, so it outlives this fragment's view and
     * supplies the keyword and currentThinkBean; any read before onViewModelReady throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentViewModel: SearchViewModel
    override fun onViewModelReady() {
        super.onViewModelReady()
        // The cast throws ClassCastException if the attached context is not an AppCompatActivity.
        parentViewModel = ViewModelProvider(getAttachedContext() as AppCompatActivity).get(SearchViewModel::class.java)
    }

    override fun initView(view: View) {
        // Without an activity nothing below is wired, so no observers or click listeners exist.
        val activity: FragmentActivity = activity ?: return
        val refreshView = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshView?.setOnRefreshListener(this)
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            // Appends rather than replaces, so the keyword observer or onRefresh must have cleared
            // recommendAdapter beforehand.
            updateRecommendList(it)
            // The recommended rows are kept out of the sections that the plain results filled
            // first, as the liveData observer does when it answers second; the update methods
            // append, so each section is emptied and handed what is left.
            val (program, episode, user, playList) = listOf(programAdapter, episodeAdapter, userAdapter, playListAdapter)
                .map { adapter -> adapter.items.filter { all -> all !in viewModel.resultList }.toMutableList().also { adapter.replaceItems(null) } }
            // Example: program holds [a, b] and resultList holds [b]; the filter copies [a], the
            // adapter is cleared, and updateProgramList([a]) re-adds it. A section whose rows are
            // all in resultList gets an empty list and is hidden.
            updateProgramList(program)
            updateEpisodeList(episode)
            updateUserList(user)
            updatePlayListList(playList)
            updateEmptyState()
        }

        // Stops the refresh spinner first, so it ends even when the result is empty.
        viewModel.liveData.observe(viewLifecycleOwner) {
            this@AllFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            // On a null or empty result the sections keep whatever they already hold; only the
            // empty view is recalculated.
            if (it == null || it.isEmpty()) {
                updateEmptyState()
            } else {
                // Copied because remove needs a mutable list, which also leaves the emitted list
                // untouched.
                val new = it.toMutableList()
                // Drop entries that resultList already holds
                viewModel.resultList.forEach { all ->
                    new.remove(all)
                }
                // A null searchType counts as 0, so untyped rows fall out of every section.
                // Example: values 2, 4, 4 give one program row and two user rows, and the
                // play-list section is hidden.
                updateProgramList(new.filter { all -> (all?.searchType?.value ?: 0) == 2 }.toMutableList())
                // Episode and contribution rows share one section and are matched by enum
                // constant, not by value.
                updateEpisodeList(new.filter { all -> all?.searchType == SearchType.SEARCH_TYPE_EPISODE || all?.searchType == SearchType.SEARCH_TYPE_CONTRIBUTION }.toMutableList())
                updateUserList(new.filter { all -> (all?.searchType?.value ?: 0) == 4 }.toMutableList())
                updatePlayListList(new.filter { all -> (all?.searchType?.value ?: 0) == 8 }.toMutableList())
                updateEmptyState()
            }
        }
        // Each header posts its tab index (1 podcasts, 2 episodes, 3 play lists, 4 users) to the
        // shared "search_select_tab" bus; postValue delivers it later on the main thread.
        view.findViewById<RelativeLayout>(R.id.all_podcast_layout).setOnClickListener {
            LiveDataBus.get().with("search_select_tab").postValue(1)
        }

        view.findViewById<RelativeLayout>(R.id.all_episode_layout).setOnClickListener {
            LiveDataBus.get().with("search_select_tab").postValue(2)
        }

        view.findViewById<RelativeLayout>(R.id.all_play_list_layout).setOnClickListener {
            LiveDataBus.get().with("search_select_tab").postValue(3)
        }

        view.findViewById<RelativeLayout>(R.id.all_user_layout).setOnClickListener {
            LiveDataBus.get().with("search_select_tab").postValue(4)
        }
        // Only pull-to-refresh is enabled; there is no paging.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        // Owned by the activity, not the view lifecycle, so this observer also gets the current
        // keyword once it becomes active; a blank keyword leaves the old results on screen.
        parentViewModel.keywordLiveData?.observe(activity) {
            if (it?.trim().isNullOrEmpty()) return@observe
            programAdapter.replaceItems(null)
            episodeAdapter.replaceItems(null)
            playListAdapter.items.clear()
            playListAdapter.notifyDataSetChanged()
            userAdapter.items.clear()
            userAdapter.notifyDataSetChanged()
            recommendAdapter.replaceItems(null)
            // Every section header is hidden, so stale sections stay out of sight until the new
            // results set their visibility again.
            this@AllFragment.view?.findViewById<LinearLayout>(R.id.ll_recommend)?.visibility = View.GONE
            this@AllFragment.view?.findViewById<LinearLayout>(R.id.ll_play_list)?.visibility = View.GONE
            this@AllFragment.view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
            this@AllFragment.view?.findViewById<LinearLayout>(R.id.ll_single)?.visibility = View.GONE
            this@AllFragment.view?.findViewById<LinearLayout>(R.id.ll_program)?.visibility = View.GONE
            // While hidden the search is only flagged; setUserVisibleHint runs it once the tab is
            // shown.
            if (userVisible) {
                search()
            } else {
                needRefresh = true
            }
        }
        // Each RecyclerView needs its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews. The first access here builds the lazy adapters.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = programAdapter
        view.findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView2).adapter = episodeAdapter
        view.findViewById<RecyclerView>(R.id.search_user_recyclerView).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.search_user_recyclerView).adapter = userAdapter
        view.findViewById<RecyclerView>(R.id.search_play_list_recyclerView).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.search_play_list_recyclerView).adapter =
            playListAdapter
        view.findViewById<RecyclerView>(R.id.recommend_recyclerView).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recommend_recyclerView).adapter = recommendAdapter
        // Replaces the nested user on every row with the same user_id. TextUtils.equals treats two
        // nulls as equal, so rows without an id match an update without one.
        LiveDataBus.get().with("UPDATE_USER", User::class.java)
            .observe(requireActivity()) {
                for (i in (0..userAdapter.items.size - 1)) {
                    if (TextUtils.equals(userAdapter.items[i]?.data?.user?.user_id, it.user_id)) {
                        userAdapter.items[i]?.data?.user = it
                        userAdapter.notifyItemChanged(i)
                    }
                }
            }
        // Matches by Podcast equality, which covers recommendation and program rows and each
        // episode's podcast_summary, and then merges the subscription state into the row's own
        // object.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(activity) {
                recommendAdapter.items.forEach { all ->
                    if (all?.data?.podcast == it) {
                        all?.data?.podcast?.updateSubscribe(it)
                        recommendAdapter.notifyDataSetChanged()
                    }
                }
                programAdapter.items.forEach { all ->
                    if (all?.data?.podcast == it) {
                        all?.data?.podcast?.updateSubscribe(it)
                        programAdapter.notifyDataSetChanged()
                    }
                }
                episodeAdapter.items.forEach { all ->
                    if (all?.data?.episode?.podcast_summary == it) {
                        all?.data?.episode?.podcast_summary?.updateSubscribe(it)
                        episodeAdapter.notifyDataSetChanged()
                    }
                }
            }
        // Copies is_collected from the event into the matching play-list rows of the
        // recommendation and play-list sections.
        LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL", DiscoverBean::class.java)
            .observe(activity) {
                recommendAdapter.items.forEach { bean ->
                    if (bean?.data?.playlist == it) {
                        bean?.data?.playlist?.is_collected = it.is_collected
                        recommendAdapter.notifyDataSetChanged()
                    }
                }
                playListAdapter.items.forEach { bean ->
                    if (bean?.data?.playlist == it) {
                        bean?.data?.playlist?.is_collected = it.is_collected
                        playListAdapter.notifyDataSetChanged()
                    }
                }
            }
    }

    /**
     * Nothing loads here; the first search starts from the keyword observer or setUserVisibleHint.
     */
    override fun initData() {
    }

    /**
     * Counts as empty only when all five adapters are empty.
     */
    fun updateEmptyState() {
        val empty = programAdapter.items.isEmpty()
                && episodeAdapter.items.isEmpty()
                && userAdapter.items.isEmpty()
                && recommendAdapter.items.isEmpty()
                && playListAdapter.items.isEmpty()
        showDataEmptyView(empty)
    }

    /**
     * Appends, so the caller must clear beforehand. Unlike the other update methods, it also
     * recalculates the empty state.
     */
    fun updateEpisodeList(episode: MutableList<SearchBean?>) {
        if (episode.isNotEmpty()) {
            episodeAdapter.addItems(episode)
            view?.findViewById<LinearLayout>(R.id.ll_single)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_single)?.visibility = View.GONE

        }
        updateEmptyState()
    }

    fun updatePlayListList(userList: MutableList<SearchBean?>) {
        if (userList.isNotEmpty()) {
            playListAdapter.addItems(userList)
            view?.findViewById<LinearLayout>(R.id.ll_play_list)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_play_list)?.visibility = View.GONE

        }
    }

    fun updateProgramList(podcasts: MutableList<SearchBean?>) {
        if (podcasts.isNotEmpty()) {
            programAdapter.addItems(podcasts)
            view?.findViewById<LinearLayout>(R.id.ll_program)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_program)?.visibility = View.GONE
        }
    }

    /**
     * userVisible mirrors the last visibility hint. needRefresh is set when a keyword arrives
     * while hidden and cleared by search().
     */
    var userVisible: Boolean = false
    var needRefresh = false

    /**
     * Logs a page view each time the tab becomes visible, then runs any deferred search.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (userVisible) {
            QsAppLogWrapper.onPageView("搜索 - 全部")
        }
        if (userVisible && needRefresh) {
            search()
        }
    }

    /**
     * requireView throws if the view is gone, so this may be called only while the view exists.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        val refreshView = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshView?.finishRefresh()
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).visibility =
            if (isEmpty) View.VISIBLE else View.GONE

        // A plain word parses with no scheme, so its host is null and the no-result message is
        // shown; the other message appears only when a host is present and differs from the "NOT
        // CACHED" literal.
        val uri = Uri.parse(parentViewModel.keywordLiveData.value ?: "")
        // A keyword with a real host is a link that the backend is still crawling
        if (uri.host == "NOT CACHED" || uri.host == null) {
            requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
                "",
                getString(R.string.no_result),
                R.drawable.empty_search
            )
        } else {
            requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
                "",
                "后台正在爬取中，先去逛逛发现页",
                R.drawable.empty_search
            )
        }
    }

    /**
     * Shows an error text and image derived from the Throwable. Retrying calls only fetchAll with
     * the keyword, without rawQuery, metricsId or fetchAllAndStore.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setShown(true)
        val refreshView = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshView?.finishRefresh()
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
            context?.getString(R.string.empty_no_network),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),
            View.OnClickListener {
                viewModel.fetchAll(parentViewModel.keywordLiveData?.value)
            }
        )
    }

    /**
     * Accepts null, and treats null the same as an empty list by hiding the section.
     */
    fun updateRecommendList(list: List<SearchBean?>?) {
        if (list?.isNotEmpty() == true) {
            recommendAdapter.addItems(list)
            view?.findViewById<LinearLayout>(R.id.ll_recommend)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_recommend)?.visibility = View.GONE
        }
    }

    fun updateUserList(userList: MutableList<SearchBean?>) {
        if (userList.isNotEmpty()) {
            userAdapter.addItems(userList)
            view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.GONE
        }
    }

    /**
     * trim never returns null, so only a null keyword stops the search; a blank one passes.
     */
    fun search() {
        parentViewModel.keywordLiveData.value?.trim() ?: return
        // Both requests get the same keyword, and a missing currentThinkBean becomes empty
        // strings. Their results arrive through the two observers in initView.
        viewModel.fetchAll(
            parentViewModel.keywordLiveData.value,
            parentViewModel.currentThinkBean?.rawQuery ?: "",
            parentViewModel.currentThinkBean?.metricsId ?: ""
        )
        viewModel.fetchAllAndStore(
            parentViewModel.keywordLiveData.value,
            parentViewModel.currentThinkBean?.rawQuery ?: "",
            parentViewModel.currentThinkBean?.metricsId ?: ""
        )
        needRefresh = false
    }

    /**
     * Each adapter is created on first access with requireContext, so it must first be touched
     * while the fragment is attached.
     */
    private val programAdapter: SearchAdapter by lazy {
        SearchAdapter(requireContext())
    }
    private val episodeAdapter: SearchAdapter by lazy {
        SearchAdapter(requireContext())
    }
    private val userAdapter: SearchAdapter by lazy {
        SearchAdapter(requireContext())
    }
    private val recommendAdapter: SearchAdapter by lazy {
        SearchAdapter(requireContext())
    }
    private val playListAdapter: SearchAdapter by lazy {
        SearchAdapter(requireContext())
    }

    /**
     * Section visibility is not reset here; the update methods set it again when the new results
     * arrive.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        programAdapter.replaceItems(null)
        episodeAdapter.replaceItems(null)
        userAdapter.replaceItems(null)
        playListAdapter.replaceItems(null)
        recommendAdapter.replaceItems(null)
        search()
    }

}
