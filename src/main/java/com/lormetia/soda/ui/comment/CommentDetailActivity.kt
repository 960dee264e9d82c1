/*
 * Shows one comment with its paged replies and lets the user reply to the comment or to one of its
 * replies. A caller goes through start, which stores the episode and comment as JSON in SpCache.
 * initData reads them back, seeds the view model's LiveData, and either uses the stored episode or
 * asks the view model to load it. Observing the episode triggers the first reply load, and
 * observing the comment refreshes the header, hint and count. Callbacks set in loadData handle
 * sorting, deletion, new replies and send validation, and they post changes on LiveDataBus so
 * other screens can update.
 */
package com.lormetia.soda.ui.comment

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.share.comment.ShareCommentActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_comment_detail.*

@RouterRegex
class CommentDetailActivity : BaseListActivity<CommentDetailViewModel, Reply, CommentDetailAdapter>() {

    // Set when a reply is tapped and read after the keyboard closes, to scroll that reply's row
    // back into view.
    var replyView: View? = null
    var replyPosition: Int = 0
    // These three heights feed the scroll distance in onKeyboardClosed. For example, with bottom
    // 900, title 132, screen 2000, keyboard 800 and input 390, the distance is 900 + 132 − (2000 −
    // 800 − 390) = 222 px downward.
    val screenHeight by lazy { ScreenUtils.getWindowHeight(this) }
    val titleHeight by lazy { DensityUtils.dp2px(this, 44f) }
    val inputHeight by lazy { DensityUtils.dp2px(this, 130f) }

    private var keyboardHelper: KeyboardHeightWatcher? = null


    override fun setContentView(): Int {
        return R.layout.activity_comment_detail
    }

    companion object {
        /**
         * Nothing happens without an episode. Both objects travel through SpCache, not the intent,
         * so each call overwrites the values left by the previous one. Gson writes a null comment
         * as "null", which reads back as null in initData.
         */
        fun start(context: Context, episode: Episode? = null, comment: Comment? = null, time: Long = 0) {
            if (episode == null) return
            val json = Gson().toJson(episode)
            SpCache.put("episode_detail", json)
            val replyJson = Gson().toJson(comment)
            SpCache.put("episode_comment", replyJson)
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra("time", time)
            context.startActivity(intent)
        }
    }

    // The title count is shown only for positive counts; zero hides it.
    private fun updateReplyCountView(count: Int) {
        if (count > 0){
            title_reply_tv.visibility = View.VISIBLE
        }else{
            title_reply_tv.visibility = View.GONE
        }
    }

