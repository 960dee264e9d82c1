/*
 * Shows the room's background-music list and lets the user reorder it by long-press drag, keeping
 * it in step with RoomManager's list subject. initView wires the RecyclerView from the binding set
 * in setupView, then calls bindContentView, which subscribes to the subject and installs the drag
 * listener. A drag that changes the last item makes that item the current background music, plays
 * it and publishes the reordered list, which comes back through the subscription into the adapter.
 * Visibility hints turn nested scrolling on or off and hand the list to the activity-shared
 * MusicViewModel.
 */
package com.lormetia.soda.ui.live.music

import android.graphics.Color
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMusicHistoryListLayoutBinding
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.utils.KeyboardUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Collections

class RoomDetailMusicHistoryListFragment : BaseListFragment<MusicViewModel, RoomBgm, RoomDetailMusicHistoryListAdapter>() {
    /**
     * Set only in setupView and null before that, so every use goes through a null-safe call.
     */
    var binding: RoomDetailMusicHistoryListLayoutBinding? = null
        private set
    private var bgmListDisposable: Disposable? = null
    /**
     * Scoped to the activity, so this fragment and the search fragment share one MusicViewModel
     * instance.
     */
    val musicViewModel: MusicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MusicViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.room_detail_music_history_list_layout
    }

    override fun initView(view: View) {
        // If setupView has not bound the view yet, recyclerView stays null and no adapter or
        // layout manager is attached.
        recyclerView = binding?.historyList
        if (recyclerView != null) {
            createLayoutManager()
            // Nested scrolling starts off and is turned on only by setRecyclerScrollEnabled when
            // the page becomes visible.
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView!!.adapter = adapter
            recyclerView!!.layoutManager = layoutManager
        }
        bindContentView(view)
    }

    override fun createAdapter(): RoomDetailMusicHistoryListAdapter {
        return RoomDetailMusicHistoryListAdapter(requireContext())
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun initData() {

    }

    override fun bindContentView(view: View) {
        // Every list published by RoomManager replaces the adapter data on the AndroidSchedulers.mainThread() scheduler;
        // the subscription is disposed when the fragment is destroyed.
        bgmListDisposable?.dispose()
        bgmListDisposable = RoomManager.getBgmListSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.setData(it)
                showEmptyView(it.isEmpty())
            }
        // Shows the empty state until the subscription delivers a non-empty list.
        showEmptyView(true)
        binding?.let {
            it.historyList.isLongPressDragEnabled = true
            it.historyList.setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {

                }

                // Moves the dragged item step by step; a changed last item becomes the playing background music.
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                    // A null holder counts as position 0.
                    val fromPosition = srcHolder?.adapterPosition ?: 0
                    val toPosition = targetHolder?.adapterPosition ?: 0
                    if (fromPosition == toPosition){
                        return true
                    }
                    // Adjacent swaps move one item and shift every item in between by one, instead
                    // of exchanging only the two ends. For example, moving A from 0 to 3 in
                    // [A,B,C,D] swaps (0,1), (1,2) and (2,3), which gives [B,C,D,A].
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(adapter.items, i, i + 1)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(adapter.items, i, i - 1)
                        }
                    }
                    // The last item decides the current background music. If it is unchanged, only
                    // the move is reported to the adapter.
                    val first = adapter.items.last()
                    if (first != RoomManager.getCurrentBgm()){
                        RoomManager.setCurrentBgm(first)
                        first?.let { bgm ->
                            RoomManager.playBgm(bgm)
                            // Publishes a copy of the new order, so this fragment's own subscriber
                            // calls setData with it and the search fragment redraws its rows.
                            RoomManager.getBgmListSubject().accept(ArrayList(adapter.items.toList()))
                        }
                    }
                    // Runs after the swaps, so the move animation matches data that has already
                    // been reordered.
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
            })
        }
    }

    override fun onDestroy() {
        // The subscription is dropped before super.onDestroy, so no emission reaches the adapter
        // after destruction.
        bgmListDisposable?.dispose()
        bgmListDisposable = null
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    fun setRecyclerScrollEnabled(enable: Boolean) {
        recyclerView?.isNestedScrollingEnabled = enable
        // requestLayout makes the changed nested-scrolling flag take effect on the next layout
        // pass.
        recyclerView?.requestLayout()
    }

    fun showEmptyView(isEmpty: Boolean) {
        binding?.run {
            // The text, icon and transparent background are set again on every call, whether the
            // view is shown or hidden.
            emptyLayout.setShown(isEmpty)
            emptyLayout.showState("空空如也", null, R.drawable.vector_drawable_empty)
            emptyLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing while no activity is attached. The delayed keyboard hide checks the
        // activity again after 400 ms, because the fragment may have been detached by then.
        activity?.let {
            binding?.root?.postDelayed({
                activity?.let { act -> KeyboardUtils.hideSoftInput(act) }
            },400)
            if (activity != null && isVisibleToUser) {
                binding?.historyList?.let { list -> musicViewModel.setScrollView(list) }
            }
            // Nested scrolling follows visibility, so only the visible page scrolls along with its
            // container.
            setRecyclerScrollEnabled(isVisibleToUser)
        }
    }
}
