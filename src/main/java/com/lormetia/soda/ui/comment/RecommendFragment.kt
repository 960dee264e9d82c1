/*
 * Shows a paged list of recommendation entries for one episode, with a bottom input that either
 * posts a new recommendation reason or replies to a tapped entry. The episode arrives through an
 * activity-scoped CommentRecommendViewModel obtained in createViewModel, and each new value is
 * pushed into the adapter, this fragment's view model and the input layout, then input enablement
 * and visibility are re-evaluated. Results come back through callback lambdas assigned on the view
 * model, which edit the adapter's data in place. LiveDataBus events keep the list in step with
 * deletions, replies and subscription changes, and a keyboard watcher drives the MotionLayout
 * transition.
 */
package com.lormetia.soda.ui.comment

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.InputCommentLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class RecommendFragment : BaseListFragment<RecommendViewModel, RecommendBean, RecommendAdapter>() {
    /**
     * Held in a field so the watcher created in bindContentView stays referenced for the
     * fragment's lifetime.
     */
    private var keyboardHelper: KeyboardHeightWatcher? = null

    /**
     * Pixel sizes used only by the scroll calculation in onKeyboardClosed; lazy because
     * requireContext is valid only once the fragment is attached.
     */
    val screenHeight by lazy { ScreenUtils.getWindowHeight(requireContext()) }
    val titleHeight by lazy { DensityUtils.dp2px(requireContext(), 44f) }
    val inputHeight by lazy { DensityUtils.dp2px(requireContext(), 130f) }

    /**
     * Activity-scoped and assigned in createViewModel; while it is null, every safe-call chain on
     * it simply skips its work.
     */
    var commentViewModel: CommentRecommendViewModel? = null

    /**
     * Item view of the most recently tapped entry, kept as the anchor for scrolling when the
     * keyboard closes.
     */
    var commentView: View? = null

    /**
     * Cached user written as the author of replies that are inserted locally before any reload.
     */
    var currentUser: User? = null

    override fun initData() {
        currentUser = User.loadCachedUser()

        commentViewModel?.episodeLiveData?.observe(viewLifecycleOwner) { episode ->
            adapter.episode = episode
            viewModel?.episode = episode
            view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                ?.timeLine = commentViewModel?.time ?: 0L
            // Uses == false on both flags, so a null episode, a null podcast summary or a null
            // flag leaves the input disabled.
            view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)?.isEnabled =
                (episode?.isPrivate == false && episode.podcast_summary?.is_private == false)

            updateBottomVisibility(episode)

            // The == false test is also false when the view model is null, so that case neither
            // logs a page view nor reloads; otherwise the list is reloaded from its first page.
            if (commentViewModel?.isRecommendMode == false) {
                viewModel?.episode?.let {
                    QsAppLogWrapper.onPageView(
                        "",
                        QsAppLogWrapper.buildEpisodeMap(it)
                    )
                }
                viewModel?.loadRecommendList(true)
            }
            // Restores any saved draft keyed by the episode id.
            view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)?.loadRecommendDraft(episode?.episode_id)
        }

        // Tapping an entry sets recommend on the input, which switches sendCallback from posting a
        // new recommendation to replying to that entry.
        viewModel?.itemClickListener = { position, itemView, bean ->
            commentView = itemView
            view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.comment_bottom_send)?.visibility = View.VISIBLE
            view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)?.recommend = bean
        }

        // Index 0 sorts by popularity and any other index by newest first; the list is scrolled to
        // the top before reloading the first page.
        viewModel?.dialogCallback = object : BaseListDialog.OnItemSelectListener { override fun onItemSelected(which: Int) {
            viewModel?.orderBy =
                if (which == 0) CommentOrderBy.ORDER_BY_HOT else CommentOrderBy.ORDER_BY_CREATED_AT_DESC
            recyclerView?.scrollToPosition(0)
            viewModel?.loadRecommendList(true)
        } }

        viewModel.listDialog = BaseListDialog(requireContext()).apply {
            setDialogTitle(this@RecommendFragment.resources.getString(R.string.episode_info_sort_title))
        }
    }

    override fun bindContentView(view: View) {

        // Returning true consumes every touch on the mask so nothing below receives it; the
        // keyboard is hidden only on ACTION_DOWN.
        view.findViewById<View>(R.id.comment_bg_mask).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).hideKeyboardDelayed()
            }
            return@setOnTouchListener true
        }
        view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).isRecommend = true
        // Removes the matching bean by equality, refreshes the list, reloads the episode through
        // updateCallback, then shows the empty view if nothing is left.
        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java)
            .observe(viewLifecycleOwner) { bean ->
                adapter.data.remove(bean)
                adapter.notifyDataSetChanged()
                viewModel?.updateCallback?.invoke()
                showDataEmptyView(adapter.data.size == 0)
            }
        LiveDataBus.get().with("UPDATE_RECOMMEND_REPLY", RecommendBean::class.java)
            .observe(viewLifecycleOwner) {
                viewModel?.updateCallback?.invoke()
            }
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(viewLifecycleOwner) {
                val podcastId = it.podcast_id
                val episodePodcastId = viewModel?.episode?.podcast_summary?.podcast_id
                // Reloads the episode only when the subscription event concerns this episode's
                // podcast.
                if (podcastId == episodePodcastId) {
                    commentViewModel?.loadRecommendEpisode(viewModel?.episode?.episode_id)
                }
            }
        // The text is measured with TextLengthUtils. A new recommendation must measure from 10 to
        // 500 inclusive (9 and 501 are rejected, 10 and 500 are sent); a reply has only a 200
        // limit. Each rejection resets sending so the user can edit and send again.
        view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendCallback = {
            val sCount = TextLengthUtils.measure(it.toString())
            if (view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).recommend == null) {
                if (sCount > 500) {
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
                    ToastUtils.showLong(view.context, "推荐字数略多，可以短一点")
                } else if (sCount < 10) {
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
                    ToastUtils.showStyled(view.context, "至少输入10个字才可以推荐本单集👻", true)
                } else {
                    viewModel.sendRecommendReason(it.toString())
                }
            } else {
                if (sCount > 200) {
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
                    ToastUtils.showLong(view.context, "回复字数略多，可以短一点")
                } else {
                    viewModel.postReply(
                        view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).recommend,
                        it.toString()
                    )
                }
            }
        }
        // After a recommendation is created, the input is cleared, a CREATE_RECOMMEND event is
        // broadcast, and the new entry is inserted at the top of the list.
        viewModel?.recommendReasonCallback = {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                .clearInput()
            LiveDataBus.get().with("CREATE_RECOMMEND", RecommendBean::class.java).postValue(it)
            ToastHelper.show(requireContext(), "")
            adapter.data.add(0, it)
            adapter.setExpanded(false)
            adapter.notifyDataSetChanged()
        }
        viewModel?.updateCallback = {
            commentViewModel?.loadRecommendEpisode(viewModel?.episode?.episode_id)
        }
        // Finds the replied-to entry by equality, puts the reply first with the cached user as
        // author, and bumps replyCount treating null as 0 (null becomes 1, 3 becomes 4); when stat
        // is null the count is left untouched. The episode is then reloaded.
        viewModel?.replyCallback = { bean, reply ->
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                .clearInput()
            ToastHelper.show(requireContext(), "")
            adapter.data.find { itt ->
                itt == bean
            }?.let {
                if (it.topReplies == null)
                    it.topReplies = ArrayList()
                reply?.author = currentUser
                it.topReplies?.add(0, reply)
                it.stat?.replyCount = (it.stat?.replyCount ?: 0) + 1
            }
            adapter.setExpanded(false)
            commentViewModel?.loadRecommendEpisode(viewModel?.episode?.episode_id)
        }
        // Clears the sending flag so the input accepts another attempt after a failed reply.
        viewModel?.replyErrorCallback = {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                .sending = false
        }
        keyboardHelper = KeyboardHeightWatcher(requireActivity()).apply {
            setListener(object : KeyboardHeightWatcher.KeyboardListener {
                // While the keyboard is open the cursor is hidden and the motion layout moves to
                // its start state; closing reverses both.
                override fun onKeyboardOpened(keyboardHeight: Int) {
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                        .setCursorVisible(false)
                    view.findViewById<MotionLayout>(R.id.motion_layout).transitionToStart()
                }

                override fun onKeyboardClosed(keyboardHeight: Int) {
                    if (view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).recommend != null) {
                        // 滚动列表，使选中的推荐位于输入框上方
                        commentView?.let {
                            // Worked example: screenHeight 2000, keyboardHeight 800 and
                            // inputHeight 390 leave 810 px; an item bottom of 700 plus titleHeight
                            // 132 gives 832, so dis is 22 and the list scrolls 22 px. A negative
                            // dis scrolls the other way.
                            val dis =
                                it.bottom + titleHeight - (screenHeight - keyboardHeight - inputHeight)
                            view.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, dis)
                        }
                    }
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)
                        .setCursorVisible(true)
                    view.findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd()
                }
            })
        }
        // The send button goes through sendComment on the input layout rather than calling the
        // view model directly.
        view.findViewById<TextView>(R.id.comment_bottom_send).setOnClickListener {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendComment()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // false continues paging from the current position, while refresh passes true to start
        // again from the first page.
        viewModel?.loadRecommendList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadRecommendList(true)
    }


    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        // The adapter's expanded state follows emptiness, and the callbacks above reset it to
        // false after new content is added.
        adapter.setExpanded(isEmpty)
    }

    override fun createViewModel(): RecommendViewModel {
        // Scoped to the activity, so this instance is shared with anything else in the same
        // activity that requests it.
        commentViewModel = ViewModelProvider(requireActivity()).get(
            CommentRecommendViewModel::class.java
        )

        return super.createViewModel()
    }

    /**
     * 根据单集是否推荐动态显示/隐藏底部输入与发送按钮
     */
    private fun updateBottomVisibility(episode: com.lormetia.soda.entity.Episode?) {
        // A null episode or a null flag counts as not recommended, so the input and send button
        // stay visible.
        val isRecommended = episode?.is_recommend == true
        view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)?.visibility =
            if (isRecommended) View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.comment_bottom_send)?.visibility =
            if (isRecommended) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun createAdapter(): RecommendAdapter {
        return RecommendAdapter(requireContext())
    }
}
