/*
 * Shows song search results for the text held in the shared MusicViewModel's messageLiveData,
 * loading pages through MusicSearchViewModel.searchSong. A change of that text searches at once if
 * the page is visible; otherwise it sets pendingRefresh, and setUserVisibleHint runs the search
 * when the page becomes visible. Pull-to-refresh and load-more start disabled, and refreshSearch
 * enables load-more once there is text to search. Rows redraw whenever RoomManager publishes a new
 * room music list. Turning refresh off appends a placeholder row.
 */
package com.lormetia.soda.ui.live.music

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMusicListViewLayoutBinding
import com.lormetia.soda.manager.RoomManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class RoomDetailMusicListViewFragment : BaseListFragment<MusicSearchViewModel, RoomBgm, RoomDetailMusicSearchListAdapter>() {
    private var binding: RoomDetailMusicListViewLayoutBinding? = null
    /**
     * Holds the last visibility hint and decides whether a text change searches now or is
     * deferred.
     */
    var isUserVisible = false
        private set
    private var pendingRefresh = false
    private var bgmListDisposable: Disposable? = null

    val musicViewModel: MusicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MusicViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.room_detail_music_list_view_layout
    }

    override fun initView(view: View) {
        // Both views come from the binding, so they stay null if setupView has not bound the view.
        refreshLayout = binding?.refreshLayout
        recyclerView = binding?.musicList
        if (recyclerView != null) {
            createLayoutManager()
            recyclerView!!.adapter = adapter
            recyclerView!!.layoutManager = layoutManager
            recyclerView?.isNestedScrollingEnabled = false
        }
        if (refreshLayout != null) {
            refreshLayout!!.setOnRefreshListener(this)
            refreshLayout!!.setOnLoadMoreListener(this)
            // Both gestures stay off until refreshSearch enables load-more for a non-empty search.
            refreshLayout!!.setEnableRefresh(false)
            refreshLayout!!.setEnableLoadMore(false)
            refreshLayout?.isNestedScrollingEnabled = false
        }
        // Bound to this fragment's lifecycle. While the page is hidden, any change sets the
        // pending flag, even an empty one. The later refreshSearch checks again for empty text.
        musicViewModel.messageLiveData.observe(this, Observer {
            if (isUserVisible) {
                if (!it.isNullOrEmpty()) {
                    refreshSearch()
                }
            } else {
                setPendingRefresh(true)
            }
        })
        // Redraws rows whenever the room's music list changes, since the search rows depend on it;
        // the subscription is disposed when the fragment is destroyed.
        bgmListDisposable?.dispose()
        bgmListDisposable = RoomManager.getBgmListSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.notifyDataSetChanged()
            }
        bindContentView(view)
    }

    override fun createAdapter(): RoomDetailMusicSearchListAdapter {
        return RoomDetailMusicSearchListAdapter(requireContext())
    }

    override fun onDestroy() {
        bgmListDisposable?.dispose()
        bgmListDisposable = null
        super.onDestroy()
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun initData() {

    }

    override fun bindContentView(view: View) {

    }

    fun refreshSearch() {
        // Null or empty text is ignored, and the load-more setting is left as it was.
        if (musicViewModel.messageLiveData.value.isNullOrEmpty().not()) {
            refreshLayout?.setEnableLoadMore(true)
            // A fresh search passes true, while onLoadMore passes false with the same text.
            viewModel.searchSong(musicViewModel.messageLiveData.value?.toString(), true)
        }
    }

    fun setRefreshScrollEnabled(enable: Boolean) {
        refreshLayout?.isNestedScrollingEnabled = enable
        refreshLayout?.requestLayout()
    }

    fun setPendingRefresh(isPending: Boolean) {
        pendingRefresh = isPending
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshSearch()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Unlike refreshSearch, this does not check for empty text before calling searchSong.
        viewModel.searchSong(musicViewModel.messageLiveData.value?.toString(), false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is updated before the pending check, so a deferred search runs on the same call
        // that makes the page visible. The pending flag is cleared before searching.
        this.isUserVisible = isVisibleToUser
        if (isUserVisible && pendingRefresh){
            pendingRefresh = false
            refreshSearch()
        }
        if (activity != null && isVisibleToUser) {
            // The refresh layout, not the list itself, is registered as this page's scroll view.
            musicViewModel.setScrollView(refreshLayout)
        }
        setRefreshScrollEnabled(isVisibleToUser)
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        if (isEmpty) {
            // countText is shown only while the result list is empty.
            binding?.countText?.visibility = View.VISIBLE
        } else {
            binding?.countText?.visibility = View.GONE
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        super.setRefreshEnabled(enabled)
        if (!enabled){
            // Appends a row of type ROOM_BGM_TYPE_UNSPECIFIED as a placeholder. Each call with
            // false adds another one.
            adapter.addData(listOf(RoomBgm(RoomBgmType.ROOM_BGM_TYPE_UNSPECIFIED)))
        }
    }
}
