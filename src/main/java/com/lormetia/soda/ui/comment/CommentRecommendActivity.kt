/*
 * Hosts a comments tab and a recommendations tab in a ViewPager, whose selection is mirrored by a
 * MotionLayout transition that also blends the two tab label colours by progress. The launcher
 * either caches a full Episode in SpCache and passes time and type, or passes only an episode id.
 * initData uses the cached episode when no id is given or the id matches it; otherwise it asks the
 * view model to load the episode. Every episode update then refreshes the tab counts and may log a
 * page view, and skipNextPageView keeps the cached path from logging twice.
 */
package com.lormetia.soda.ui.comment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.sankuai.waimai.router.annotation.RouterRegex
import kotlinx.android.synthetic.main.activity_comment_recommend.*

@RouterRegex
class CommentRecommendActivity : BaseActivity<CommentRecommendViewModel>() {
    private var episodeId: String? = null
    private var skipNextPageView = false
    // Label colours at the two ends of the header transition. They are resolved lazily, on first
    // use inside the transition listener.
    val startColor by lazy { ContextCompat.getColor(this, R.color.greyAA) }
    val endColor by lazy { ContextCompat.getColor(this, R.color.greyDD) }

    override fun setContentView(): Int = R.layout.activity_comment_recommend

    override fun initData() {
        episodeId = intent.getStringExtra("episodeId")
        // The cached episode can be null or belong to another episode, so it is compared by
        // episode_id below before being trusted.
        val episodeStr = SpCache.get("episode_detail", "")
        val episode = Gson().fromJson(episodeStr, Episode::class.java)
        viewModel.time = intent.getLongExtra("time", 0)
        val type = intent.getIntExtra("type", 0)
        // Type 0 opens the comments page and 1 opens the recommendations page, matching the
        // fragment order built in initView.
        viewPager.currentItem = type

        // 判断是否需要重新加载episode数据
        if (episodeId == null || episodeId == episode?.episode_id) {
            // Both branches feed the same episodeLiveData. The cached path sets it directly, and
            // may set null; the other path fetches by id, which also switches the view model to
            // comment mode.
            viewModel.episodeLiveData.value = episode
            episode?.let {
                skipNextPageView = true
                QsAppLogWrapper.onPageView("评论页", QsAppLogWrapper.buildEpisodeMap(it))
            }
        } else {
            viewModel.loadCommentEpisode(episodeId)
        }
    }

    /**
     * 切换到评论页
     */
    private fun switchToCommentTab(v: View) {
        // onPageSelected will also request the same transition. It is called here directly so the
        // header follows the click.
        viewPager.currentItem = 0
        comment_motion_layout.transitionToStart()
    }

    /**
     * 切换到推荐页
     */
    private fun switchToRecommendTab(v: View) {
        viewPager.currentItem = 1
        comment_motion_layout.transitionToEnd()
    }

    /**
     * 处理字体颜色变化
     */
    private fun setupMotionLayoutListener() {
        comment_motion_layout.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {}
            override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}

            override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
                // The two progresses always sum to 1, so the labels move in opposite directions.
                // For example, a transition starting at R.id.end with progress 0.25 gives
                // commentProgress 0.75 and recommendProgress 0.25; starting from the other end, it
                // gives 0.25 and 0.75.
                val commentProgress = if (startId == R.id.end) 1 - progress else progress
                val recommendProgress = if (startId == R.id.end) progress else 1 - progress

                title_comment_label.setTextColor(ColorUtils.blendColors(startColor, endColor, commentProgress))
                title_recommend_label.setTextColor(ColorUtils.blendColors(startColor, endColor, recommendProgress))
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {}
        })
    }

    /**
     * 处理EpisodeLiveData变化
     */
    private fun updateTabCounts(episode: Episode?) {
        // A null stat leaves the previous counts on screen. Each count is hidden when it is zero.
        // The recommendation count is the sum of two fields: for example, 3 recommendations plus 2
        // recommended replies shows 5.
        episode?.stat?.let { stat ->
            title_comment_count.text = stat.commentTotalCountV4.toString()
            title_comment_count.visibility = if (stat.commentTotalCountV4 > 0) View.VISIBLE else View.GONE

            title_recommend_count.text = (stat.recommendReplyCount + stat.recommend_count).toString()
            title_recommend_count.visibility = if (stat.recommendReplyCount + stat.recommend_count > 0) View.VISIBLE else View.GONE
        }

        // The page view is logged here only for comment-mode loads. The cached path in initData
        // logs it there, so its first update is not logged again here.
        if (!viewModel.isRecommendMode) {
            episode?.let {
                if (skipNextPageView) {
                    skipNextPageView = false
                } else {
                    QsAppLogWrapper.onPageView("评论页", QsAppLogWrapper.buildEpisodeMap(it))
                }
            }
        }
    }

    override fun initView() {
        title_comment_layout.setOnClickListener { switchToCommentTab(it) }
        title_recommend_layout.setOnClickListener { switchToRecommendTab(it) }

        setupMotionLayoutListener()

        // The list order defines the page indices used everywhere else: 0 is the comment page and
        // 1 is the recommendation page.
        val fragments = ArrayList<Fragment>().apply {
            add(CommentFragment())
            add(RecommendFragment())
        }
        viewPager.adapter = ViewPageAdapter(supportFragmentManager, fragments)

        // Every posted episode, including a null from the cache, passes through updateTabCounts,
        // which is where counts and page-view logging are driven.
        viewModel.episodeLiveData.observe(this, { episode ->
            updateTabCounts(episode)
        })

        // 设置ViewPager的页面选择监听器
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // This keeps the header animation in step with swipes as well as with tab clicks.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    comment_motion_layout.transitionToStart()
                } else {
                    comment_motion_layout.transitionToEnd()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    companion object Launcher {
        /**
         * 从Episode启动
         */
        fun startWithEpisode(context: Context, episode: Episode? = null, time: Long = 0, type: Int = 0) {
            // A null episode starts nothing. No episodeId extra is sent, so initData always takes
            // the cached path for this launch.
            if (episode == null) {
                return
            }
            SpCache.put("episode_detail", Gson().toJson(episode))
            var targetType = type
            // Only the default type 0 is adjusted. If an episode has no comments but some
            // recommendations (for example 0 comments and 2 + 1 recommendations), the launch opens
            // tab 1; an explicit type is kept as given.
            if (type == 0) {
                val commentCount = episode.stat?.commentTotalCountV4 ?: 0
                val recommendCount = (episode.stat?.recommend_count ?: 0) + (episode.stat?.recommendReplyCount ?: 0)
                if (commentCount == 0 && recommendCount > 0) {
                    targetType = 1
                }
            }
            val intent = Intent(context, CommentRecommendActivity::class.java)
                .putExtra("time", time)
                .putExtra("type", targetType)
            context.startActivity(intent)
        }

        /**
         * 从EpisodeId启动
         */
        fun startWithEpisodeId(context: Context, episodeId: String?, type: Int) {
            // No time extra is sent, so viewModel.time becomes 0. The cached episode is reused
            // only if its id equals episodeId.
            val intent = Intent(context, CommentRecommendActivity::class.java)
                .putExtra("episodeId", episodeId)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
