/*
 * Shows downloaded episodes in a list with an edit mode for selecting and deleting them. The view
 * model owns the list load, the selectMode flag and the selectedEpisodes collection. This screen
 * flips the flag, edits the selection and redraws the adapter, while onSelectionChanged keeps the
 * delete button's opacity and the select-all icon in step with the selection. Deletion goes
 * through QSDownLoad with an observer that reloads the list on completion. QSDownLoad's
 * data-change callback, registered in initData and removed in onDestroy, also reloads it, and the
 * adapter reports emptiness back so the empty view and app bar scrolling follow the data.
 */
package com.lormetia.soda.ui.setting.download

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.setting.download.adapter.DownloadAdapter
import com.lormetia.soda.ui.setting.download.presenter.DownloadListViewModel
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout

@RouterRegex
class DownloadActivity: BaseListActivity<DownloadListViewModel, Episode, DownloadAdapter>(), QSDownLoad.DataChangeListener {
    /**
     * Entry point for other screens; it starts this activity with a plain intent carrying no
     * extras.
     */
    companion object Navigator{
        fun start(context: Context){
            context.startActivity(Intent(context, DownloadActivity::class.java))
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_download
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun createAdapter(): DownloadAdapter {
        // The adapter calls back with whether it now holds no items, and that flag drives
        // showDataEmptyView.
        return DownloadAdapter(this) { isEmpty ->
            showDataEmptyView(isEmpty)
        }
    }

    /**
     * Left empty because the list is loaded by viewModel.loadDownloads, called from initData and
     * onDataChanged.
     */
    override fun loadData() {

    }

    override fun initData() {
        StatusBarUtils.setTransparentStatusBar(this)
        // The header button and the collapsed-title button toggle selection mode the same way, and
        // refreshEditMode then updates the labels, the bottom bar and the rows.
        findViewById<FrameLayout>(R.id.download_title_clear).setOnClickListener {
            if(viewModel != null){
                viewModel.selectMode = !(viewModel?.selectMode?:false)
            }
            refreshEditMode()
        }
        findViewById<FrameLayout>(R.id.download_clear).setOnClickListener {
            if(viewModel != null){
                viewModel.selectMode = !(viewModel?.selectMode?:false)
            }
            refreshEditMode()
        }

        // Dimmed until something is selected; onSelectionChanged switches it between 0.4 and full
        // opacity.
        findViewById<TextView>(R.id.downlaod_delete).alpha = 0.4f
        // Invoked after selection edits, for example by the select-all handler and by
        // onDataChanged, to restyle the delete button and the select-all icon.
        viewModel.onSelectionChanged = {
            if(viewModel.selectedEpisodes.isEmpty()){
                findViewById<TextView>(R.id.downlaod_delete).alpha = 0.4f;
            }else{
                findViewById<TextView>(R.id.downlaod_delete).alpha = 1f;
            }
            if (isAllSelected()) {
                findViewById<ImageView>(R.id.downlaod_select_all_image).background = resources.getDrawable(
                    R.drawable.ic_select_on
                )
            } else {
                findViewById<ImageView>(R.id.downlaod_select_all_image).background = resources.getDrawable(
                    R.drawable.ic_select_off
                )
            }
        }

        findViewById<LinearLayout>(R.id.downlaod_select_all).setOnClickListener {
            // Example: with 5 items and 2 selected, isAllSelected is false, so the selection is
            // replaced by all 5; with all 5 selected, it is cleared. An empty list counts as all
            // selected, so a tap there only clears.
            if(!isAllSelected()){
                viewModel.selectedEpisodes.clear()
                viewModel.selectedEpisodes.addAll(adapter.data)
            } else {
                viewModel.selectedEpisodes.clear()
            }
            // Restyles the controls first, then redraws every row against the new selection.
            viewModel.onSelectionChanged?.invoke()
            adapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.downlaod_delete).setOnClickListener {
            // An empty selection opens no dialog. Otherwise a full selection gets the delete-all
            // prompt and a partial one gets the delete-selected prompt.
            if (viewModel.selectedEpisodes.isEmpty()) return@setOnClickListener
            if (isAllSelected()) {
                confirmDeleteAll()
            }else{
                confirmDeleteSelected()
            }
        }

        // Transparent at first; showDataEmptyView later sets it to white.
        findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(
            resources.getColor(
                R.color.transparent
            )
        )
        viewModel.loadDownloads()
        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(93)
        // Any download data change reloads this list; the matching removal is in onDestroy.
        QSDownLoad.addDataChangeListener(this)

        // Show the toolbar title once the header has scrolled out of view
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (-verticalOffset < findViewById<ConstraintLayout>(R.id.header_layout).height) {
                    // verticalOffset is zero when the bar is expanded and grows negative as it
                    // collapses, so its negation is the scrolled distance. Example: with a header
                    // 300 px tall, an offset of -120 gives 120 < 300 and the title stays hidden;
                    // at -300 it shows.
                    findViewById<TextView>(R.id.title_tv).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.download_title_clear).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.title_tv).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.download_title_clear).visibility = View.VISIBLE
                }
            }
    }

    /**
     * Syncs the UI with selectMode. In select mode both edit labels change and the bottom action
     * bar shows. Leaving select mode hides the bar and discards the selection, so the next entry
     * starts empty. Rows are redrawn either way.
     */
    fun refreshEditMode(){
        if(viewModel.selectMode){
            findViewById<TextView>(R.id.download_edit).setText("完成")
            findViewById<TextView>(R.id.download_title_edit).setText("完成")
            findViewById<ConstraintLayout>(R.id.download_bottom).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.download_edit).setText("编辑")
            findViewById<TextView>(R.id.download_title_edit).setText("编辑")
            findViewById<ConstraintLayout>(R.id.download_bottom).visibility = View.GONE
            viewModel.selectedEpisodes.clear()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in initData.
        QSDownLoad.removeDataChangeListener(this)
    }

    override fun onDataChanged() {
        // Reloads the list, then restyles the selection controls against the current selection.
        viewModel.loadDownloads()
        viewModel.onSelectionChanged?.invoke()
    }

    /**
     * Both refresh hooks from the base list screen are left empty here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun showDataEmptyView(empty: Boolean) {
        val appbar = findViewById<AppBarLayout>(R.id.appBarLayout)
        val firstChild = appbar.getChildAt(0)
        val layoutParams: AppBarLayout.LayoutParams = firstChild
            .layoutParams as AppBarLayout.LayoutParams
        if (empty) {
            // With no items, the first app bar child gets no scroll flags and stays put. With
            // items, it scrolls away and, through enter-always, comes back on any downward scroll.
            layoutParams.scrollFlags = 0
        } else {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }
        // Reassigning the params is what applies the changed flags to the view.
        firstChild.layoutParams = layoutParams
        findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(Color.WHITE)
        findViewById<EmptyLayout>(R.id.empty_layout).visibility = if (empty) View.VISIBLE else View.GONE
        // The clear/edit button is hidden when there is nothing to edit.
        findViewById<FrameLayout>(R.id.download_clear).visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).showState(
            "",
            "碰到喜欢的单集值得下载保存",
            R.drawable.empty_icon_subscribe
        )
    }

    private fun confirmDeleteAll() {
        DialogUtils.showDialog(
            this,
            false,
            "",
            "确定删除全部单集吗？",
            "删除",
            "我再想想",
            object : ConfirmDialog.DialogClickListener {
                // Deletion runs from the negative-click callback, and the positive callback does
                // nothing. The observer reloads the list once QSDownLoad's stream completes.
                override fun onPositiveClick(v: View) {}

                override fun onNegativeClick(v: View) {
                    QSDownLoad.deleteEpisodes(
                        viewModel.selectedEpisodes,
                        DeleteAllObserver(this@DownloadActivity)
                    )
                }
            }
        )
    }

    private fun confirmDeleteSelected() {
        DialogUtils.showDialog(
            this,
            false,
            "",
            "确定删除这些单集吗？",
            "删除",
            "我再想想",
            object : ConfirmDialog.DialogClickListener {
                // Same arrangement as confirmDeleteAll, but the observer is
                // DeleteSelectedObserver.
                override fun onPositiveClick(v: View) {}

                override fun onNegativeClick(v: View) {
                    QSDownLoad.deleteEpisodes(
                        viewModel.selectedEpisodes,
                        DeleteSelectedObserver(this@DownloadActivity)
                    )
                }
            }
        )
    }

    /**
     * Compares counts only, so it treats the selection as items taken from the current list; an
     * empty selection on an empty list counts as all selected.
     */
    private fun isAllSelected(): Boolean {
        return viewModel.selectedEpisodes.size == adapter.data.size
    }
}
