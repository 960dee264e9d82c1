/*
 * Shows fixed episodes loaded through its view model, with load-more on from the start. initView
 * wires up the list and refresh layout, subscribes to RoomManager's background-music subject so
 * rows redraw on each emission, and starts the first load; onDestroy disposes that subscription.
 * When the page becomes visible, it requests autoRefresh, hands its RecyclerView to the shared
 * MusicViewModel as scroll view, and enables nested scrolling; hiding the page disables nested
 * scrolling.
 */
package com.lormetia.soda.ui.live.music

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMusicHotEpisodeListLayoutBinding
import com.lormetia.soda.manager.RoomManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class RoomDetailHotMusicEpisodeListFragment : BaseListFragment<MusicHostEpisodeViewModel,RoomBgm,RoomDetailMusicSearchListAdapter>() {
    private var binding : RoomDetailMusicHotEpisodeListLayoutBinding?=null
    val musicViewModel : MusicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MusicViewModel::class.java)
    }
    private var userVisible :Boolean=false
    private var bgmListDisposable: Disposable? = null
    override fun createAdapter(): RoomDetailMusicSearchListAdapter = RoomDetailMusicSearchListAdapter(requireContext())

    override fun getLayoutId(): Int =
        R.layout.room_detail_music_hot_episode_list_layout

    /**
     * Left empty because the first load needs refreshLayout, which only exists after initView
     * assigns it.
     */
    override fun initData() {

    }

    /**
     * Must run after initView sets refreshLayout; before that the safe call does nothing and only
     * the load is started.
     */
    fun loadInitialData() {
        refreshLayout?.setEnableLoadMore(true)
        viewModel.loadFixedEpisodes(true)
    }

    fun setRecyclerScrollEnabled(enabled: Boolean) {
        userVisible = enabled
        recyclerView?.setNestedScrollingEnabled(enabled)
        recyclerView?.requestLayout()

    }
    override fun initView(view: View) {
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
            refreshLayout!!.setEnableRefresh(false)
            // Unlike the search page, load-more is on from the start and is never switched off in
            // this fragment.
            refreshLayout!!.setEnableLoadMore(true)
        }
        // The outer layout's nested scrolling stays off; only the RecyclerView's flag follows
        // visibility.
        refreshLayout?.setNestedScrollingEnabled(false)
        // Only triggers a redraw so rows can re-read state tied to the room's background-music
        // list; the subscription is disposed when the fragment is destroyed.
        bgmListDisposable?.dispose()
        // Any earlier subscription is disposed first, so a repeated initView leaves only one.
        // observeOn moves notifyDataSetChanged onto the main thread, where adapter changes must
        // happen.
        bgmListDisposable = RoomManager.getBgmListSubject().observeOn(AndroidSchedulers.mainThread()).subscribe {
            adapter.notifyDataSetChanged()
        }
        loadInitialData()
        bindContentView(view)
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun bindContentView(view: View) {

    }

    override fun onDestroy() {
        // Nulling the field after dispose makes a repeated call a no-op.
        bgmListDisposable?.dispose()
        bgmListDisposable = null
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadFixedEpisodes(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        if (isVisibleToUser){
            refreshLayout?.autoRefresh()
        }
        // Guards the lazy musicViewModel, whose getter calls requireActivity.
        if (activity != null) {
            if (isVisibleToUser) {
                musicViewModel.setScrollView(recyclerView)
            }
        }
        setRecyclerScrollEnabled(isVisibleToUser)
    }
}
