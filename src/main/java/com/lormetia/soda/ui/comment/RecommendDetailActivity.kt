/*
 * Shows one recommendation with its reply list and lets the user reply to it or to a single reply.
 * The bean comes either from the JSON that launch writes to SpCache or, when the intent carries a
 * different id, from viewModel.loadRecommend. Two LiveData observers update the header and
 * adapter, and each episode change reloads replies. loadData connects the sort dialog, click
 * listeners, send callback and view-model callbacks to the shared InputCommentLayout, whose reply
 * field picks the reply target. onDestroy removes the cached entry.
 */
package com.lormetia.soda.ui.comment

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.share.recommend.ShareRecommendActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.inputlayout.InputCommentLayout
import com.sankuai.waimai.router.annotation.RouterRegex
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlin.math.max

/**
 * Reply rows, load-more and refresh come from BaseListActivity; this class supplies the adapter,
 * the layout and the callbacks.
 */
@RouterRegex
class RecommendDetailActivity :
    BaseListActivity<RecommendDetailViewModel, Reply, RecommendDetailAdapter>() {

    /**
     * Taken from the "recommendId" extra, or from "reasonId" when that one is absent; it stays
     * null when launched through launch.
     */
    private var recommendId: String? = null
    private var keyboardHelper: KeyboardHeightWatcher? = null
    /**
     * Set by replyClickListener; replyView is read when the keyboard closes to scroll the tapped
     * reply into place.
     */
    var replyPosition = 0
    var replyView: View? = null

    // layout resource of this screen
    override fun setContentView() = 2131624404

    /**
     * Lazy, so the window height is measured once, on the first keyboard close that needs it.
     */
    val screenHeight: Int by lazy {
        ScreenUtils.getWindowHeight(this)
    }

    val titleHeight: Int by lazy {
        DensityUtils.dp2px(this, 44f)
    }

    val inputHeight: Int by lazy {
        DensityUtils.dp2px(this, 130f)
    }

    override fun createAdapter(): RecommendDetailAdapter {
        return RecommendDetailAdapter(this)
    }

    /**
     * A network load runs only when an intent id exists and differs from the cached bean's id. For
     * example, intent "42" with cached id 42 uses the cache, and cached id 7 triggers
     * loadRecommend("42"). With no intent id the cache is used even when it holds nothing.
     */
    override fun initData() {
        recommendId = intent.getStringExtra("recommendId")
        val reasonId = intent.getStringExtra("reasonId")
        if (recommendId == null) recommendId = reasonId
        val d = SpCache.get("episode_recommend", "")
        val recommend = Gson().fromJson(d, RecommendBean::class.java)
        if (recommendId != null && recommendId != (recommend?.id ?: 0L).toString()) {
            viewModel.loadRecommend(recommendId!!)
        } else {
            viewModel.getRecommendLiveData().value = recommend
            viewModel.getEpisode().value = recommend?.episode_summary
        }
        // The observers are added after the values are set, but LiveData still delivers the
        // current value once the activity is active, so cached data reaches both handlers.
        viewModel.getEpisode().observe(this) { onEpisodeChanged(it) }
        viewModel.getRecommendLiveData().observe(this) { onRecommendChanged(it) }
    }

    /**
     * The share button is hidden when either the episode or its podcast is private; it is never
     * shown again here. Each episode value also reloads replies from the first page.
     */
    private fun onEpisodeChanged(episode: Episode?) {
        if (episode?.isPrivate == true || episode?.podcast_summary?.is_private == true) {
            findViewById<android.widget.FrameLayout>(R.id.share_iv).visibility = View.GONE
        }
        viewModel?.loadReplies(true)
    }

    private fun onRecommendChanged(bean: RecommendBean?) {
        adapter.recommendBean = bean
        findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setHintRecommend(bean)
        findViewById<TextView>(R.id.title_reply_tv).text = if (bean != null && bean.stat != null) {
            bean.stat!!.replyCount.toString()
        } else "0"
        updateReplyCountVisibility(bean?.stat?.replyCount ?: 0)
    }

    override fun loadData() {
        findViewById<ConstraintLayout>(R.id.header_layout).background = ContextCompat.getDrawable(this, 2131099826)
        findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(false)
        // The mask consumes every touch so nothing below it reacts; only ACTION_DOWN hides the
        // keyboard.
        findViewById<View>(R.id.comment_bg_mask).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).hideKeyboardDelayed()
            }
            true
        }

        viewModel?.setListener(object :
            BaseListDialog.OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Dialog position 0 means hottest first; any other position means newest first.
                // The list scrolls to the top before the first page is reloaded in the new order.
                viewModel?.order = if (position == 0) CommentOrderBy.ORDER_BY_HOT else CommentOrderBy.ORDER_BY_CREATED_AT_DESC
                recyclerView?.scrollToPosition(0)
                viewModel?.loadReplies(true)
            }

        })

        // Clearing reply makes the next send target the recommendation itself rather than an
        // earlier reply.
        viewModel?.recommendClickListener = { position, view, bean ->
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).reply = null
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).recommend = bean
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).showKeyboardDelayed()
        }

        viewModel?.replyClickListener = { position, view, reply ->
            replyPosition = position
            replyView = view
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).reply = reply
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).showKeyboardDelayed()
        }
        viewModel?.setOnRecommendSelected {
            finish()
        }

        // Runs after a reply is deleted: it keeps the count non-negative, refreshes the title,
        // broadcasts the bean on LiveDataBus, and drops the reply from the list, showing the empty
        // layout once the list is empty.
        viewModel?.setOnReplyCallback { reply ->
            ToastUtils.showStyled(this, getString(R.string.delete_success))
            // 更新评论数
            viewModel?.getRecommendLiveData()?.value?.stat?.let {
                it.replyCount = max(it.replyCount, 0)
                findViewById<TextView>(R.id.title_reply_tv).text = "${it.replyCount}"
                updateReplyCountVisibility(it.replyCount)
            }
            LiveDataBus.get().with("UPDATE_RECOMMEND_REPLY", RecommendBean::class.java)
                .postValue(viewModel?.getRecommendLiveData()?.value)
            adapter.dataList?.remove(reply)
            if (adapter.dataList.isEmpty()) {
                adapter.isEmptyLayoutVisible = true
            }
            adapter.notifyDataSetChanged()
        }

        // Runs after a reply is posted: it clears the input and puts the new reply at the top.
        // topReplies is replaced with only this reply, and the count goes up by one when stat
        // exists. The bean is broadcast and the empty layout is hidden.
        viewModel?.setOnReplyListener { reply ->
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).clearInput()
            ToastHelper.show(this, "")
            adapter.dataList?.add(0, reply)
            viewModel.getRecommendLiveData()?.value?.let {
                it.topReplies = ArrayList(listOfNotNull(reply))
                it.stat?.let { stat ->
                    stat.replyCount = (it.stat?.replyCount ?: 0) + 1
                }
                findViewById<TextView>(R.id.title_reply_tv).text = "${it.stat?.replyCount ?: 0}"
                updateReplyCountVisibility(it.stat?.replyCount ?: 0)
            }
            LiveDataBus.get().with("UPDATE_RECOMMEND_REPLY", RecommendBean::class.java)
                .postValue(viewModel.getRecommendLiveData().value)
            adapter.isEmptyLayoutVisible = false
        }

        // Resetting sending lets the input layout send again after any failed request.
        viewModel?.setOnAnyFailure {
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sending = false
        }

        // A null reply id posts a top-level reply to the current recommendation; otherwise the
        // reply answers the reply chosen in replyClickListener.
        findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendCallback = { content ->
            viewModel.postReply(viewModel.getRecommendLiveData().value,
                content.toString(),
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).reply?.id
            )
        }
        keyboardHelper = KeyboardHeightWatcher(this)
        keyboardHelper?.setListener(object :
            KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardOpened(height: Int) {
                findViewById<androidx.constraintlayout.motion.widget.MotionLayout>(R.id.motion_layout).transitionToStart()
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(false)
            }

            // When a reply target is set, the list scrolls so the tapped reply's bottom lines up
            // with the space left above the input. Example: screen 2000, height 600, input 390,
            // title 132 gives gap 878; a reply bottom of 1200 scrolls the list by 322.
            override fun onKeyboardClosed(height: Int) {
                if (findViewById<InputCommentLayout>(R.id.comment_bottom_layout).reply != null && replyView != null) {
                    val bottom = replyView!!.bottom
                    val gap = screenHeight - height - inputHeight - titleHeight
                    val offset = bottom - gap
                    recyclerView?.scrollBy(0, offset)
                }
                findViewById<androidx.constraintlayout.motion.widget.MotionLayout>(R.id.motion_layout).transitionToEnd()
                findViewById<InputCommentLayout>(R.id.comment_bottom_layout).setCursorVisible(true)
            }
        })
        // The dialog is stored on the view model, and the sort listener set above receives its
        // selection.
        viewModel.dialog = BaseListDialog(this)
        viewModel.dialog?.setDialogTitle(resources.getString(R.string.episode_info_sort_title))

        findViewById<TextView>(R.id.comment_bottom_send).setOnClickListener {
            findViewById<InputCommentLayout>(R.id.comment_bottom_layout).sendComment()
        }

        // Passes the current bean, which is null if nothing has loaded yet.
        findViewById<android.widget.FrameLayout>(R.id.share_iv).setOnClickListener {
            ShareRecommendActivity.start(
                this,
                viewModel.getRecommendLiveData().value
            )
        }
    }

    /**
     * The adapter keeps its own empty-layout flag, so the base empty state is copied into it.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        adapter.isEmptyLayoutVisible = isEmpty
    }

    /**
     * Zero or negative counts hide the title count entirely.
     */
    private fun updateReplyCountVisibility(replyCount: Int) {
        if (replyCount > 0) {
            findViewById<TextView>(R.id.title_reply_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title_reply_tv).visibility = View.GONE
        }
    }

    /**
     * Logs a page view on every start. With both an episode and a recommendation it sends ids,
     * name and episode fields. With an episode but no recommendation nothing is logged. Without an
     * episode it sends only recommendId.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.getEpisode()?.value != null) {
            viewModel.getEpisode()?.value?.let { episode ->
                viewModel.getRecommendLiveData()?.value?.let { recommend ->
                    val params = mutableMapOf<String, Any?>(
                        "recommend_id" to recommend.id,
                        "recommend_name" to recommend.string
                    )
                    params.putAll(QsAppLogWrapper.buildEpisodeMap(episode))
                    QsAppLogWrapper.onPageView("", params)
                }
            }
        } else {
            QsAppLogWrapper.onPageView("",
                mutableMapOf("recommend_id" to recommendId))
        }
    }

    /**
     * true restarts from the first page; false appends the next page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.loadReplies(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel?.loadReplies(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        SpCache.remove("episode_recommend")
    }

    companion object Launcher {
        /**
         * The bean, null included, travels through SpCache instead of the intent, so the started
         * activity has no id extras and initData falls back to the cache.
         */
        fun launch(context: Context, bean: RecommendBean?) {
            SpCache.put("episode_recommend", Gson().toJson(bean))
            context.startActivity(Intent(context, RecommendDetailActivity::class.java))
        }
    }
}