    override fun loadData() {
        header_layout.background = ContextCompat.getDrawable(this, R.drawable.detail_comment_background)
        comment_bottom_layout.setCursorVisible(false)
        // Returning true consumes every touch on the mask, so views beneath it never receive them;
        // only the press itself hides the keyboard.
        comment_bg_mask.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN)
                comment_bottom_layout.hideKeyboardDelayed()
            true
        }
        share_iv.setOnClickListener {
            if (viewModel.getCommentLiveData() != null) {
                ShareCommentActivity.launchWithComment(this@CommentDetailActivity, viewModel.getCommentLiveData().value)
            }
        }
        viewModel?.dialogCallback = (object : BaseListDialog.OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Position 0 selects hot ordering and any other position selects newest first. The
                // list then jumps to the top and reloads from the first page.
                viewModel?.orderBy = (if (position == 0) CommentOrderBy.ORDER_BY_HOT else CommentOrderBy.ORDER_BY_CREATED_AT_DESC)
                recyclerView?.scrollToPosition(0)
                viewModel?.loadReplies(true)
            }
        })
        // Clearing reply makes the next send target the comment itself rather than an earlier
        // reply.
        viewModel?.commentClickListener = { position, view, comment ->
            comment_bottom_layout.reply = null
            comment_bottom_layout.comment = comment
            comment_bottom_layout.showKeyboardDelayed()
        }
        viewModel?.replyClickListener = { position, view, reply ->
            replyPosition = position
            replyView = view
            comment_bottom_layout.reply = reply
            comment_bottom_layout.showKeyboardDelayed()
        }
        // Deleting the root comment leaves nothing to show, so the screen broadcasts the deletion
        // and closes.
        viewModel?.onCommentDeleted = { comment ->
            ToastUtils.showStyled(this@CommentDetailActivity, getString(R.string.delete_success))
            LiveDataBus.get().with("DELETE_COMMENT", Comment::class.java).postValue(comment)
            finish()
        }
        viewModel?.onReplyDeleted = { reply ->
            ToastUtils.showStyled(this@CommentDetailActivity, getString(R.string.delete_success))
            LiveDataBus.get().with("DELETE_REPLY", Reply::class.java).postValue(reply)
            viewModel.getCommentLiveData().value?.stat?.let {
                // Floored at zero, so a count already at 0 stays 0 instead of going negative.
                it.replyCount = (it.replyCount - 1).coerceAtLeast(0)
                title_reply_tv.text = "${it.replyCount}"
                updateReplyCountView(it.replyCount)
            }
            LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java).postValue(viewModel.getCommentLiveData().value)
            adapter.data?.remove(reply)
            if (adapter.data.isEmpty()) {
                adapter.showEmpty = true
            }
            adapter.notifyDataSetChanged()
        }
        viewModel?.onReplyAdded = { reply ->
            comment_bottom_layout.clearInput()
            ToastHelper.show(this@CommentDetailActivity, "")
            adapter.data?.add(0, reply)
            viewModel.getCommentLiveData()?.let {
                it.value?.let { comment ->
                    comment.topReplies = ArrayList(listOfNotNull(reply))
                    comment.stat?.let { stat ->
                        stat.replyCount = stat.replyCount + 1
                    }
                    title_reply_tv.text = "${comment.stat?.replyCount ?: 0}"
                    updateReplyCountView(comment.stat?.replyCount ?: 0)
                }
            }
            LiveDataBus.get().with("UPDATE_COMMENT_CREATE_REPLY", Comment::class.java).postValue(viewModel.getCommentLiveData().value)
            LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java).postValue(viewModel.getCommentLiveData().value)
            adapter.showEmpty = false
        }
        viewModel?.onReplyFailed = {
            comment_bottom_layout.sending = false
        }
        comment_bottom_layout.sendCallback = ({
            // Text whose measured length exceeds 500 is rejected, and sending is reset so the user
            // can edit and retry. Otherwise the reply id is null when answering the comment
            // itself, and timeLine is sent divided by 1000.
            if (TextLengthUtils.TextMeasureHelper.measure(it.toString()) > 500) {
                ToastUtils.showStyled(this@CommentDetailActivity, "插嘴字数略多，可以短一点")
                comment_bottom_layout.sending = false
            } else {
                viewModel.postReply(viewModel.getCommentLiveData().value, "${it}", comment_bottom_layout.reply?.id
                        ?: null, comment_bottom_layout.timeLine / 1000)
            }
        })
        keyboardHelper = KeyboardHeightWatcher(this)
        keyboardHelper?.setListener(object : KeyboardHeightWatcher.KeyboardListener {
            // While typing, the layout moves to its start state and the cursor is hidden.
            override fun onKeyboardOpened(keyboardHeight: Int) {
                motion_layout.transitionToStart()
                comment_bottom_layout.setCursorVisible(false)
            }

            override fun onKeyboardClosed(keyboardHeight: Int) {
                // Only a reply target scrolls, because replyView is set only by
                // replyClickListener.
                if (comment_bottom_layout.reply != null) {
                    // scroll so the replied item stays above the input area
                    replyView?.let { view ->
                        val distance =
                            view.bottom + titleHeight - (screenHeight - keyboardHeight - inputHeight)
                        recyclerView?.scrollBy(0, distance)
                    }
                }
                // When the audio now playing belongs to this episode, its progress replaces
                // timeLine, so the reply is stamped with the current playback position.
                QSAudioManager.currentAudio?.let {
                    if (viewModel.episodeLiveData.value == it.episode) {
                        comment_bottom_layout.timeLine = it.curProgress
                    }
                }
                motion_layout.transitionToEnd()
                comment_bottom_layout.setCursorVisible(true)
            }
        })
        viewModel.dialog = BaseListDialog(this)
        viewModel.dialog?.setDialogTitle(resources.getString(R.string.episode_info_sort_title))
        comment_bottom_send.setOnClickListener {
            comment_bottom_layout.sendComment()
        }
    }

    private var episodeId: String? = null
    private var commentId: String? = null

    // The intent may carry episodeId and commentId, which select a different comment than the one
    // start stored.
    override fun initData() {
        episodeId = intent.getStringExtra("episodeId")
        commentId = intent.getStringExtra("commentId")
        val json = SpCache.get("episode_detail", "")
        val replyJson = SpCache.get("episode_comment", "")
        val episode: Episode? = Gson().fromJson(json, Episode::class.java)
        val comment: Comment? = Gson().fromJson(replyJson, Comment::class.java)
        viewModel.time = intent.getLongExtra("time", 0L)
        comment?.let {
            viewModel.getCommentLiveData().value = it
        }
        comment_bottom_layout.timeLine = viewModel.time
        // A stored comment whose id differs from the requested one is treated as stale, and the
        // episode is loaded afresh. Without an episodeId, the stored episode is used even when the
        // ids differ.
        if (episodeId != null && commentId != comment?.id) {
            viewModel.loadEpisode(episodeId, commentId)
        } else {
            viewModel.episodeLiveData.value = episode
        }
        // Every episode emission reloads replies from the first page. Share is hidden when the
        // episode or its podcast is private.
        viewModel.episodeLiveData.observe(this) {
            if (it?.isPrivate == true || it?.podcast_summary?.is_private == true) {
                share_iv.visibility = View.GONE
            }
            viewModel?.loadReplies(true)
        }
        // Each comment change pushes the comment to the adapter header and the input hint, and
        // resets the title count.
        viewModel.getCommentLiveData().observe(this) {
            adapter.comment = it
            comment_bottom_layout.setHintComment(it)
            val count = it?.stat?.replyCount ?: 0
            title_reply_tv.text = "$count"
            updateReplyCountView(count)
            QsAutoLinkUtil.parseComment(it!!)?.subscribe {
            }
        }
    }

    // Logs a page view on every start. With a loaded episode, the map holds the comment's id and
    // content plus the episode fields; otherwise it falls back to the ids from the intent.
    override fun onStart() {
        super.onStart()
        if (viewModel.episodeLiveData?.value != null) {
            val page = ""
            viewModel.episodeLiveData?.value?.let { episode ->
                viewModel.getCommentLiveData()?.value?.let { comment ->
                    val curMap = mutableMapOf<String, Any?>("comment_id" to comment.id, "comment_name" to comment.content)
                    curMap.putAll(QsAppLogWrapper.buildEpisodeMap(episode))
                    QsAppLogWrapper.onPageView(page, curMap)
                }
            }
        } else {
            val page = ""
            val curMap = mutableMapOf("comment_id" to commentId, "user_id" to episodeId)
            QsAppLogWrapper.onPageView(page, curMap)

        }
    }

    override fun createAdapter(): CommentDetailAdapter {
        return CommentDetailAdapter(this)
    }

    // Pull-to-refresh reloads from the first page, the same call the sort dialog makes.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadReplies(true)
    }

    // Load-more passes false, unlike refresh.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadReplies(false)
    }

    // Mirrors the empty state onto the adapter, which draws its own empty row below the header.
    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        adapter.showEmpty = isEmpty
    }


}
