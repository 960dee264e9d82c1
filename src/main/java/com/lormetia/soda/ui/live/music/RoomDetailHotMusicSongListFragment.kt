/*
 * Shows default songs loaded once through its view model, with pull-to-refresh and load-more both
 * off. initView wires the list, subscribes to RoomManager's background-music subject so rows
 * redraw on each emission, and starts the load; onDestroy disposes the subscription. A visibility
 * change toggles nested scrolling on the RecyclerView and, while attached, hands the RecyclerView
 * to the shared MusicViewModel. A title text is shown only while the base class reports empty
 * data.
 */
package com.lormetia.soda.ui.live.music

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMusicHotListViewLayoutBinding
import com.lormetia.soda.manager.RoomManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class RoomDetailHotMusicSongListFragment : BaseListFragment<MusicHostViewModel,RoomBgm,RoomDetailMusicSearchListAdapter>(){
    private var binding : RoomDetailMusicHotListViewLayoutBinding?=null
    private var userVisible :Boolean=false
    private var bgmListDisposable: Disposable? = null
    val musicViewModel : MusicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MusicViewModel::class.java)
    }
    override fun createAdapter(): RoomDetailMusicSearchListAdapter = RoomDetailMusicSearchListAdapter(requireContext())
    override fun getLayoutId(): Int =
        R.layout.room_detail_music_hot_list_view_layout

    override fun initData() {

    }
    /**
     * Load-more is turned off because the defaults come from a single loadDefaultSongs call;
     * onLoadMore is empty here.
     */
    fun loadInitialData() {
        refreshLayout?.setEnableLoadMore(false)
        viewModel.loadDefaultSongs()
    }

    fun setRecyclerScrollEnabled(enabled: Boolean) {
        userVisible=enabled
        recyclerView?.setNestedScrollingEnabled(enabled)
        recyclerView?.requestLayout()
    }

    override fun initView(view: View) {
        refreshLayout = binding?.refreshLayout
        recyclerView = binding?.hotList
        if (recyclerView != null){
            createLayoutManager()
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.setLayoutManager(layoutManager)
        }
        if (refreshLayout != null){
            refreshLayout!!.setOnRefreshListener(this)
            refreshLayout!!.setOnLoadMoreListener(this)
            refreshLayout!!.setEnableRefresh(false)
            refreshLayout!!.setEnableLoadMore(false)
        }
        refreshLayout?.setNestedScrollingEnabled(false)
        // Redraws rows whenever the room's background-music list emits; the subscription is
        // disposed when the fragment is destroyed.
        bgmListDisposable?.dispose()
        // Any earlier subscription is disposed first; observeOn keeps notifyDataSetChanged on the
        // main thread.
        bgmListDisposable = RoomManager.getBgmListSubject().observeOn(AndroidSchedulers.mainThread()).subscribe {
            adapter.notifyDataSetChanged()
        }
        loadInitialData()
        bindContentView(view)
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, and nulled so a second call does nothing.
        bgmListDisposable?.dispose()
        bgmListDisposable = null
        super.onDestroy()
    }

    override fun bindContentView(view: View) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        if (isVisibleToUser){
            refreshLayout?.autoRefresh()
        }
        if (activity != null) {
            // Runs for both hide and show while attached, so the latest hint call decides which
            // list the shared view model holds.
            musicViewModel.setScrollView(recyclerView)
        }
        setRecyclerScrollEnabled(isVisibleToUser)
    }

    override fun showDataEmptyView(bo: Boolean) {
        // The base behaviour runs first; bo true makes the title visible and false removes it from
        // layout.
        super.showDataEmptyView(bo)
        if (bo){
            binding?.titleText?.visibility = View.VISIBLE
        }else{
            binding?.titleText?.visibility = View.GONE
        }
    }
}
