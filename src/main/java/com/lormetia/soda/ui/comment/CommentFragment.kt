/*
 * Shows and edits the comment list for one episode. The episode comes from the activity-scoped
 * CommentRecommendViewModel and is passed on to the adapter and to CommentViewModel. The bottom
 * InputCommentLayout sends a reply when it holds a target comment and a top-level comment when it
 * does not. ViewModel callbacks and LiveDataBus events then patch adapter.data in place and
 * usually ask recommendViewModel to reload its recommendations. KeyboardCallback switches the
 * MotionLayout state and scrolls the list when the keyboard opens or closes. recommendViewModel is
 * only assigned in createViewModel, so until then every call through it does nothing.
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
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.InputCommentLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommentFragment: BaseListFragment<CommentViewModel, Comment, CommentAdapter>() {
    /**
     * These three heights are read only by KeyboardCallback to work out the scroll offset. They
     * are lazy because requireContext works only once the fragment is attached.
     */
    val screenHeight by lazy { ScreenUtils.getWindowHeight(requireContext()) }
    val titleHeight by lazy { DensityUtils.dpToPx(requireContext(), 44f) }
    val inputHeight by lazy { DensityUtils.dpToPx(requireContext(), 130f) }

    /**
     * Holds the item view last tapped through itemClickListener. KeyboardCallback reads its bottom
     * edge to decide how far to scroll.
     */
    var currentView: View? = null
    /**
     * Loaded once in bindContentView. It is set as the author of locally inserted comments and
     * replies, so they show an author before any refresh.
     */
    var currentUser: User? = null
        private set
    var recommendViewModel: CommentRecommendViewModel? = null
        private set
    private var keyboardHelper: KeyboardHeightWatcher? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment
    }

    override fun initData() {
        // The observer uses viewLifecycleOwner, so it stops when the view is destroyed even if the
        // fragment lives on.
        recommendViewModel?.episodeLiveData?.observe(viewLifecycleOwner) { episode ->
            adapter.episode = episode
            viewModel.episode = episode
            commentBottomLayout?.timeLine = recommendViewModel?.time ?: 0
            // Input is enabled only when both private flags are exactly false. A null episode or a
            // null flag makes the comparison false and disables input.
            commentBottomLayout?.setEnabled(
                episode?.isPrivate == false &&
                        episode?.podcast_summary?.is_private == false
            )

            // 仅当不是推荐模式时，才需要再次刷新评论
            if (recommendViewModel?.isRecommendMode == false) {
                // A page view is logged and the list is refreshed only outside recommend mode.
                viewModel.episode?.let { QsAppLogWrapper.onPageView("", QsAppLogWrapper.buildEpisodeMap(it)) }
                viewModel.refreshComments(true)
            }
            // The draft is loaded per episode id, so switching episodes swaps in that episode's
            // unsent text.
            commentBottomLayout?.loadCommentDraft(episode?.episode_id)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * This looks the view up on every access and gives null while the fragment has no view.
     */
    private val commentBottomLayout: InputCommentLayout?
        get() = view?.findViewById<InputCommentLayout>(R.id.comment_bottom_layout)

    override fun bindContentView(view: View) {
        currentUser = User.loadCachedUser()
        view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(false)

        // Tapping the background mask dismisses the input
        view.findViewById<View>(R.id.comment_bg_mask).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).hideKeyboardDelayed()
            }
            true
        }

        viewModel.dialogListener = (object : BaseListDialog.OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Dialog position 0 picks the hot order and any other position picks newest first.
                // The list jumps to the top before the refresh so the reordered results start in
                // view.
                viewModel.sortOrder = (
                    if (0 == position)
                        CommentOrderBy.ORDER_BY_HOT
                    else
                        CommentOrderBy.ORDER_BY_CREATED_AT_DESC
                )
                view.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                viewModel.refreshComments(true)
            }
        })

        // Runs after a comment is posted. It clears the input, tags the comment with the cached
        // user, puts it first in the list, then merges a fresh fetch and broadcasts the comment to
        // other screens.
        viewModel.commentCallback = {comment ->
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).clearInput()
            comment.author = currentUser
            ToastHelper.show(requireContext(), "")
            adapter.data.add(0, comment)
            adapter.isLoading = false

            viewModel.fetchComments { comments ->
                val tempComments: MutableList<Comment> = mutableListOf()
                // Duplicates are detected with contains, so this depends on Comment equality. For
                // example, if the list starts [A, …] and the fetch returns [A, B], only B is
                // added, giving [B, A, …].
                comments.forEach {
                    if (!adapter.data.contains(it)) {
                        tempComments.add(it)
                    }
                }

                if (tempComments.isNotEmpty()) {
                    adapter.data.addAll(0, tempComments)
                    adapter.notifyDataSetChanged()
                }
            }

            LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java)
                .postValue(comment)
            recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
        }

        // Clearing the sending flag lets the user retry after a failed post.
        viewModel.commentErrorCallback = {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
        }
        view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendCallback = setSendCallback@{
            // Text measuring more than 500 is rejected before any request is made, and sending is
            // reset so the button works again.
            if (TextLengthUtils.measureLength(it.toString()) > 500) {
                ToastUtils.showStyled(view.context, "插嘴字数略多，可以短一点")
                view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
                return@setSendCallback
            }

            // A non-null target comment, set by itemClickListener, makes this send a reply. The
            // timeline is divided by 1000 before sending, so 65432 becomes 65.
            if (view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).comment != null) {
                viewModel.replyToComment(
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).comment, it.toString(), null,
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).timeLine / 1000
                )
            } else {
                viewModel.postComment(
                    it.toString(),
                    view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).timeLine / 1000
                )
            }
        }

        // Tapping an item makes its comment the reply target, remembers the tapped view for
        // scrolling, and opens the keyboard.
        viewModel.itemClickListener = { position, clickedView, comment ->
            currentView = clickedView
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).comment = comment
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).showKeyboardDelayed()
        }
        // The parent is found by equality and gets the reply at the front of topReplies, which is
        // created if it was null. replyCount goes up by one, so 3 becomes 4 and a null count
        // becomes 1. If the parent has no stat, the count is left unchanged.
        viewModel.replyCallback = { parentComment, reply ->
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).clearInput()
            ToastHelper.show(requireContext(), "")
            adapter.data.firstOrNull {
                it == parentComment
            }?.let {
                if (it.topReplies == null) it.topReplies = arrayListOf()
                reply?.author = currentUser
                reply?.let { r -> it.topReplies?.add(0, r) }
                it.stat?.replyCount = (it.stat?.replyCount ?: 0) + 1
            }
            adapter.isLoading = false
            LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java)
                .postValue(parentComment)
            recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
        }
        viewModel.replyErrorCallback = {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
        }

        view.findViewById<TextView>(R.id.comment_bottom_send).setOnClickListener {
            view.findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendComment()
        }

        // The watcher is bound to the activity window. Its listener keeps references to the root
        // view and to this fragment.
        keyboardHelper = KeyboardHeightWatcher(requireActivity())
        keyboardHelper?.setListener(KeyboardCallback(view, this))

        // The sort dialog is created here. Its selection handler was already attached above as
        // dialogListener.
        viewModel.listDialog = BaseListDialog(requireContext())
        viewModel.listDialog?.setDialogTitle(resources.getString(R.string.episode_info_sort_title))

        // A like update replaces the equal item with the received object, so the like state and
        // counts shown come from the broadcast copy.
        LiveDataBus.get().with("UPDATE_COMMENT_LIKE_COUNT", Comment::class.java)
            .observe(this) { comment ->
                val index = adapter.data.indexOf(comment)
                if (index != -1) {
                    val adapter = this@CommentFragment.adapter
                    adapter.data[index] = comment
                    adapter.notifyDataSetChanged()
                }
            }
        // Incoming top replies are added at the front of the matching comment's list, and its
        // reply count is copied over. A missing count in the event sets it to 0.
        LiveDataBus.get().with("UPDATE_COMMENT_CREATE_REPLY", Comment::class.java)
            .observe(this) { comment ->
                val index = adapter.data.indexOf(comment)
                if (index != -1) {
                    adapter.data[index]?.let {
                        if (it.topReplies == null) {
                            adapter.data[index]?.topReplies = arrayListOf()
                        }
                    }

                    adapter.data[index]?.topReplies?.addAll(0, comment.topReplies ?: mutableListOf())
                    adapter.data[index]?.stat?.replyCount = comment.stat?.replyCount ?: 0
                    recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
                    adapter.notifyDataSetChanged()
                }
            }
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(this) {
                // Recommendations reload only when the subscribe event is for this episode's
                // podcast.
                if (it.podcast_id == viewModel.episode?.podcast_summary?.podcast_id) {
                    recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
                }
            }
        // The comment is removed only if an equal item is in the list, but recommendations reload
        // either way.
        LiveDataBus.get().with("DELETE_COMMENT", Comment::class.java)
            .observe(this) { comment ->
                val index = adapter.data.indexOf(comment)
                if (index != -1) {
                    adapter.data.removeAt(index)
                    updateEmptyState()
                    adapter.notifyDataSetChanged()
                }
                recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
            }
        LiveDataBus.get().with("DELETE_REPLY", Reply::class.java)
            .observe(this) { reply ->
                adapter.data.forEach {
                    // Each comment loses at most one matching reply, the first one found by
                    // indexOf. A comment with null topReplies gives -1 and is skipped.
                    val i = it?.topReplies?.indexOf(reply) ?: -1
                    if (i != -1) {
                        it?.topReplies?.removeAt(i)
                    }
                }
                adapter.notifyDataSetChanged()
                recommendViewModel?.loadRecommendEpisode(viewModel.episode?.episode_id)
            }
    }

    override fun createAdapter(): CommentAdapter {
        return CommentAdapter(requireContext())
    }

    /**
     * An empty list switches the adapter to its loading state.
     */
    fun updateEmptyState() {
        if (adapter.data.isEmpty()) {
            adapter.isLoading = true
        }
    }

    /**
     * false asks refreshComments for the next page, while onRefresh passes true to reload from the
     * start.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.refreshComments(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refreshComments(true)
    }

    /**
     * The adapter's loading flag follows the empty-view state.
     */
    override fun showDataEmptyView(empty: Boolean) {
        super.showDataEmptyView(empty)
        adapter.isLoading = empty
    }

    /**
     * Drives the layout from keyboard events. It reads the fragment's heights, currentView and
     * viewModel directly.
     */
    class KeyboardCallback(private val rootView: View?, private val fragment: CommentFragment):
        KeyboardHeightWatcher.KeyboardListener {

        /**
         * When the keyboard opens, the MotionLayout moves to its start state and the input cursor
         * is hidden.
         */
        override fun onKeyboardOpened(keyBoardHeight: Int) {
            rootView?.run {
                findViewById<MotionLayout>(R.id.motion_layout).transitionToStart()
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(false)
            }
        }

        override fun onKeyboardClosed(keyBoardHeight: Int) {
            rootView?.run {
                if (findViewById<InputCommentLayout>(R.id.comment_bottom_layout).comment != null && fragment.currentView != null) {
                    // The offset is how far the tapped item's bottom, plus the title height,
                    // extends past the space left above the keyboard and the input. For example,
                    // bottom 1500 + title 132 − (2200 − 800 − 390) = 622 px of scroll. A negative
                    // result scrolls the other way.
                    val interval = fragment.currentView?.bottom!! + fragment.titleHeight -
                            (fragment.screenHeight - keyBoardHeight - fragment.inputHeight)
                    findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, interval)
                }

                // The reply timeline is taken from playback progress only when the playing audio
                // belongs to this episode.
                QSAudioManager.currentAudio?.let {
                    if (fragment.viewModel.episode == it.episode) {
                        findViewById<InputCommentLayout>(R.id.comment_bottom_layout).timeLine = it.curProgress
                    }
                }

                findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd()
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(true)
            }
        }
    }

    override fun createViewModel(): CommentViewModel {
        // Scoped to the activity, so the same instance is shared with any other screen that asks
        // the same activity for it. It is assigned before the base view model is created.
        recommendViewModel = ViewModelProvider(requireActivity()).get(CommentRecommendViewModel::class.java)
        return super.createViewModel()
    }
}
