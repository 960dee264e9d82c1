/*
 * Drives the play screen's bottom action bar, with its like, comment, share, recommend and reward
 * entries, repainting each entry whenever the view model's current episode changes. The refresh
 * methods choose each entry's icon, count visibility and icon top margin from the episode's counts
 * and flags. Like state and like count are held on two episode objects, the view model's current
 * episode and QSAudioManager.currentAudio's episode, and the handlers below copy values between
 * them by hand. Taps are passed out through view-model callbacks, and LiveDataBus events carry
 * episode and reward updates in and out of the fragment.
 */
package com.lormetia.soda.ui.play

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.share.episode.ShareEpisodeBottomDialog
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.UmengHelper
import kotlinx.android.synthetic.main.fragment_play_bottom_common.*
import kotlinx.android.synthetic.main.fragment_play_bottom_common.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayBottomFragment : BaseFragment<PlayViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_play_bottom_common


    /**
     * Scales the like layout 1 → 1.3 → 1 over 300 ms. The like is recorded only on the final
     * frame, when animatedFraction reaches 1. On that frame both episode objects are marked liked,
     * the view model episode's count goes up by one, that count is copied to the audio episode,
     * and the entry is repainted. Because the animator is lazy, it is built on the first like tap.
     */
    private val likeAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            addUpdateListener {
                play_media_like_layout.scaleX=it.animatedValue as Float
                play_media_like_layout.scaleY=it.animatedValue as Float
                if (it.animatedFraction==1f){
                    QSAudioManager.currentAudio?.episode?.is_liked=true
                    viewModel.currentEpisode.value?.let {episode ->
                        episode.is_liked=true
                        episode.stat?.let { stat->
                            stat.like_count++
                        }
                        // The audio episode takes the view model episode's new count, or 0 if that
                        // episode has no stat.
                        QSAudioManager.currentAudio?.episode?.stat?.like_count=episode.stat?.like_count?:0
                        refreshLike(episode)
                    }
                }
            }
            duration=300
        }
    }

    /**
     * Picks one of three looks. A liked episode gets the selected icon and an orange count, shown
     * even at 0. An unliked episode with a count of 0 or less gets the empty icon, a hidden count
     * and a 2dp margin. An unliked episode with a positive count gets the plain icon and a gray
     * count. For example, an unliked episode with a count of 5 shows ic_play_media_like with a
     * gray "5" badge.
     */
    private fun refreshLike(episode: Episode) {
        (episode.stat?.like_count ?: 0).let {
            play_bottom_like_count.text =
                NumberFormatter.formatBadge(it)
            if (episode.is_liked) {
                play_bottom_like_count.visibility = View.VISIBLE
                play_bottom_like.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_like_selected
                )
                (play_bottom_like.layoutParams as ViewGroup.MarginLayoutParams).let {
                    // Whenever a count is shown, the icon's top margin is the text_size_12
                    // dimension converted to whole pixels, the same offset the comment and reward
                    // entries use.
                    it.topMargin = requireContext().resources.getDimension(R.dimen.text_size_12)
                        .toInt()
                    play_bottom_like.layoutParams = it
                }

                play_bottom_like_count.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.orange
                    )
                )
            } else {
                if (it <= 0) {
                    play_bottom_like_count.visibility = View.GONE
                    play_bottom_like.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_play_media_like_empty
                    )
                    (play_bottom_like.layoutParams as ViewGroup.MarginLayoutParams).let {params->
                        params.topMargin = DensityUtils.dpToPx(requireContext(),2f)
                        play_bottom_like.layoutParams = params
                    }
                } else {
                    play_bottom_like_count.visibility = View.VISIBLE
                    play_bottom_like.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_play_media_like
                    )
                    (play_bottom_like.layoutParams as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = requireContext().resources.getDimension(R.dimen.text_size_12)
                            .toInt()
                        play_bottom_like.layoutParams = it
                    }

                }
                play_bottom_like_count.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_6a
                    )
                )
            }
        }
    }

    /**
     * Uses chatCountV4, with a missing stat counted as 0. A positive count shows the badge, the
     * filled icon and the text_size_12 offset. Otherwise the badge is hidden and the empty icon
     * sits 3dp down.
     */
    private fun refreshComment(episode: Episode) {
        (episode.stat?.chatCountV4 ?: 0).let {
            play_bottom_comment_count.text =
                NumberFormatter.formatBadge(it)
            if (it > 0) {
                play_bottom_comment_count.visibility = View.VISIBLE
                play_bottom_comment.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_comment
                )
                (play_bottom_comment.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = requireContext().resources.getDimension(R.dimen.text_size_12)
                        .toInt()
                    play_bottom_comment.layoutParams = it
                }
            } else {
                play_bottom_comment_count.visibility = View.GONE
                play_bottom_comment.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_comment_empty
                )
                (play_bottom_comment.layoutParams as ViewGroup.MarginLayoutParams).let {params->
                    params.topMargin = DensityUtils.dpToPx(requireContext(),3f)
                    play_bottom_comment.layoutParams = params
                }
            }
        }
    }

    override fun initData() {
        // The cached user is read once, when initData runs. Each later episode emission reloads
        // that same user's avatar, and no avatar is loaded if no user is cached.
        var user: User? = User.loadCachedUser()
        viewModel.currentEpisode.observe(viewLifecycleOwner) { episode ->
            episode?.let {
                user?.let { user->
                    ImageLoader.load(
                        requireContext(),
                        play_comment_image,
                        user.avatar_image?.base_url
                    )
                }

                refreshLike(it)
                refreshComment(it)
                // The share entry always looks the same: its count is hidden, with a fixed icon
                // and a 2dp margin.
                play_bottom_share_count.visibility = View.GONE
                play_bottom_share.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_share
                )
                (play_bottom_share.layoutParams as ViewGroup.MarginLayoutParams).let { params->
                    params.topMargin = DensityUtils.dpToPx(requireContext(),2f)
                    play_bottom_share.layoutParams = params
                }

                // A private episode or private podcast dims the comment and recommend entries to
                // 0.3. The comment click handler in initView also ignores taps in this same case.
                if (it.isPrivate || (it.podcast_summary?.is_private == true)) {
                    play_comment.alpha = 0.3f
                    play_recommend_layout.alpha = 0.3f
                } else {
                    play_recommend_layout.alpha = 1f
                    play_comment.alpha = 1f
                }
                updateRecommend(it)

                // Normal episodes use the podcast's reward flag, defaulting to false. A
                // contribution needs a first author with a user_id that differs from AppContext's
                // sourceName and who can be rewarded, and the contribution must not be waiting for
                // audit. Every other type is false.
                val isContributionCanBeRewarded = if (it.typ == EpisodeType.TYP_NORMAL) {
                    it.podcast_summary?.isCanBeRewarded ?: false
                } else if (it.typ == EpisodeType.TYP_CONTRIBUTION) {
                    val user = it.podcast_summary?.author_summaries?.firstOrNull()
                    (user?.user_id != null && AppContext.getInstance().sourceName != user.user_id) && (user.isCanBeRewarded && it.contributionStatus != ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT)
                } else {
                    false
                }

                // A rewardable episode swaps the recommend entry for the reward entry. Other
                // episodes show the recommend layout again and hide the reward entry.
                if (isContributionCanBeRewarded) {
                    play_recommend_layout.visibility = View.GONE
                    play_bottom_reward_layout.visibility = View.VISIBLE
                } else {
                    play_recommend_layout.visibility = View.VISIBLE
                    play_bottom_reward_layout.visibility = View.GONE
                }

                updateRewardView(it)
            }
        }
        // When called with false, this toggles the like locally: an unliked episode's count goes
        // up by one, a liked one's goes down with a floor of 0 (so liked at 0 stays 0), and only
        // the liked flag is mirrored to the audio episode. In both cases it refreshes the player
        // and, after 1500 ms, posts the current episode on UPDATE_EPISODE. postValue is used
        // because the post happens off the main thread.
        viewModel.playStateCallback = { b ->
            viewModel.currentEpisode.value?.let {episode ->
                if (!b){
                    val likeCount=episode.stat?.like_count?:0
                    if (!episode.is_liked) {
                        episode.stat?.like_count = likeCount + 1
                    } else {
                        episode.stat?.like_count = (likeCount - 1).coerceAtLeast(0)
                    }

                    episode.is_liked = !episode.is_liked
                    QSAudioManager.currentAudio?.episode?.is_liked=episode.is_liked
                }
                QSAudioManager.updatePlayer()
                GlobalScope.launch {
                    delay(1500)
                    LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java).postValue(viewModel.currentEpisode.value)
                }
            }
        }

        // Only the comment entry is repainted when this callback fires.
        viewModel.episodeCallback = { episode->
            refreshComment(episode)
        }

        // The reason value itself is ignored. Any change just reruns updateRecommend on the
        // current episode. This observer is tied to the fragment, whereas currentEpisode is tied
        // to the view lifecycle.
        viewModel.recommendReason.observe(this){
            viewModel.currentEpisode.value?.let{it2->
                updateRecommend(it2)
            }
        }
        // Setting the episode here triggers the currentEpisode observer above, which repaints the
        // whole bar.
        LiveDataBus.get().with("UPDATE_PLAY_EPISODE",Episode::class.java)
            .observe(this){
                viewModel.currentEpisode.value = it
            }
    }

    /**
     * The click listener is replaced on every call, so it always holds the episode most recently
     * passed in. A recommended episode gets an orange-tinted icon and opens
     * CommentRecommendActivity with type 1. Any other episode gets the plain icon, and its tap
     * invokes closeCallback.
     */
    private fun updateRecommend(episode: Episode) {
        if (episode.is_recommend) {
            play_recommend.background = ColorUtils.getTintedDrawableFromRes(
                requireContext(),
                R.drawable.ic_recommend_empty,
                R.color.orange
            )
            play_recommend_layout.setOnClickListener {
                CommentRecommendActivity.Launcher.startWithEpisode(
                    context = requireContext(),
                    episode = episode,
                    type = 1
                )
            }
        } else {
            play_recommend.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_recommend_empty)
            play_recommend_layout.setOnClickListener {
                viewModel.closeCallback?.invoke()
            }
        }
    }

    /**
     * Does nothing when the episode has no stat. A positive rewardCount is shown as plain digits,
     * not badge-formatted, with the count icon and the text_size_12 offset. Otherwise the count is
     * hidden and the margin is 0.
     */
    private fun updateRewardView(it: Episode) {
        it.stat?.let { stat ->
            if (stat.rewardCount > 0) {
                play_bottom_reward_count.text = stat.rewardCount.toString()
                play_bottom_reward.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_reward_count_v2
                )
                (play_bottom_reward.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = requireContext().resources.getDimension(R.dimen.text_size_12)
                        .toInt()
                    play_bottom_reward.layoutParams = it
                }
                play_bottom_reward_count.visibility = View.VISIBLE
            } else {
                play_bottom_reward_count.visibility = View.GONE
                play_bottom_reward.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play_media_reward
                )
                (play_bottom_reward.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = 0
                    play_bottom_reward.layoutParams = it
                }
            }
        }

    }

    override fun initView(view: View) {

        // For public episodes, the tap is handed to retryCallback. Private ones return early.
        view.play_comment.setOnClickListener {
            if (viewModel.currentEpisode.value?.isPrivate == true ||
                viewModel.currentEpisode.value?.podcast_summary?.is_private == true) {
                return@setOnClickListener
            }

            viewModel.retryCallback?.invoke()
        }
        view.ic_share.setOnClickListener {
            // With no current episode, the tap does nothing. Otherwise it logs event "12" as a
            // link share from the episode, then opens the share dialog.
            viewModel.currentEpisode.value?.let {
                QsAppLogWrapper.onEventEpisode(
                    "12",
                    it,
                    mapOf("from" to "episode", "type" to "link")
                )
                ShareEpisodeBottomDialog(
                    requireContext(),
                    it
                ).show()
            }


        }

        view.play_media_like_layout.setOnClickListener {
            // Taps are dropped while they are too fast or while the like animation is still
            // running, so one animation cannot be restarted mid-way.
            if (!ClickDebouncer.isFastClick()){
                if (likeAnimator.isRunning){
                    return@setOnClickListener
                }
                // The tap acts on the audio manager's episode, not the view model's, and does
                // nothing if no audio is current.
                QSAudioManager.currentAudio?.episode?.let { episode ->
                    QsAppLogWrapper.onEventEpisode(
                        "9",
                        episode,
                        mapOf("event" to UmengHelper.getLikeLabel(episode.is_liked))
                    )

                    viewModel.reportPlayTrace()

                    // Unliking takes effect at once. Both flags are cleared, the audio episode's
                    // count drops by one (a stat with no count is treated as 0), and the view
                    // model episode's count is set to match. Liking is deferred to the final frame
                    // of likeAnimator.
                    if (episode.is_liked){
                        viewModel.currentEpisode.value?.is_liked=false
                        episode.is_liked=false
                        episode.stat?.like_count=(episode.stat?.like_count ?: 0) - 1

                        (viewModel.currentEpisode)?.value?.stat?.like_count=episode.stat?.like_count?:0

                        refreshLike(episode)
                    }else {
                        likeAnimator.start()
                    }
                }
            }
        }

        view.play_bottom_comment_layout.setOnClickListener {

            // Opens the comment screen with the current episode and the playback progress, or 0
            // when no audio is current.
            CommentRecommendActivity.Launcher.startWithEpisode(
                requireActivity(),
                viewModel.currentEpisode.value,
                QSAudioManager.currentAudio?.curProgress ?: 0
            )
        }

        view.play_bottom_reward_layout.setOnClickListener {
            if (ClickDebouncer.isFastClick()) {
                return@setOnClickListener
            }
            // Passes the reward icon's bounds, in window coordinates, through rectCallback. For
            // example, a 60×60 icon at (100, 1800) gives Rect(100, 1800, 160, 1860).
            val parentPos = IntArray(2)
            view.play_bottom_reward.getLocationInWindow(parentPos)
            viewModel.rectCallback?.invoke(
                Rect(
                    parentPos[0],
                    parentPos[1],
                    parentPos[0] + view.play_bottom_reward.width,
                    parentPos[1] + view.play_bottom_reward.height
                )
            )
        }

        // The Boolean payload is ignored. Each success adds one to the current episode's
        // rewardCount, and nothing is assigned when the episode has no stat. The reward entry is
        // then repainted.
        LiveDataBus.get().with("REWARD_SUCCESS", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                viewModel.currentEpisode.value?.let { episode->
                    episode.stat?.rewardCount=episode.stat?.rewardCount?.plus(1) ?: 0
                }

                viewModel.currentEpisode.value?.let {
                    updateRewardView(it)
                }
            }
    }
}
