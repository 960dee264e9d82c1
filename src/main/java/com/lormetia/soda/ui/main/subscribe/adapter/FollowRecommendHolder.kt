/*
 * Binds one subscription-feed post that carries a user's recommendation of an episode into a
 * FollowRecommendItemBinding row. bind hands the binding to bindRecommendPost, which fills the
 * author row through bindUser, then the episode cover and titles, the quoted recommendation text,
 * the like controls and the relative time. Every click listener is set again on each bind and
 * captures that bind's bean, so a recycled holder acts on its newest post. Each listener reports
 * the tap to Tracker before opening a screen or toggling the like. The like flag lives on the bean
 * and is written both by the like listener and by the view model callback.
 */
package com.lormetia.soda.ui.main.subscribe.adapter

import android.text.Spannable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.FollowRecommendItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.comment.RecommendDetailActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.subscribe.Post
import com.lormetia.soda.ui.main.subscribe.presenter.SubscribeViewModel
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.recommend.ShareRecommendActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class FollowRecommendHolder(itemView: View) :
    BindViewHolder<Post, FollowRecommendItemBinding?>(itemView) {

    /**
     * Pixel budget for ellipsizing the recommendation: three times the window width less 40dp,
     * minus 100dp. At 1080px wide and density 3 this is (1080 - 120) * 3 - 300 = 2580px. It is
     * computed once, on first use.
     */
    private val availableWidth by lazy {
        (ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 40f)) * 3 - DensityUtils.dp2px(itemView.context, 100f)
    }

    /**
     * Resolved once per holder and used to tint both quote marks.
     */
    val themeColor by lazy {
        itemView.resources.getColor(R.color.current_theme_color)
    }

    /**
     * Scoped to the hosting activity, so itemView's context must be an AppCompatActivity or the
     * cast throws, and every holder in that activity gets the same instance.
     */
    val viewModel by lazy {
        ViewModelProvider(itemView.context as AppCompatActivity).get(SubscribeViewModel::class.java)
    }

    override fun bind(position: Int, bean: Post?) {
        binding?.apply {
            bindRecommendPost(position, bean, this)
        }
    }

    fun bindRecommendPost(position: Int, data: Post?, binding: FollowRecommendItemBinding) {
        // Returns early when the post or its recommend reason is null, before any view is touched.
        val bean = data?.userRecommendReasonPublishedPost?.recommendReason ?: return
        bindUser(binding, bean.recommend_user_summary)
        binding.timeText.text =
            itemView.context.getText(R.string.recommend_to_you)
        val episode = bean.episode_summary
        // With no episode, the cover, titles, their click targets and the state view are left as
        // they were.
        if (episode != null) {
            ImageLoader.load(itemView.context, binding.moreIcon, episode.cover_image?.mini_size_url, radius = 8, backupUrl = episode.podcast_summary?.cover_image?.mini_size_url)
            binding.followText.text = episode.title
            binding.shareText.text = episode.podcast_summary?.title
            binding.moreIcon.setOnClickListener { openPodcastDetail(episode, it) }
            binding.itemLayout.setOnClickListener { openEpisodeDetail(episode, it) }

            episode.podcast_summary?.let { binding.contentText.bindPodcast(it) }
            binding.stateView.episode = episode
        }
        // A null reason becomes empty, and trimming keeps stray whitespace out from beside the
        // quote marks.
        val recommendText =
            bean.string?.trim()?:""
        val name = TextUtils.ellipsize(
            recommendText,
            binding.nameText.paint,
            availableWidth.toFloat(),
            TextUtils.TruncateAt.END
        )
        val quoteSpanStart = QuoteSpan(itemView.context, R.drawable.qs_quote_start,themeColor)
        val quoteSpanEnd =
            QuoteSpan(itemView.context, R.drawable.qs_quote_end,themeColor)
        // The wrapped string starts and ends with a literal quote character. The QuoteSpans set
        // below cover exactly those two characters, at ranges 0..1 and length-1..length, so this
        // format and those indexes must change together.
        val recommendSp =
            QsAutoLinkUtil.parseToClickableSpan("\" $name \"", binding.nameText) { binding.nameText.invalidate() }
        binding.nameText.text = recommendSp
        recommendSp.setSpan(quoteSpanEnd, recommendSp.length - 1, recommendSp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        recommendSp.setSpan(quoteSpanStart, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.nameText.text = recommendSp

        binding.replyCountView.setRecommend(bean)
        binding.likeButton.setIsLiked(bean.is_liked)
        // The !! throws if either drawable resource cannot be loaded.
        binding.likeButton.likeDrawable = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.ic_like_earth
        )!!
        binding.likeButton.likedDrawable = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.ic_like_earth_liked
        )!!
        binding.likeCountView.recommend = bean
        // Taps on the count and on the button both end in likeButton.toggleLike.
        binding.likeCountView.setOnClickListener { onLikeButtonClick(binding, it) }
        binding.likeButton.setOnClickListener { onLikeViewClick(binding, it) }
        binding.likeButton.likeChangeListener = object : RecommendLikeView.LikeChangeListener {
            // Updates the count, the button and the bean's flag first. The lambda given to
            // fetchPodcast then sets the flag to !isLiked, updates the count with isLiked and sets
            // clearIsLiked on the button.
            override fun onLikeChanged(isLiked: Boolean) {
                binding.likeCountView.updateLikeCount(!isLiked)
                binding.likeButton.setIsLiked(isLiked)
                bean.is_liked = isLiked
                // reverts the like state
                viewModel.fetchPodcast(bean.id) {
                    binding.likeCountView.updateLikeCount(isLiked)
                    bean.is_liked = !isLiked
                    binding.likeButton.clearIsLiked = !isLiked
                }
            }
        }

        // created_time_stamp is read as seconds and shown as a relative time.
        binding.titleText.text = DateUtils.formatRelativeTimeSeconds(bean.created_time_stamp)
        itemView.setOnClickListener { openRecommendDetail(bean, it) }
        binding.commentText.setOnClickListener { shareRecommend(bean, it) }
    }

    /**
     * A null user leaves the author row unchanged.
     */
    fun bindUser(binding: FollowRecommendItemBinding, followUser: User?) {
        followUser?:return
        ImageLoader.loadWithOptions(itemView.context, binding.avatarImage, followUser.avatar_image?.middle_size_url, placeholderId = R.drawable.head_g)
        // The badge is shown for official accounts and podcast authors; coverImage is nullable in
        // the binding, so the ?. skips it when the layout has none.
        if (followUser.is_official || followUser.is_podcast_author ) {
            binding.coverImage?.visibility = View.VISIBLE
        } else {
            binding.coverImage?.visibility = View.GONE
        }

        binding.playCountText.text = followUser.nickname
        // Avatar and nickname both open the same profile by user_id.
        binding.avatarImage.setOnClickListener { openUserProfileFromAvatar(followUser, it) }
        binding.playCountText.setOnClickListener { openUserProfileFromName(followUser, it) }
    }

    /**
     * Each navigation helper logs the tap to Tracker first, then starts its screen with itemView's
     * context.
     */
    private fun openPodcastDetail(episode: Episode, view: View?) {
        Tracker.onClick(view)
        PodcastDetailActivity.navigator.openFromEpisode(itemView.context, episode)
    }

    private fun openEpisodeDetail(episode: Episode, view: View?) {
        Tracker.onClick(view)
        EpisodeDetailActivity.start(itemView.context, episode)
    }

    private fun onLikeButtonClick(binding: FollowRecommendItemBinding, view: View?) {
        Tracker.onClick(view)
        binding.likeButton.toggleLike()
    }

    private fun onLikeViewClick(binding: FollowRecommendItemBinding, view: View?) {
        Tracker.onClick(view)
        binding.likeButton.toggleLike()
    }

    private fun openRecommendDetail(recommend: RecommendBean, view: View?) {
        Tracker.onClick(view)
        RecommendDetailActivity.launch(itemView.context, recommend)
    }

    private fun shareRecommend(recommend: RecommendBean, view: View?) {
        Tracker.onClick(view)
        ShareRecommendActivity.start(itemView.context, recommend)
    }

    private fun openUserProfileFromAvatar(user: User, view: View?){
        Tracker.onClick(view)
        ProfileActivity.launch(itemView.context, user.user_id)
    }

    private fun openUserProfileFromName(user: User, view: View?){
        Tracker.onClick(view)
        ProfileActivity.launch(itemView.context, user.user_id)
    }

}
