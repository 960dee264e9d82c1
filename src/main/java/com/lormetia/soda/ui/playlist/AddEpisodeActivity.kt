/*
 * Lets the user pick episodes from a paged list and reorder the picks in a horizontal bottom
 * strip, then hands the selection back to the screen that opened it. The selection moves between
 * screens as JSON in SpCache under CREATE_PLAY_LIST_EPISODE. It is written before SearchActivity
 * opens and on finish, and read back both in initData and when the search returns. Two callbacks
 * keep the main adapter's selectedEpisodes and bottomAdapter in step: a change on either side
 * redraws the other and refreshes the bottom bar's count and MotionLayout state.
 */
package com.lormetia.soda.ui.playlist

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.playlist.adapter.PlayListAddEpisodeAdapter
import com.lormetia.soda.ui.playlist.adapter.PlayListAddEpisodeBottomAdapter
import com.lormetia.soda.ui.playlist.viewmodel.AddEpisodeViewModel
import com.lormetia.soda.ui.search.SearchActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import java.util.Collections

/**
 * recyclerView, refreshLayout, adapter and viewModel are used here but not declared here, so they
 * come from BaseListActivity.
 */
class AddEpisodeActivity :
    BaseListActivity<AddEpisodeViewModel, Episode, PlayListAddEpisodeAdapter>() {
    override fun createAdapter(): PlayListAddEpisodeAdapter = PlayListAddEpisodeAdapter(this)

    /**
     * Assigned later in loadData than the click listener that uses it; the null-safe call means a
     * launch attempted while it is still null does nothing.
     */
    var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * Backs the horizontal strip of chosen episodes; its data list is what drag reordering swaps
     * and what updateBottomBar receives from the selection callbacks.
     */
    val bottomAdapter = PlayListAddEpisodeBottomAdapter(this)

    override fun loadData() {
        findViewById<ImageView>(R.id.back_image).background =
            ContextCompat.getDrawable(this, 2131231136)
        findViewById<TextView>(R.id.title_tv).text = "添加单集到播单"
        findViewById<ConstraintLayout>(R.id.header_layout).setBackgroundColor(resources.getColor(2131099826))
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(this, 4f)))
        findViewById<LinearLayout>(R.id.search_et_layout).setOnClickListener {
            // Stores the current picks before opening search, since the search screen's changes
            // come back only through this cache key, not through the result Intent.
            SpCache.put("CREATE_PLAY_LIST_EPISODE", GsonUtils.getGson().toJson(adapter!!.selectedEpisodes))
            Intent(this, SearchActivity::class.java).apply {
                this.putExtra("search_scene_type", 2)
                // The shared element named "search" animates the search bar into the next screen.
                launcher?.launch(
                    this, ActivityOptionsCompat
                        .makeSceneTransitionAnimation(
                            this@AddEpisodeActivity,
                            findViewById(R.id.search_et_layout),
                            "search",
                        )
                )
            }
        }
        // The callback ignores both resultCode and data and just re-reads the cache, so even a
        // cancelled search re-applies whatever was last stored there.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val list = GsonUtils.getGson()
                    .fromJson<ArrayList<Episode>>(
                        SpCache.get("CREATE_PLAY_LIST_EPISODE", ""),
                        object : TypeToken<ArrayList<Episode>>() {}.type
                    )
                // When parsing yields null, the current selection is left as it was.
                if (list != null) {
                    adapter?.selectedEpisodes?.clear()
                    adapter?.selectedEpisodes?.addAll(list)
                }
                updateBottomBar(list)
                adapter?.notifyDataSetChanged()
            }

        findViewById<SwipeRecyclerView>(R.id.add_episode_bottom_recycler_view).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<SwipeRecyclerView>(R.id.add_episode_bottom_recycler_view).isLongPressDragEnabled = true // 长按拖拽。
        findViewById<SwipeRecyclerView>(R.id.add_episode_bottom_recycler_view).setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {

            }

            // 当Item被拖拽的时候。
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item的ViewHolder，
                // 第二个是目标位置的Item的ViewHolder。

                // 知道两个item具体的position。
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition

                // 然后从fromPosition循环到toPosition。
                if (fromPosition < toPosition) {
                    // 分别把中间所有的item的位置重新交换
                    if (fromPosition < toPosition) {
                        // Bubbles the dragged item forward one slot at a time; from 1 to 3 this
                        // swaps (1,2) then (2,3), so the item ends at 3 and the items that were at
                        // 2 and 3 each shift back by one.
                        for (i in fromPosition until toPosition) {
                            Collections.swap(
                                bottomAdapter.data,
                                i,
                                i + 1
                            )
                        }
                    }
                } else {
                    // Mirror case moving backward; from 3 to 1 this swaps (3,2) then (2,1).
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(
                            bottomAdapter.data,
                            i,
                            i - 1
                        )
                    }
                }
                // These swaps act on bottomAdapter.data, the list shown in the bottom recycler
                // where the drag happens.
                bottomAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }
        })
        findViewById<SwipeRecyclerView>(R.id.add_episode_bottom_recycler_view).adapter = bottomAdapter
        // Finish writes the selection back under the same key so the caller can read it; RESULT_OK
        // itself carries no data.
        findViewById<TextView>(R.id.add_episode_bottom_finish).setOnClickListener {
            SpCache.put("CREATE_PLAY_LIST_EPISODE", GsonUtils.getGson().toJson(adapter!!.selectedEpisodes))
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Runs the MotionLayout to its end state when anything is picked and back to start when
     * nothing is, then writes the count; three picks give "(已选3个)".
     */
    private fun updateBottomBar(list: ArrayList<Episode>) {
        if (list.isNullOrEmpty()) {
            findViewById<MotionLayout>(R.id.motion_layout).transitionToStart();
        } else {
            findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd();
        }
        findViewById<TextView>(R.id.add_episode_bottom_count).text = "(已选${list.size}个)"
    }

    override fun setContentView(): Int {
        return 2131623977
    }

    /**
     * Wires the two adapters so each redraws the other on change, starts the first load, and seeds
     * the selection from the cache.
     */
    override fun initData() {
        adapter!!.selectMode = true
        adapter!!.onSelectionChanged = {
            bottomAdapter.notifyDataSetChanged()
            updateBottomBar(bottomAdapter.data)
        }
        bottomAdapter.onChangedListener = {
            adapter!!.notifyDataSetChanged()
            updateBottomBar(bottomAdapter.data)
        }
        refreshLayout?.autoRefresh()
        val list = GsonUtils.getGson()
            .fromJson<ArrayList<Episode>>(
                SpCache.get("CREATE_PLAY_LIST_EPISODE", ""),
                object : TypeToken<ArrayList<Episode>>() {}.type
            )
        if (list != null) {
            // Appends rather than replaces, so anything selectedEpisodes already holds stays in
            // front of the cached items.
            adapter!!.selectedEpisodes.addAll(list)
            bottomAdapter.setData(adapter!!.selectedEpisodes)
        }
        // Same bar-state choice as updateBottomBar, but the count text is not written here.
        if (list.isNullOrEmpty()) {
            findViewById<MotionLayout>(R.id.motion_layout).transitionToStart();
        } else {
            findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd();
        }
    }

    /**
     * Refresh and load-more differ only in the flag passed to loadEpisodes: true here, false in
     * onLoadMore.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadEpisodes(true)
    }

    override fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        super.setLoadMoreEnabled(loadMoreEnabled)
        // Turns pull-to-refresh off whenever the base class changes load-more, so later pages
        // arrive through onLoadMore.
        refreshLayout?.setEnableRefresh(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadEpisodes(false)
    }

    override fun onDestroy() {
        // Releases the result registration made in loadData before the base teardown.
        launcher?.unregister()
        super.onDestroy()
    }

    companion object
}
