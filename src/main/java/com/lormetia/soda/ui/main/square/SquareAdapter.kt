/*
 * Binds square-feed entries (SquareWrapper) to three kinds of RecyclerView rows: episode-comment
 * rows, episode-recommendation rows, and a fallback episode row. getItemViewType turns each
 * entry's type string into an enum ordinal, and onCreateViewHolder uses that ordinal to choose the
 * holder class. The comment and recommendation holders both fill the same author header through
 * bindUserHeader and the same episode card view ids. Each also wires a like button that updates
 * the row and the model object first, then calls the activity-scoped SquareViewModel with a
 * callback that reverses those changes. Rows are recycled, so every bind rewrites text and
 * replaces click listeners.
 */
package com.lormetia.soda.ui.main.square

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.comment.CommentDetailActivity
import com.lormetia.soda.ui.comment.RecommendDetailActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.comment.ShareCommentActivity
import com.lormetia.soda.ui.share.recommend.ShareRecommendActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.CommentTimeSpan
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.CommentLikeCountView
import com.lormetia.soda.view.CommentReplyCountView
import com.lormetia.soda.view.ContentPaymentTextView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.RecommendLikeCountView
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.RecommendReplyCountView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Items are read from mDataSet, which is inherited from BaseAdapter. The constructor's context is
 * passed straight to that base class.
 */
