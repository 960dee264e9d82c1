/*
 * Shows the user's unreviewed recording drafts in a three-column grid and lets them select drafts
 * and delete them in bulk. Each time the screen resumes it reloads the drafts from
 * RecordDraftRepository, sorts them and hands them to the adapter. Selection state lives in
 * DraftBoxViewModel: selectMode switches the top buttons and bottom bar, and selectedCount drives
 * the button labels. The adapter reads the same state when it binds rows. Deleting removes the
 * drafts from the list, saves the remaining list, deletes each record and posts a refresh event
 * for other screens.
 */
package com.lormetia.soda.ui.profile.draftbox

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.databinding.DraftBoxActivityBinding
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordDraftRepository
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.GridItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class DraftBoxActivity : BaseListActivity<DraftBoxViewModel, RecordDraft, DraftBoxAdapter>() {
    private var binding: DraftBoxActivityBinding? = null
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DraftBoxActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Left empty because initData turns pull-to-refresh off, and onResume reloads the data
     * instead.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun createAdapter(): DraftBoxAdapter {
        return DraftBoxAdapter(this)
    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(this, R.layout.draft_box_activity)
        return binding?.root
    }

    override fun initLayoutManager() {
        setLayoutManager(GridLayoutManager(this, 3))
    }

    /**
     * The grid decoration must use the same column count, 3, as the layout manager, or the spacing
     * will not match the columns.
     */
    override fun initData() {
        hideEmptyDelayed()
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        recyclerView?.addItemDecoration(
            GridItemDecoration(DensityUtils.dp2px(this, 2f), 3)
        )
    }

    /**
     * Only wires listeners and observers; the rows themselves arrive through the onResume
     * subscription.
     */
    override fun loadData() {
        binding?.apply {
            selectButton.setOnClickListener {
                this@DraftBoxActivity.viewModel.selectMode.postValue(true)
            }
            cancelButton.setOnClickListener {
                this@DraftBoxActivity.viewModel.selectMode.postValue(false)
            }

            // Leaving select mode also hides the select button when there are no drafts, so an
            // empty list cannot enter select mode. Every visible row is redrawn so that check
            // icons appear or disappear.
            this@DraftBoxActivity.viewModel.selectMode.observe(this@DraftBoxActivity) {
                if (it) {
                    selectButton.visibility = View.GONE
                    cancelButton.visibility = View.VISIBLE
                    bottomBar.visibility = View.VISIBLE
                } else {
                    selectButton.visibility = if (adapter.dataList.size == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    cancelButton.visibility = View.GONE
                    bottomBar.visibility = View.GONE
                }
                adapter.notifyDataSetChanged()
            }
            // selectedCount has no value until something posts one, so this runs only after the
            // first selection change. With 3 drafts and 3 selected, the button offers to deselect
            // all and the delete label reads with (3).
            this@DraftBoxActivity.viewModel.selectedCount.observe(this@DraftBoxActivity) {
                if (it != adapter.dataList.size) {
                    selectAllButton.text = "全选"
                } else {
                    selectAllButton.text = "取消全选"
                }
                if (it == 0) {
                    deleteButton.text = getString(R.string.delete)
                } else {
                    deleteButton.text = "删除($it)"
                }
            }
            selectAllButton.setOnClickListener {
                // A null count before any selection is never equal to the size, so the first tap
                // selects everything.
                if (this@DraftBoxActivity.viewModel.selectedCount.value != adapter.dataList.size) {
                    this@DraftBoxActivity.viewModel.selectedDrafts.clear()
                    this@DraftBoxActivity.viewModel.selectedDrafts.addAll(adapter.dataList)
                    this@DraftBoxActivity.viewModel.selectedCount.postValue(adapter.dataList.size)
                } else {
                    this@DraftBoxActivity.viewModel.selectedDrafts.clear()
                    this@DraftBoxActivity.viewModel.selectedCount.postValue(0)
                }
                adapter.notifyDataSetChanged()
            }
            deleteButton.setOnClickListener {
                // The selected drafts are used twice, to prune the list and to delete each record
                // by createTime, so they must be cleared only after both steps. A null createTime
                // falls back to 0L.
                adapter.dataList.removeAll(this@DraftBoxActivity.viewModel.selectedDrafts)
                RecordDraftRepository.saveDraftList(adapter.dataList)
                this@DraftBoxActivity.viewModel.selectedDrafts.forEach {
                    RecordDraftRepository.deleteRecord(it?.createTime ?: 0L)
                }
                this@DraftBoxActivity.viewModel.selectedDrafts.clear()
                this@DraftBoxActivity.viewModel.selectedCount.postValue(0)
                // postValue is applied later on the main thread, so the observers update the
                // labels and leave select mode after this listener returns.
                if (adapter.dataList.size == 0) {
                    this@DraftBoxActivity.viewModel.selectMode.postValue(false)
                }
                // Other screens listening on this bus key can reload their own draft counts.
                LiveDataBus.get().with("MY_EPISODE_DRAFT_REFRESH", Boolean::class.java).postValue(true)
                showDataEmptyView(adapter.dataList.size == 0)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun showDataEmptyView(empty: Boolean) {
        super.showDataEmptyView(empty)
        binding?.apply {
            emptyLayout.setShown(empty)
            // The empty state always shows the same text and emoji icon. Only its visibility
            // depends on the argument.
            this.emptyLayout.showState(
                "",
                "空空如也",
                R.drawable.emoji_ic_eyes
            )
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("草稿箱")
        // A new subscription is made on every resume. Each emission replaces the adapter data and
        // sets selectMode synchronously, so a reload always leaves select mode.
        RecordDraftRepository.observeUnreviewedDrafts()
            .subscribe {
                if (it.size > 1) {
                    // Newest modified drafts first
                    it.sortWith(compareByDescending { draft -> draft?.lastModTime })
                }
                adapter.updateData(it)
                showDataEmptyView(adapter.dataList.isEmpty())
                this.viewModel.selectMode.value = false
            }
    }
}
