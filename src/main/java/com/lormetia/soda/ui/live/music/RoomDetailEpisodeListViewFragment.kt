/*
 * Shows an episode list that starts as the current audio play list and switches to episode search
 * results whenever the shared MusicViewModel holds non-empty message text. initView observes that
 * text. A change that arrives while the page is hidden only sets a pending flag, and
 * setUserVisibleHint runs the refresh once the page becomes visible. Load-more is enabled only
 * while search text exists. Visibility also decides which refresh layout the shared view model
 * receives as its scroll view, and whether nested scrolling is on.
 */
package com.lormetia.soda.ui.live.music

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMusicSearchEpisodeListLayoutBinding
import com.lormetia.soda.ui.audio.QSAudioManager
import com.scwang.smartrefresh.layout.api.RefreshLayout

class RoomDetailEpisodeListViewFragment : BaseListFragment<MusicSearchEpisodeViewModel,RoomBgm,RoomDetailMusicSearchListAdapter>(){
    private var binding : RoomDetailMusicSearchEpisodeListLayoutBinding?=null
    /**
     * Scoped to the activity, so every page in the same activity shares one instance and its
     * message text; the lazy getter calls requireActivity, which throws if the fragment is
     * detached.
     */
    val musicViewModel : MusicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MusicViewModel::class.java)
    }
    /**
     * Mapped once when the fragment is constructed, so this is a snapshot of
     * QSAudioManager.playList. Each entry wraps a play-list item's episode as an EPISODE-type
     * RoomBgm, and the list is shown whenever the search text is empty.
     */
    private var episodes : List<RoomBgm> =  QSAudioManager.playList.map {
        RoomBgm(RoomBgmType.ROOM_BGM_TYPE_EPISODE,null,it.episode)
    }
    private var isUserVisible: Boolean = false        // Fragment 是否对用户可见（被滑到前台）
    private var needsRefresh: Boolean = false      // 不可见时搜索内容有变化，可见时需补偿刷新

    override fun createAdapter(): RoomDetailMusicSearchListAdapter = RoomDetailMusicSearchListAdapter(requireContext())

    override fun getLayoutId(): Int =
        R.layout.room_detail_music_search_episode_list_layout

    override fun initData() {
        adapter.setItems(episodes)
    }
    override fun initView(view: View) {
        // binding is filled in setupView; if it is still null here, both fields stay null and the
        // list and refresh setup below is skipped.
        refreshLayout = binding?.refreshLayout
        recyclerView = binding?.episodeList
        if (recyclerView != null){
            createLayoutManager()
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView?.setNestedScrollingEnabled(false)
        }
        if (refreshLayout != null){
            refreshLayout!!.setOnRefreshListener(this)
            refreshLayout!!.setOnLoadMoreListener(this)
            // Pull-to-refresh stays off for good. Load-more starts off and is switched later by
            // refreshSearchResults and setUserVisibleHint, depending on the search text.
            refreshLayout!!.setEnableRefresh(false)
            refreshLayout!!.setEnableLoadMore(false)
        }

        // Visible page: refresh now. Hidden page: only mark a pending refresh, which
        // setUserVisibleHint runs when the page is shown.
        musicViewModel.messageLiveData.observe(this) {
            // it 为最新的文字内容
            if (isUserVisible()){
                refreshSearchResults()
            }else{
                setPendingRefresh(true)
            }
        }
        bindContentView(view)
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }
    fun isUserVisible(): Boolean {
        return isUserVisible
    }
    fun refreshSearchResults() {
        // Null and "" are treated alike: either shows the play-list snapshot again and turns
        // load-more off.
        if (!musicViewModel.messageLiveData.value.isNullOrEmpty()){
            refreshLayout?.setEnableLoadMore(true)
            // true asks for a fresh search, while onLoadMore sends the same text with false.
            viewModel.searchEpisode(musicViewModel.messageLiveData.value?.toString(),true)
        }else{
            refreshLayout?.setEnableLoadMore(false)
            adapter.setItems(episodes)
        }
    }
    override fun bindContentView(view: View) {}
    fun setRecyclerScrollEnabled(enabled: Boolean) {
        // Toggles nested scrolling on the refresh layout, not on the RecyclerView, then re-lays it
        // out so the change takes effect.
        this.refreshLayout?.setNestedScrollingEnabled(enabled)
        (refreshLayout as View?)?.requestLayout()
    }
    fun setPendingRefresh (pendingRefresh:Boolean){
        this.needsRefresh = pendingRefresh
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.searchEpisode(musicViewModel.messageLiveData.value?.toString(),false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isUserVisible = isVisibleToUser
        // Example: the text changes while hidden, so needsRefresh becomes true. On becoming
        // visible the flag is cleared first and one refresh runs. Otherwise load-more is allowed
        // only when the page is visible, attached, and has non-empty text. Because of the
        // short-circuit, musicViewModel is never touched when activity is null.
        if (isUserVisible && needsRefresh) {
            needsRefresh = false
            refreshSearchResults()
        }else{
            refreshLayout?.setEnableLoadMore(isUserVisible && activity != null && !musicViewModel.messageLiveData.value.isNullOrEmpty())
        }
        // The guard keeps the lazy musicViewModel from calling requireActivity while detached.
        if (activity != null) {
            if (isVisibleToUser) {
                musicViewModel.setScrollView(refreshLayout)
            }
        }
        setRecyclerScrollEnabled(isVisibleToUser)
    }
}