class SquareAdapter(context: Context): BaseAdapter<SquareWrapper>(context) {
    override fun getItemViewType(position: Int): Int {
        // A null type, or a string that is not an ActivityType name, falls back to
        // ACTIVITY_TYPE_UNSPECIFIED. The enum ordinal is
        // the view type, so onCreateViewHolder must compare against the same ordinals.
        val type = mDataSet[position]?.type
        // The match is an exact name comparison over every enum constant, repeated on each call.
        // For example, a type equal to "ACTIVITY_TYPE_EPISODE_COMMENT_CREATED" yields that
        // constant's ordinal.
        return (ActivityType.values().firstOrNull { it.name == type }
            ?: ActivityType.ACTIVITY_TYPE_UNSPECIFIED).ordinal
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SquareWrapper> {
        // Only two ordinals get dedicated holders. Every other ordinal, including
        // ACTIVITY_TYPE_UNSPECIFIED, is bound by SquareEpisodeHolder, which is also the only
        // holder that receives the adapter itself.
        return when {
            (viewType == ActivityType.ACTIVITY_TYPE_EPISODE_RECOMMEND_REASON_CREATED.ordinal) -> SquareRecommendHolder(
                inflateView(
                    parent, R.layout.item_square_recommend
                )
            )
            (viewType == ActivityType.ACTIVITY_TYPE_EPISODE_COMMENT_CREATED.ordinal) -> SquareCommentHolder(
                inflateView(
                    parent, R.layout.item_square_comment
                )
            )
            else -> SquareEpisodeHolder(
                inflateView(parent, R.layout.item_square_episode), this
            )
        }
    }


    /**
     * Renders activityEpisodeCommentCreatedExtra.comment. If the extra or the comment is null,
     * nothing is rebound, and a recycled row keeps the previous item's views.
     */
    inner class SquareCommentHolder(itemView: View) : BaseViewHolder<SquareWrapper>(itemView) {
        /**
         * The cast requires the item view's context to be an AppCompatActivity; any other context
         * throws ClassCastException. Because the provider is scoped to the activity, all holders
         * share one SquareViewModel, and the lookup first runs on a like change, not during bind.
         */
        val viewModel by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(SquareViewModel::class.java)
        }

        /**
         * Loaded once when the holder is constructed and may be null. It is passed to
         * CommentTimeSpan for the timestamp prefix.
         */
        val typeface: Typeface? = ResourcesCompat.getFont(itemView.context, R.font.dogica)

        override fun bindData(position: Int, data: SquareWrapper?) {
            data?.let {
                it.activityEpisodeCommentCreatedExtra?.let { ex ->
                    val comment = ex.comment
                    comment?.let { c ->
                        bindUserHeader(itemView, c.author)

                        itemView.findViewById<TextView>(R.id.comment_date_label)
                            .text = itemView.context.getText(R.string.post_comment)
                        // The episode card is filled only when the comment has an episode.
                        // Otherwise its views keep whatever a recycled row showed before.
                        c.episode?.let { episode ->
                            ImageLoader.load(
                                itemView.context, itemView.findViewById<ImageView>(R.id.square_episode_image),
                                episode.cover_image?.mini_size_url,
                                radius = 8,
                                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
                            )
                            itemView.findViewById<TextView>(R.id.square_episode_title)
                                .text = episode.title
                            itemView.findViewById<TextView>(R.id.square_podcast_title)
                                .text = episode.podcast_summary?.title
                            // The cover and the rest of the card have separate targets: tapping
                            // the cover opens the podcast, and tapping the card opens the episode
                            // detail.
                            itemView.findViewById<ImageView>(R.id.square_episode_image)
                                .setOnClickListener { v ->
                                    PodcastDetailActivity.Navigator.openFromEpisode(itemView.context, episode)
                                }
                            itemView.findViewById<ConstraintLayout>(R.id.square_episode_layout)
                                .setOnClickListener { v ->
                                    EpisodeDetailActivity.start(itemView.context, episode)
                                }


                            itemView.findViewById<EpisodeStateView>( R.id.episodeStateView)
                                .episode = episode

                            // The payment label is bound only when a podcast summary exists.
                            episode.podcast_summary?.let {
                                itemView.findViewById<ContentPaymentTextView>( R.id.content_payment_text_view)
                                    .bindPodcast(it)
                            }

                        }

                        // Builds an optional "time content" string. listenAnchor is multiplied by
                        // 1000 before formatting, so an anchor of 90 is formatted from 90000. The
                        // formatted time is always computed but only prepended when the anchor is
                        // above zero, and a null content becomes an empty string.
                        val sb = StringBuilder()
                        val time = DateUtils.formatDuration(c.listenAnchor * 1000)
                        if (c.listenAnchor > 0) {
                            sb.append(time)
                            sb.append(" ")
                        }

                        sb.append(c.content ?: "")
                        val content = sb.toString()

                        val replaceStr = QsAutoLinkUtil.parseToClickableSpan(
                            content,
                            itemView.findViewById<TextView>(R.id.comment_content),
                            callback={
                                itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                            },
                        )
                        // SpannableString wraps the parsed link text so the timestamp span can be
                        // added on top of the clickable spans.
                        val sp = SpannableString(replaceStr)
                        if (c.listenAnchor > 0) {
                            val span = CommentTimeSpan(typeface, c.episode, c.listenAnchor)
                            // The span covers exactly the first time.length characters, which is
                            // the prefix appended above; the separating space is left outside it.
                            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
                            // span.
                            sp.setSpan(span, 0, time.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        itemView.findViewById<TextView>(R.id.comment_content)
                            .text = sp

                        itemView.findViewById<CommentReplyCountView>(R.id.square_stat_comment)
                            .comment = c


                        // Both heart drawables are fetched on every bind, and the !! throws if a
                        // resource lookup returns null.
                        val likeDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_heart)!!
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setLikeDrawable(likeDrawable)
                        val likedDrawable =
                            ContextCompat.getDrawable(itemView.context, R.drawable.ic_heart_red)!!
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setLikedDrawable(likedDrawable)
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(c.isLiked)

                        itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                            .comment = c

                        // Tapping the count or the heart both call toggleLike on the heart, so
                        // either tap ends up in the single LikeChangeListener below.
                        itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                            .setOnClickListener { v ->
                                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
                            }
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                            .setOnClickListener { v ->
                                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
                            }

                        // The listener is replaced on each bind so that it closes over the current
                        // comment c rather than a previously recycled one.
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                            .setLikeChangeListener(object : RecommendLikeView.LikeChangeListener {
                                override fun onLikeChanged(isLiked: Boolean) {
                                    // The count view receives the prior state (!isLiked) and the
                                    // heart receives the new one. The view-model callback below
                                    // passes the inverse pair to reverse both.
                                    itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                                        .toggleLike(!isLiked)
                                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                                        .setIsLiked(isLiked)

                                    // The model object is updated too, so a later rebind after
                                    // scrolling shows the new state. The view-model call below
                                    // receives the new state and c.id.
                                    c.isLiked = isLiked
                                    // Rolls back the optimistic like state
                                    viewModel.setCommentLike(isLiked, c.id) { result ->
                                        itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                                            .toggleLike(isLiked)
                                        // Restores the model object to the state it had before the
                                        // tap, keeping it consistent with the reverted views.
                                        c.isLiked = !isLiked
                                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setClearIsLiked(!isLiked)
                                    }
                                }
                            })

                        // The creation timestamp is formatted by the seconds-based relative-time
                        // helper.
                        itemView.findViewById<TextView>(R.id.comment_date)
                            .text = DateUtils.formatRelativeTimeSeconds(c.createdAtTimestamp)


                        // A tap on the whole row opens the comment detail. Child views that have
                        // their own listeners handle their own taps instead.
                        itemView.setOnClickListener { v ->
                            CommentDetailActivity.start(itemView.context, c.episode, c)
                        }

                        // The share label launches the comment share screen with the bound
                        // comment.
                        itemView.findViewById<TextView>(R.id.square_comment_stat_shared)
                            .setOnClickListener { v ->
                                ShareCommentActivity.launchWithComment(itemView.context, c)
                            }
                    }
                }
            }
        }
    }

    /**
     * Renders activityEpisodeRecommendReasonCreatedExtra.recommend_reason. When either value is
     * null, the row is left as it was and is not cleared.
     */
    inner class SquareRecommendHolder(itemView: View) : BaseViewHolder<SquareWrapper>(itemView) {
        val viewModel by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(SquareViewModel::class.java)
        }

        // Width budget for roughly three lines of the recommendation text
        private val availableWidth by lazy {
            ((ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(
                itemView.context,  40f)) * 3 - DensityUtils.dpToPx(itemView.context,  100f)
            )
        }

        /**
         * Resolved once per holder through the one-argument getColor, and passed to both quote
         * spans.
         */
        val themeColor by lazy { itemView.resources.getColor(R.color.black) }

        override fun bindData(position: Int, data: SquareWrapper?) {
            data?.let {
                it.activityEpisodeRecommendReasonCreatedExtra?.let { ex ->
                    val recommendReasonSummaryWrapper = ex.recommend_reason
                    recommendReasonSummaryWrapper?.let { rrsw ->
                        bindUserHeader(itemView, rrsw.recommend_user_summary)

                        itemView.findViewById<TextView>(R.id.comment_date_label)
                            .text = itemView.context.getText(R.string.recommend_this)

                        // As with the comment row, the episode card is only rewritten when
                        // episode_summary is non-null.
                        val episode = rrsw.episode_summary
                        if (episode != null) {
                            ImageLoader.load(
                                itemView.context, itemView.findViewById<ImageView>(R.id.square_episode_image),
                                episode.cover_image?.mini_size_url,
                                radius = 8,
                                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
                            )
                            itemView.findViewById<TextView>(R.id.square_episode_title)
                                .text = episode.title
                            itemView.findViewById<TextView>(R.id.square_podcast_title)
                                .text = episode.podcast_summary?.title
                            itemView.findViewById<ImageView>(R.id.square_episode_image)
                                .setOnClickListener { v ->
                                    PodcastDetailActivity.Navigator.openFromEpisode(itemView.context, episode)
                                }
                            itemView.findViewById<ConstraintLayout>(R.id.square_episode_layout)
                                .setOnClickListener { v ->
                                    EpisodeDetailActivity.start(itemView.context, episode)
                                }


                            itemView.findViewById<EpisodeStateView>( R.id.episodeStateView)
                                .episode = episode

                        }

                        // A null string becomes empty. Trimming keeps leading and trailing
                        // whitespace from using up the width budget.
                        val comment = rrsw.string?.trim() ?: ""
                        // Measures with the content TextView's paint and cuts the end with an
                        // ellipsis when the text exceeds availableWidth. For example, on a 1080px
                        // window where 40dp is 120px and 100dp is 300px, the budget is (1080 -
                        // 120) * 3 - 300 = 2580px.
                        val ellipsized = TextUtils.ellipsize(
                            comment,
                            itemView.findViewById<TextView>(R.id.comment_content).paint,
                            availableWidth.toFloat(),
                            TextUtils.TruncateAt.END
                        )

                        // ns uses the end-quote drawable and ns1 uses the start-quote drawable.
                        // ns1 also gets an extra argument of 1.
                        val ns = QuoteSpan(
                            itemView.context, R.drawable.ic_quote_end
                            , themeColor
                        )

                        val ns1 = QuoteSpan(
                            itemView.context, R.drawable.ic_quote_start
                            , themeColor, 1
                        )

                        // The literal quote characters at each end are the single characters that
                        // the two QuoteSpans cover further down.
                        val con = "\" $ellipsized \""

                        // Link parsing runs on the quoted string, and the result must be Spannable
                        // because setSpan is called on it below.
                        val con1 = QsAutoLinkUtil.parseToClickableSpan(
                            con,
                            itemView.findViewById<TextView>(R.id.comment_content),
                            callback={
                                itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                            },
                        )
                        itemView.findViewById<TextView>(R.id.comment_content)
                            .text = con1

                        // Spans are placed at index 0 and at the last index. This relies on the
                        // parsed text still starting and ending with the quote characters added
                        // above.
                        con1.setSpan(
                            ns1, con1.length - 1, con1.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        con1.setSpan(
                            ns, 0, 1,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // Assigned again after both spans are attached, so the view ends up with
                        // the finished spannable.
                        itemView.findViewById<TextView>(R.id.comment_content)
                            .text = con1



                        // The reply count view receives the whole wrapper.
                        itemView.findViewById<RecommendReplyCountView>(R.id.square_stat_recommend).setRecommend(rrsw)

                        // The like state is set before the drawables here, whereas the comment row
                        // sets it after them.
                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).setIsLiked(rrsw.is_liked)
                        val likeDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_heart)!!
                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).setLikeDrawable(likeDrawable)
                        val likedDrawable =
                            ContextCompat.getDrawable(itemView.context, R.drawable.ic_heart_red)!!
                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).setLikedDrawable(likedDrawable)

                        itemView.findViewById<RecommendLikeCountView>(R.id.square_recommend_is_like_count)
                            .recommend = rrsw

                        // As in the comment row, both the count view and the heart route taps
                        // through the heart's toggleLike.
                        itemView.findViewById<RecommendLikeCountView>(R.id.square_recommend_is_like_count)
                            .setOnClickListener { v ->
                                itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).toggleLike()
                            }
                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like)
                            .setOnClickListener { v ->
                                itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).toggleLike()
                            }

                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like)
                            .setLikeChangeListener(object : RecommendLikeView.LikeChangeListener {
                                override fun onLikeChanged(isLiked: Boolean) {
                                    // The count receives the prior state (!isLiked). The callback
                                    // below passes isLiked to undo the change.
                                    itemView.findViewById<RecommendLikeCountView>(R.id.square_recommend_is_like_count)
                                        .updateLikeCount(!isLiked)
                                    itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like)
                                        .setIsLiked(isLiked)

                                    // The wrapper is updated first so rebinding keeps the new
                                    // state. Unlike setCommentLike, the view-model call below
                                    // receives only rrsw.id, not the new like state.
                                    rrsw.is_liked = isLiked
                                    // Rolls back the optimistic like state
                                    viewModel.updateRecommendLike(rrsw.id){
                                        itemView.findViewById<RecommendLikeCountView>(R.id.square_recommend_is_like_count)
                                            .updateLikeCount(isLiked)
                                        // Restores the wrapper's flag to match the reverted heart
                                        // and count.
                                        rrsw.is_liked = !isLiked
                                        itemView.findViewById<RecommendLikeView>(R.id.square_recommend_is_like).setClearIsLiked(!isLiked)

                                    }
                                }
                            })

                        // Uses the same seconds-based relative-time formatting as the comment row,
                        // applied to created_time_stamp.
                        itemView.findViewById<TextView>(R.id.comment_date)
                            .text = DateUtils.formatRelativeTimeSeconds(rrsw.created_time_stamp)

                        // A tap on the whole row opens the recommendation detail with the wrapper.
                        itemView.setOnClickListener { v ->
                            RecommendDetailActivity.launch(itemView.context, rrsw)
                        }

                        // The share label starts the recommendation share screen with the bound
                        // wrapper.
                        itemView.findViewById<TextView>(R.id.square_stat_shared)
                            .setOnClickListener { v ->
                                ShareRecommendActivity.start(itemView.context, rrsw)
                            }
                    }
                }
            }
        }
    }

    /**
     * Fills the author block shared by both row layouts. A null user changes nothing, so a
     * recycled row keeps the previous author's avatar, name and badge.
     */
    fun bindUserHeader(itemView: View, user: User?) {
        user?.let {
            // A missing avatar URL leaves loading to ImageLoader, with the default avatar drawable
            // passed as the placeholder.
            ImageLoader.load(
                itemView.context, itemView.findViewById<CircleImageView>(R.id.comment_user_image),
                it.avatar_image?.middle_size_url, placeholder = R.drawable.ic_avatar_default
            )

            // The badge is shown when the user is official or a podcast author and hidden
            // otherwise. The safe call skips layouts that lack the is_auther view.
            if (it.is_official || it.is_podcast_author) {
                itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.comment_user_name).text = it.nickname

            // The avatar and the name both open the profile for the same user_id.
            itemView.findViewById<CircleImageView>(R.id.comment_user_image)
                    .setOnClickListener { v ->
                        ProfileActivity.launch(itemView.context,it.user_id)
                    }
            itemView.findViewById<TextView>(R.id.comment_user_name)
                    .setOnClickListener { v ->
                        ProfileActivity.launch(itemView.context,it.user_id)
                    }
        }
    }
}
