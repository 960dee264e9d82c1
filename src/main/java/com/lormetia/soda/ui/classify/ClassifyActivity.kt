/*
 * Shows a category screen with a list of category titles and a paged list of podcasts for the
 * chosen category. loadData sets a callback on the view model that receives the titles, picks the
 * selected id, highlights and scrolls to it, and loads the first podcast page. Title clicks and
 * load-more then reuse selectedId to request pages. Empty and error states reposition the shared
 * empty layout, and a retry reloads either the titles or the current category, depending on the
 * exception type.
 */
package com.lormetia.soda.ui.classify

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_classify_list.*
import kotlin.math.max

@RouterRegex
class ClassifyActivity : BaseListActivity<ClassifyViewModel, Podcast, ClassifyPodcastAdapter>() {
    override fun setContentView(): Int = R.layout.activity_classify_list
    override fun IsFullWindow(): Boolean = false
    /**
     * Id of the category whose podcasts are shown. It is null until it is set from the launch
     * intent or from the first title, and load-more and retry do nothing while it is null.
     */
    var selectedId: String? = null
    /**
     * Height of one title row in pixels, converted from 66dp, used to estimate how many rows fit
     * on screen.
     */
    val itemHeight by lazy { DensityUtils.dip2px(this, 66f) }


    val titleAdapter by lazy { ClassifyTitleAdapter(this) }

    override fun initData() {}

    override fun loadData() {
        selectedId = intent.getStringExtra("id")
        StatusBarUtils.setStatusBar(this)
        title_tv.text = "全部分类"

        // Runs when titles arrive. titleAdapter.selectedId is set before setData so the first bind
        // already highlights the chosen row.
        viewModel.searchClassifyList = { list ->
            // Fall back to the first category when no id was passed in
            if (selectedId.isNullOrEmpty() && list.isNotEmpty()) selectedId = list.firstOrNull()?.id
            selectedId?.let { id ->
                titleAdapter.selectedId = id
                viewModel.loadPodcastsByTag(id, true)
            }

            empty_layout.setShown(false)

            titleAdapter.setData(list)

            var height = ScreenUtils.getWindowHeight(this)
            var selectIndex = list.indexOfFirst { it?.id == selectedId }

            // Scroll the selected title into view when it lies below the visible area
            if (selectIndex == list.size - 1) {
                scrollToTitle(selectIndex)
            } else if (selectIndex * itemHeight > height) {
                // Backs off about half a screen of rows. With height 2000px, itemHeight 198px and
                // selectIndex 20, the result is 20 - 1802/198/2 ≈ 15.45, so row 15 is scrolled to.
                // max stops the index going below 0.
                val scrollIndex = max(selectIndex - (height - itemHeight) / itemHeight.toFloat() / 2, 0f).toInt()
                scrollToTitle(scrollIndex)
            }
        }

        classify_recycler.layoutManager = LinearLayoutManager(this)

        classify_recycler.adapter = titleAdapter

        titleAdapter.titleClickListener = {
            selectedId = it
            viewModel.loadPodcastsByTag(it, true)
        }


        // Pull-to-refresh is turned off, so onRefresh stays empty and paging happens only through
        // load-more.
        refreshLayout?.setEnableRefresh(false)

        viewModel.loadClassifyTitles()

    }

    override fun createAdapter(): ClassifyPodcastAdapter {
        return ClassifyPodcastAdapter(this)
    }


    fun scrollToTitle(index: Int) {
        classify_recycler.scrollToPosition(index)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        selectedId?.let { viewModel.loadPodcastsByTag(it, false) }
    }

    companion object Launcher {
        /**
         * A null id makes the screen fall back to the first category once the titles load.
         */
        fun launch(context: Context, id: String? = null) {
            context.startActivity(Intent(context, ClassifyActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("分类")
    }

    override fun showDataEmptyView(boolean: Boolean) {
        super.showDataEmptyView(boolean)
        (empty_layout.layoutParams as ViewGroup.MarginLayoutParams).let {
            // The empty view is shifted 120dp from the left, as it is for errors that are not
            // title failures.
            it.leftMargin = DensityUtils.dip2px(this, 120f)
            empty_layout.layoutParams = it
        }
        empty_layout.setShown(boolean)
        empty_layout.showState(
            "", imageRes = R.drawable.no_new_content,
            desc = ""
        )
        empty_layout.setContentBottomMargin(ScreenUtils.getStatusBarHeightOrDefault(this))
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        (empty_layout.layoutParams as ViewGroup.MarginLayoutParams).let {
            // A title failure gets margin 0 and its retry reloads the titles. Any other error
            // keeps the 120dp offset and retries the current category from its first page, or does
            // nothing when no category is selected.
            it.leftMargin = if (isShow is ClassifyViewModel.ClassTitleException) {
                0
            } else {
                DensityUtils.dip2px(this, 120f)
            }
            empty_layout.layoutParams = it
        }
        empty_layout.setShown(true)
        refresh_layout?.finishRefresh()
        empty_layout.showState(getString(R.string.hint_no_network), EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow),
            { if (isShow is ClassifyViewModel.ClassTitleException) {
                viewModel.loadClassifyTitles()
            } else {
                selectedId?.let { viewModel.loadPodcastsByTag(it, true) }
            } }
        )

        empty_layout.setContentBottomMargin(DensityUtils.dip2px(this, 44f) + ScreenUtils.getStatusBarHeightOrDefault(this))
    }

    override fun setLoadMoreEnabled(b: Boolean) {
        super.setLoadMoreEnabled(b)
        // Every call here also scrolls the podcast list back to its top.
        recyclerView?.scrollToPosition(0)
    }


}
