/*
 * Binds a Post from the follow feed into one list row and wires each view to a navigation or like
 * handler. Likes are applied optimistically: onLikeClick calls doLike to send the request through
 * the activity-scoped MainViewModel, then changes the local flag and count. A new like is
 * committed only when a short scale animation finishes. The request callback in doLike rolls the
 * local change back, cancels the pending animation, or broadcasts the episode. After each local
 * change the whole adapter is refreshed so rows redraw from the Episode objects.
 */
package com.lormetia.soda.ui.main.subscribe.adapter

import android.animation.ValueAnimator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.FollowEpisodeItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.subscribe.Post
import com.lormetia.soda.ui.main.subscribe.PostTyp
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.share.episode.ShareEpisodeActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.view.UserHeaderView
import kotlin.math.max

/**
 * The adapter may be null, in which case like changes still update the Episode but no rows are
 * redrawn.
 */
class FollowEpisodeViewHolder(itemView: View, val adapter: BaseAdapter<Post>?) : BindViewHolder<Post, FollowEpisodeItemBinding>(itemView) {
    /**
     * Holds the like pulse for this holder; it is replaced on each new like and checked so a
     * second tap during a pulse does not start another.
     */
    var animator: ValueAnimator? = null
    val viewModel: MainViewModel
    init {
        // The model is scoped to the hosting activity, so the context must be a FragmentActivity
        // and every row in it shares one MainViewModel instance.
        viewModel = ViewModelProvider(itemView.context as FragmentActivity).get(MainViewModel::class.java)
    }
    override fun bindData(position: Int, data: Post?) {
        binding?.run {
            // a published episode takes precedence over a user contribution
            val episode = data?.podcastEpisodePublishedPost?.summary ?: data?.userContributionPublishedPost?.summary
            // When neither summary is present nothing is rebound, and the row keeps whatever its
            // views last showed.
            episode?.apply {
                ImageLoader.load(itemView.context, avatarBadge, podcast_summary?.cover_image?.middle_size_url, radius = 8)
                nicknameText.text = podcast_summary?.title?:""
                // INVISIBLE rather than GONE keeps the hidden badge or header holding its space,
                // so the row layout does not shift between the two post types.
                if(data?.postTyp == PostTyp.POST_TYP_EPISODE) {
                    avatarBadge.visibility = View.VISIBLE
                    userHeader.visibility = View.INVISIBLE
                    shareText.text = "更新了单集"
                } else {
                    avatarBadge.visibility = View.INVISIBLE
                    userHeader.visibility = View.VISIBLE
                    shareText.text = "发布了单集"
                }
                // firstOrNull() gives null when author_summaries is absent or empty.
                userHeader.bindUser(podcast_summary?.author_summaries?.firstOrNull())
                userHeader.setSize(30f)
                // Listeners are reassigned on every bind so they capture the current episode and
                // not one from an earlier binding of this recycled holder.
                nicknameText.setOnClickListener{ onTitleClick(episode, it) }
                avatarBadge.setOnClickListener{ onCoverClick(episode, it) }
                coverImage.setOnClickListener{ onPodcastClick(episode, it) }
                itemView.setOnClickListener { onItemClick(episode, it) }
                likeCountText.text = DateUtils.formatRelativeTimeSeconds(episode.publish_time_timestamp)
                // The podcast cover is passed as backupUrl alongside the episode's own cover.
                ImageLoader.load(itemView.context, coverImage, episode.cover_image?.middle_size_url, radius = 8, backupUrl = episode.podcast_summary?.cover_image?.middle_size_url)
                dateText.text = episode.title?:""
                followText.text = DateUtils.formatMinutesOrSeconds(episode.total_seconds)
                if (episode.getListDesc().isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    // 展示
                    titleText.visibility = View.VISIBLE
                    if (episode.getListDesc() != null) {
                        titleText.text = episode.list_desc;
                    }
                }
                stateView.episode = episode
                // The like icon is derived only from is_liked, so the notifyDataSetChanged calls
                // in the like handlers are what make a toggle show here.
                moreIcon.background = if(episode.is_liked){
                    ContextCompat.getDrawable(itemView.context, R.drawable.icon_liked)
                } else {
                    ColorUtils.getTintedDrawableFromRes(itemView.context, R.drawable.icon_unlike, R.color.color_silver)
                }
                moreIcon.setOnClickListener{onLikeClick(episode, it)}
                episodePlay.bindEpisode(episode)
                episodeCountView.episode = episode
                commentCountView.episode = episode

                // A missing stat or play_count counts as 0.
                durationText.text = NumberFormatter.formatCount(episode.stat?.play_count?:0).toString()
                commentCountView.setOnClickListener{onCommentClick(episode, it)}
                replyText.setOnClickListener{onShareClick(episode, it)}
                episode.podcast_summary?.apply {
                    contentText.bindPodcast(this)
                }
            }
        }
    }
    /**
     * Each tap handler reports the view to Tracker.onClick before acting.
     */
    private fun onTitleClick(episode: Episode, view: View) {
        Tracker.onClick(view)
        openPodcast(episode)
    }
    private fun onCoverClick(episode: Episode, view: View){
        Tracker.onClick(view)
        openPodcast(episode)
    }
    private fun onShareClick(episode: Episode, view: View){
        Tracker.onClick(view)
        episode.let {ShareEpisodeActivity.start(itemView.context, it)}
    }
    private fun onPodcastClick(episode: Episode, view: View){
        Tracker.onClick(view)
        openPodcast(episode)
    }
    private fun onItemClick(episode: Episode, view:View){
        Tracker.onClick(view)
        episode.let { EpisodeDetailActivity.start(itemView.context, it) }
    }
    /**
     * Runs on every animation frame; only the final frame, where animatedFraction reaches 1,
     * commits the like, so a cancelled pulse never sets is_liked or raises the count.
     */
    private fun onLikeAnimationUpdate(episode: Episode, animation: ValueAnimator)
    {
        binding?.moreIcon?.apply {
            val value = animation.animatedValue as Float;
            scaleX = value
            scaleY = value
        }
        if(animation.animatedFraction == 1f) {
            episode.is_liked = true
            episode.stat?.apply {
                like_count++
            }
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * doLike runs first so it records is_liked before this method changes it. Example: liked with
     * like_count 5 becomes unliked with 4 at once; unliked with 5 becomes liked with 6 only after
     * the 300 ms pulse ends.
     */
    private fun onLikeClick(episode: Episode, view: View){
        Tracker.onClick(view)
        doLike(episode)
        if(episode.is_liked){
            episode.stat?.apply {
                // The count is clamped so it never drops below 0.
                like_count = max(like_count-1, 0)
            }
            episode.is_liked = false
            adapter?.notifyDataSetChanged()
        } else {
            // A tap during a running pulse returns here, leaving that pulse to commit the earlier
            // like.
            if (animator?.isRunning == true) {
                return
            }
            // Scales from 1 to 1.3 and back to 1, so the icon ends at its normal size.
            animator = ValueAnimator.ofFloat(1f, 1.3f, 1f)
            animator?.addUpdateListener {
                onLikeAnimationUpdate(episode, it)
            }
            // 设置动画时常
            animator?.duration = 300
            // 开始播放动画
            animator?.start()
        }
    }
    private fun onCommentClick(episode: Episode, view: View){
        Tracker.onClick(view)
        CommentRecommendActivity.startWithEpisode(itemView.context, episode)
    }
    /**
     * This is the shared target of the title, badge and cover taps.
     */
    fun openPodcast(episode: Episode){
        PodcastDetailActivity.navigator.openFromEpisode(itemView.context, episode)
    }
    fun doLike(episode: Episode?) {
        // Sends the like request before the local state is flipped; on failure the callback undoes
        // the optimistic change made by onLikeClick.
        episode?.episode_id?.let {
            val wasLiked = episode.is_liked
            viewModel.loadEpisodeState(it) {
                isSuccess ->
                if (episode != null) {
                    // On failure the like flag and count are reverted to match the state before
                    // the click, or a like whose animation has not finished is cancelled; a
                    // success leaves the optimistic values in place and is posted as
                    // UPDATE_EPISODE, which the liked list reloads on.
                    if (!isSuccess && !wasLiked && !episode.is_liked) {
                        // This branch covers a like request that failed while its pulse is still
                        // running. cancel stops the pulse before its last frame, so the like is
                        // never committed. The scale is reset here because cancel leaves the icon
                        // at its mid-pulse size.
                        animator?.cancel()
                        binding?.moreIcon?.apply { scaleX = 1f; scaleY = 1f }
                    } else if (!isSuccess) {
                        // Example: an unlike turned liked with 5 into unliked with 4, and this
                        // failure makes it liked with 5 again. If a like's pulse had already
                        // committed liked with 6, the failure brings it back to unliked with 5.
                        episode.stat?.apply {
                            if(episode.is_liked) {
                                like_count = max(like_count-1, 0)
                            } else {
                                like_count++
                            }
                        }
                        episode.is_liked = !episode.is_liked
                    } else LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java).postValue(episode)
                    // This refresh runs on every outcome, so the icon and count redraw after
                    // either a rollback or a success.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
