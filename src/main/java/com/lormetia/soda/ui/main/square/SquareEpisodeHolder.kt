/*
 * Binds the episode from a square feed item's audit-pass extra into a follow-episode item layout.
 * Several views show content other than their names suggest: likeCountText shows the publish time,
 * dateText the title, followText the duration, durationText the play count, and moreIcon is the
 * like button. Taps open the podcast, the episode, the comments or the share screen. A like tap
 * calls doLike at once. An unlike is applied locally straight away, while a like is applied only
 * when a 300 ms scale animation reaches its last frame. doLike rolls the local state back if the
 * request reports failure.
 */
package com.lormetia.soda.ui.main.square

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.FollowEpisodeItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.share.episode.ShareEpisodeActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import kotlin.math.max

class SquareEpisodeHolder(itemView: View, val adapter: BaseAdapter<SquareWrapper>?):
    BindViewHolder<SquareWrapper, FollowEpisodeItemBinding>(itemView) {
    /**
     * The provider is scoped to the host activity, so every holder in that activity shares one
     * SquareViewModel; the context has to be a FragmentActivity or the cast throws.
     */
    val viewModel =  ViewModelProvider(itemView.context as FragmentActivity).get(SquareViewModel::class.java)
    @SuppressLint("SetTextI18n")
    override fun bindData(
        i: Int,
        data: SquareWrapper?
    ) {
        binding?.let { binding ->
            val episode = data?.activityContributionAuditPassExtra?.episode
            // When the wrapper has no episode, none of the views are touched here.
            episode?.let { episode ->
                ImageLoader.load(
                    itemView.context,
                    binding.avatarBadge,
                    episode.podcast_summary?.cover_image?.middle_size_url,
                    radius = 8
                )
                val nickname = episode.podcast_summary?.title ?: ""
                binding.nicknameText.text = nickname
                // The podcast cover is loaded into avatarBadge but kept invisible; the user header
                // with the first author is shown instead.
                binding.avatarBadge.visibility = View.INVISIBLE
                binding.userHeader.visibility = View.VISIBLE
                binding.shareText.text = "发布了单集"
                // Only the first author is shown; an empty or missing list gives null.
                val userSummary = episode.podcast_summary?.author_summaries?.firstOrNull()
                binding.userHeader.bindUser(userSummary)
                binding.userHeader.setSize(30f)
                binding.nicknameText.setOnClickListener {
                    openPodcast(episode)
                }
                binding.avatarBadge.setOnClickListener {
                    openPodcast(episode)
                }
                binding.coverImage.setOnClickListener {
                    openPodcast(episode)
                }
                itemView.setOnClickListener {
                    EpisodeDetailActivity.start(itemView.context, episode)
                }
                // This view shows the episode's publish time as a relative time.
                binding.likeCountText.text = DateUtils.formatRelativeTimeSeconds(episode.publish_time_timestamp)
                // If the episode has no cover of its own, the podcast cover is passed as the
                // backup image.
                ImageLoader.load(
                    itemView.context,
                    binding.coverImage,
                    episode.cover_image?.middle_size_url,
                    radius = 8,
                    backupUrl = episode.podcast_summary?.cover_image?.middle_size_url
                )
                binding.dateText.text = episode.title ?: ""
                binding.followText.text = DateUtils.formatMinutesOrSeconds(episode.total_seconds)
                // Visibility is decided by getListDesc(), while the text shown comes from
                // list_desc.
                if(episode.getListDesc()?.isNotEmpty() == true){
                    binding.titleText.visibility = View.VISIBLE
                    episode.getListDesc()?.let {
                        binding.titleText.text = episode.list_desc
                    }
                }else{
                    binding.titleText.visibility = View.GONE
                }
                binding.stateView.episode = episode
                val likeIcon = if (episode.is_liked) {
                    ContextCompat.getDrawable(itemView.context, R.mipmap.circle_liked_icon)
                } else {
                    ColorUtils.getTintedDrawableFromRes(
                        itemView.context,
                        R.mipmap.circle_like_icon,
                        R.color.icon_color
                    )
                }
                binding.moreIcon.background = likeIcon
                binding.moreIcon.setOnClickListener {
                    // The request goes out before the local state changes, so doLike records the
                    // state from before the tap as wasLiked.
                    doLike(episode)
                    if(episode.is_liked){
                        // An unlike is applied at once, and the count never goes below 0: a count
                        // of 0 stays 0.
                        episode.stat?.let { stat -> stat.like_count = max(stat.like_count-1, 0) }
                        episode.is_liked = false
                        adapter?.notifyDataSetChanged()
                    }else {
                        // While an earlier like animation is still running, this tap makes no
                        // local change.
                        if (likeAnimator != null && likeAnimator?.isRunning != false) return@setOnClickListener
                        // The icon scales from 1 to 1.3 and back to 1 over 300 ms.
                        likeAnimator = ValueAnimator.ofFloat(1f, 1.3f, 1f)
                        likeAnimator?.addUpdateListener { valueAnimator ->
                            this@SquareEpisodeHolder.binding?.moreIcon?.scaleX = valueAnimator.animatedValue as Float
                            this@SquareEpisodeHolder.binding?.moreIcon?.scaleY = valueAnimator.animatedValue as Float

                            // The liked flag and the +1 are applied only on the final frame, so a
                            // cancelled animation never applies them.
                            if (valueAnimator.animatedFraction == 1f) { // 动画结束
                                episode.is_liked = true
                                episode.stat?.let { stat -> stat.like_count += 1 }
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        likeAnimator?.duration = 300
                        likeAnimator?.start()
                    }

                }
                binding.episodePlay.bindEpisode(episode)
                binding.episodeCountView.episode = episode
                binding.commentCountView.episode = episode
                binding.durationText.text = NumberFormatter.formatCount(episode.stat?.play_count?:0).toString()
                binding.commentCountView.setOnClickListener {
                    CommentRecommendActivity.startWithEpisode(itemView.context, episode)
                }
                binding.replyText.setOnClickListener {
                    ShareEpisodeActivity.start(itemView.context, episode)
                }
            }

        }
    }
    /**
     * There is one animator per holder, and it is reused across whichever items the holder binds.
     */
    var likeAnimator: ValueAnimator? = null
    fun doLike(episode: Episode?) {
        episode?.let {
            val episodeId = episode.episode_id
            episodeId?.let {
                // The state is captured before the request, and doLike is called before the click
                // handler changes anything, so this is the state the user saw when tapping.
                val wasLiked = episode.is_liked
                viewModel.subscribeEpisode(episodeId) { success ->
                    // Roll back the optimistic like state when the request fails; a like whose
                    // animation has not finished yet is cancelled instead, as nothing was applied.
                    if(!success && !wasLiked && !episode.is_liked){
                        // Cancelling stops the animation before its final frame, so the pending
                        // like is dropped and the icon scale is reset by hand.
                        likeAnimator?.cancel()
                        this@SquareEpisodeHolder.binding?.moreIcon?.scaleX = 1f
                        this@SquareEpisodeHolder.binding?.moreIcon?.scaleY = 1f
                    }else if(!success){
                        episode.stat?.let { stat ->
                            if(episode.is_liked)
                                stat.like_count = max(stat.like_count-1, 0)
                            else
                                stat.like_count += 1
                        }
                        episode.is_liked = !episode.is_liked
                    }
                    // The whole list is redrawn after every response, including successful ones.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    fun openPodcast(episode: Episode?){
        PodcastDetailActivity.openFromEpisode(itemView.context, episode)
    }
}
