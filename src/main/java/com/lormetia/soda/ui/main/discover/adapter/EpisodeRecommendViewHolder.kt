/*
 * Binds a discover-feed card in which a user recommends an episode: the recommender's avatar and
 * name, a quoted and ellipsized recommendation text, the episode cover, title and counts, and a
 * like control. bind stores the item in bean and then calls bindEpisode, which reads the
 * recommendation back from bean, so that order matters. The like control updates the stored counts
 * and colors at once, then asks the shared DiscoverViewModel to run a request whose callback
 * undoes the change. Attaching the item view to the window caches an exposure behavior through
 * BehaviorTracker for whatever bean holds at that moment.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.presenter.DiscoverViewModel
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.DiscoverLineCardView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlin.math.max

class EpisodeRecommendViewHolder(itemView: View) : BaseViewHolder<DiscoverListBean?>(itemView) {
    /**
     * Both view models are scoped to the hosting activity, so every holder in that activity shares
     * one instance; the item context must be a FragmentActivity or the cast throws.
     */
    private val mainViewModel: MainViewModel =
        ViewModelProvider(itemView.context as FragmentActivity)[MainViewModel::class.java]
    val discoverViewModel: DiscoverViewModel =
        ViewModelProvider(itemView.context as FragmentActivity)[DiscoverViewModel::class.java]
    /**
     * Each lazy view lookup runs once, on first access, and is reused across later binds of this
     * holder.
     */
    private val discoverTag: TextView by lazy { itemView.findViewById(R.id.discover_tag) }
    val episodeRecommend: TextView by lazy { itemView.findViewById(R.id.episode_recommend) }
    val itemEpisodePlayer: PlayProgressView by lazy { itemView.findViewById(R.id.item_progress) }
    val itemEpisodeTitle: TextView by lazy { itemView.findViewById(R.id.episode_name) }
    val itemEpisodeHeader: CoverImageView by lazy { itemView.findViewById(R.id.episode_image) }
    val podcastName: TextView by lazy { itemView.findViewById(R.id.podcast_name) }
    val itemEpisodeCommentCount: CommentCountView by lazy { itemView.findViewById(R.id.item_episode_comment_count) }
    val itemEpisodePlayCount: TextView by lazy { itemView.findViewById(R.id.item_episode_play_count) }

    val userHeader: UserHeaderView by lazy { itemView.findViewById(R.id.user_header_view) }
    val discoverLine: DiscoverLineCardView by lazy { itemView.findViewById(R.id.discover_line_card_view) }

    val recommendIsLike: RecommendLikeView by lazy { itemView.findViewById(R.id.recommend_is_like) }
    val recommendLikeCount: TextView by lazy { itemView.findViewById(R.id.recommend_like_count) }
    val recommendLikeLayout: LinearLayout by lazy { itemView.findViewById(R.id.discver_commend_episode_like) }
    val authorName: TextView by lazy { itemView.findViewById(R.id.author_name) }
    val episodeState: EpisodeStateView by lazy { itemView.findViewById(R.id.episode_state) }
    val episodeItem: FrameLayout by lazy { itemView.findViewById(R.id.episode_item) }

    // Width available to the recommend text, which spans up to three lines
    private val availableWidth: Int by lazy {
        val windowWidth = ScreenUtils.getWindowWidth(itemView.context)
        val dp120 = DensityUtils.dpToPx(itemView.context, 120f)
        // Three lines of text width, less a 40dp margin; for example, a 1080px window at density 3
        // gives 3 * (1080 - 360) - 120 = 2040px.
        3 * (windowWidth - dp120) - DensityUtils.dpToPx(itemView.context, 40f)
    }

    /**
     * Kept so that bindEpisode and the attach listener in init can read the item last bound.
     */
    var bean: DiscoverListBean? = null

    override fun bind(position: Int, bean: DiscoverListBean?) {
        // A null item returns before any view is touched, so the views keep what the previous bind
        // set.
        if (bean == null) return
        this.bean = bean
        // The tag is shown only when the item carries a label; otherwise it is hidden.
        if (bean.label == null) discoverTag.visibility = View.GONE
        else {
            bean.label?.let {
                discoverTag.text = it.content
                discoverTag.visibility = View.VISIBLE
            }
        }
        // If the container extra or the recommend reason is null, neither the user views nor the
        // episode views are rebound.
        bean.recommendContainerExtra?.let {
            it.episodeRecommendReason?.let { recommend ->
                recommend.recommend_user_summary?.let { user ->
                    userHeader.setAvatarStyle(18f, 8f)
                    userHeader.bindUser(user)
                    authorName.text = user.nickname
                    authorName.setOnClickListener {
                        ProfileActivity.launch(
                            itemView.context,
                            user.user_id
                        )
                    }
                }
                recommend.episode_summary?.let { episode ->
                    bindEpisode(itemView, episode)
                }
            }

        }
    }


    /**
     * The recommend reason comes from this.bean, not from the episode argument, so bind must
     * assign bean before calling this.
     */
    private fun bindEpisode(view: View, episode: Episode?) {
        val recommendReason =
            bean?.recommendContainerExtra?.episodeRecommendReason
        episode?.let { episode ->
            val coverColor = ColorUtils.parseHexColor(episode.cover_image?.main_color)//封面颜色
            recommendIsLike.likedThemeColor = coverColor
            val normalColor =
                ContextCompat.getColor(view.context, R.color.recommend_episode_color)
            recommendIsLike.likeThemeColor = normalColor

            // The count color starts out matching the stored liked state; the listener below keeps
            // it in step after taps.
            if (recommendReason?.is_liked == true) {
                recommendLikeCount.setTextColor(coverColor)
            } else {
                recommendLikeCount.setTextColor(normalColor)
            }
            recommendIsLike.setIsLiked(recommendReason?.is_liked == true)
            // A missing stat shows a count of 0.
            val i = recommendReason?.stat?.like_count ?: 0
            recommendLikeCount.text = i.toString()
            // Tapping anywhere in the like layout toggles the like view, which then reports back
            // through the listener set below.
            recommendLikeLayout.setOnClickListener {
                recommendIsLike.toggleLike()
            }
            // The listener is replaced on every bind, so it always captures the reason and colors
            // of the current item.
            recommendIsLike.likeChangeListener = object : RecommendLikeView.LikeChangeListener {
                override fun onLikeChanged(isLiked: Boolean) {
                    recommendReason?.let {
                        val stat = it.stat
                        stat?.let {
                            // The stored count changes before any request runs: liking takes 5 to
                            // 6, and unliking takes 5 to 4 but never goes below 0.
                            if (isLiked) {
                                stat.like_count = stat.like_count + 1
                                recommendLikeCount.setTextColor(coverColor)
                            } else {
                                recommendLikeCount.setTextColor(normalColor)
                                stat.like_count = max(stat.like_count - 1, 0)
                            }
                        }

                        recommendLikeCount.text =
                            (recommendReason?.stat?.like_count ?: 0).toString()
                        recommendIsLike.setIsLiked(isLiked)
                        // Writing the flag back into the item means a later rebind shows the same
                        // liked state.
                        it.is_liked = isLiked

                        // Reverts the like state when the request fails
                        discoverViewModel.loadPodcastById(it.id) {
                            it.stat?.let { stat ->
                                recommendReason?.is_liked = !isLiked
                                // The count moves in the opposite direction from the tap, so a
                                // like that raised 5 to 6 goes back to 5, floored at 0.
                                stat.like_count =
                                    if (!isLiked) stat.like_count + 1 else max(stat.like_count - 1, 0)
                            }
                            val recommendLikeCount =
                                view.findViewById<TextView>(R.id.recommend_is_like_count)
                            recommendLikeCount.text = (it.stat?.like_count ?: 0).toString()
                            val recommendLike = view.findViewById<RecommendLikeView>(R.id.recommend_is_like)
                            recommendLike.setClearIsLiked(!isLiked)
                        }
                    }

                }
            }
            episodeRecommend.setTextColor(coverColor)
            discoverLine.bgColor = coverColor

            // A null reason string becomes empty text, which still gets the two quote characters
            // below.
            val text = recommendReason?.string?.trim() ?: ""
            // The text is cut with a trailing ellipsis to fit availableWidth; with preserveLength
            // set to true, the removed characters are padded with zero-width no-break spaces.
            val ellipsizedText: CharSequence = TextUtils.ellipsize(
                text, episodeRecommend.paint,
                availableWidth.toFloat(), TextUtils.TruncateAt.END, true, null
            )
            // The added quote characters make index 0 and the final index quote marks, which the
            // two QuoteSpans below attach to.
            val bu = "\" $ellipsizedText \""
            // The spans are set on the parsed result, so they are not lost to the link parsing.
            val text1 = QsAutoLinkUtil.parseToSpan(bu, episodeRecommend, 14f)
            val start = QuoteSpan(
                view.context,
                R.drawable.quote_start, ColorUtils.withAlpha(coverColor, 51)
            )
            val end = QuoteSpan(
                view.context,
                R.drawable.quote_end, ColorUtils.withAlpha(coverColor, 51), 1
            )
            // The start drawable covers the first character and the end drawable covers the last
            // one; both use the cover color with the same alpha argument.
            text1.setSpan(start, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text1.setSpan(end, text1.length - 1, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            episodeRecommend.text = text1

            // The podcast name is null, and so shows nothing, when the episode has no podcast
            // summary.
            podcastName.text = episode.podcast_summary?.title
            itemEpisodeHeader.bindEpisode(episode, 4)
            itemEpisodeHeader.setOnClickListener {
                // The play behavior is cached before navigation, and only when a podcast summary
                // exists.
                episode.podcast_summary?.let { BehaviorTracker.cacheBehavior(it.base_trace, BehaviorTracker.createPodcastPlayBehavior(it)) }
                PodcastDetailActivity.navigator.openFromEpisode(view.context, episode)
            }
            itemEpisodeTitle.text = episode.title
            itemEpisodePlayer.bindEpisodeWithColors(episode, -1, -1, coverColor)
            episodeState.episode = episode
            // A fresh no-op listener on every bind means playlist callbacks from this progress
            // view do nothing.
            itemEpisodePlayer.playListChange = NoOpPlayProgressListener()
            itemEpisodeCommentCount.episode = episode
            itemEpisodePlayCount.text = NumberFormatter.formatCount(episode.stat?.play_count ?: 0)
            // The recommendation text and the whole item view open the same comment-recommend
            // screen with type 1.
            episodeRecommend.setOnClickListener {
                CommentRecommendActivity.startWithEpisode(view.context, episode, type = 1)
            }
            view.setOnClickListener {
                CommentRecommendActivity.startWithEpisode(view.context, episode, type = 1)
            }
            // The inner episode frame opens episode detail instead, caching a recommend-reason
            // behavior first.
            episodeItem.setOnClickListener {
                BehaviorTracker.cacheBehavior(episode.base_trace, BehaviorTracker.createRecommendReasonBehavior(episode))
                EpisodeDetailActivity.start(view.context, episode)
            }
        }
    }

    /**
     * Every callback is an empty body, so start and progress events are accepted and ignored.
     */
    class NoOpPlayProgressListener : PlayProgressView.PlayProgressListener {
        override fun start() {

        }

        override fun onProgressChanged(progress: Int) {

        }

    }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Runs on each attach, including reattaches after scrolling; if nothing has been bound
            // yet, or the item has no episode summary, no behavior is cached.
            override fun onViewAttachedToWindow(v: View) {
                bean?.recommendContainerExtra?.episodeRecommendReason?.episode_summary?.let {
                    val exposureBehavior = BehaviorTracker.createEpisodeBehavior(it)
                    BehaviorTracker.cacheBehavior(it.base_trace, exposureBehavior)
                }
            }

            // Detaching needs no cleanup, because nothing is registered on attach.
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
