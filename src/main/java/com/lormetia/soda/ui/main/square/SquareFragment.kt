/*
 * Shows the square activity feed as a paged, refreshable list and keeps it in step with deletions
 * made on other screens. The initial load, pull-to-refresh and the retry button call
 * loadList(true) on the view model, and load-more calls loadList(false). Each resume also fetches
 * the feed from score 0 and puts any entries the adapter does not already hold at the top. Comment
 * and recommend-reason deletions arrive as LiveDataBus events and remove the matching entries. The
 * empty layout serves as both the empty view and the error view, with a retry action.
 */
package com.lormetia.soda.ui.main.square

import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SquareFragment : BaseListFragment<SquareViewModel, SquareWrapper, SquareAdapter>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }

    override fun initData() {
        viewModel?.loadList(true)
    }

    override fun bindContentView(view: View) {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // Each event carries the deleted object, which is matched against the nested payload of
        // the list entries.
        LiveDataBus.get().with("DELETE_COMMENT", Comment::class.java).observe(viewLifecycleOwner, this::removeDeletedComment)
        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java).observe(viewLifecycleOwner, this::removeDeletedRecommend)
    }

    override fun createAdapter(): SquareAdapter {
        return SquareAdapter(requireContext())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadList(true)
    }

    override fun onResume() {
        super.onResume()
        // Prepend the newest entries that are not yet in the list
        viewModel?.fetchSquare {
            // contains uses SquareWrapper.equals, which compares the type and the nested payloads
            // but ignores createdAt. For example, if the fetch returns 20 entries and 18 are
            // already shown, the other 2 are inserted at index 0 in the order they were received.
            val addData = it.filter { data ->
                !adapter.getDataList().contains(data)
            }
            adapter.getDataList().addAll(0, addData)
            // A full refresh is used because inserting at index 0 shifts the position of every
            // existing row.
            adapter.notifyDataSetChanged()
        }
    }

    override fun showDataEmptyView(visible: Boolean) {
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(visible)
    }

    /**
     * After the base handling, the error is shown inside the empty layout on a dark background.
     * The layout gets a message built from the Throwable and a retry click that reloads from the
     * start.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_222)
        )
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).showState(
            context?.getString(R.string.title_data_empty), EmptyLayout.getErrorMessage(isShow),
            R.drawable.ic_square_empty_error,
            { view -> onEmptyRetryClick(view) }
        )
    }

    private fun onEmptyRetryClick(view: View) {
        viewModel?.loadList(true)
    }

    private fun removeDeletedComment(comment: Comment) {
        // Only episode-comment entries whose nested comment equals the deleted Comment match.
        // Entries of the other types are never removed here.
        val data = adapter?.getDataList()?.filter {
            it?.type == ActivityType.ACTIVITY_TYPE_EPISODE_COMMENT_CREATED.name && it?.activityEpisodeCommentCreatedExtra?.comment == comment
        }
        // data is a list even when nothing matched, so the adapter is notified on every event.
        data?.run {
            adapter.getDataList().removeAll(data)
            adapter.notifyDataSetChanged()
        }
    }

    private fun removeDeletedRecommend(recommend: RecommendBean) {
        // This matches on the recommend-reason entry type and the nested recommend_reason, in the
        // same way as comment removal.
        val data = adapter?.getDataList()?.filter {
            it?.type == ActivityType.ACTIVITY_TYPE_EPISODE_RECOMMEND_REASON_CREATED.name && it?.activityEpisodeRecommendReasonCreatedExtra?.recommend_reason == recommend
        }
        data?.run {
            adapter.getDataList().removeAll(data)
            adapter.notifyDataSetChanged()
        }
    }
}
