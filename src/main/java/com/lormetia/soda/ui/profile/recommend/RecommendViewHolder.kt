/*
 * Binds one RecommendBean into a profile recommendation row: the quoted recommendation text, cut
 * to a pixel budget and turned into link spans, plus the episode's cover, titles, counts and
 * state. There are three click targets, and each one logs through Tracker before opening a screen:
 * the cover opens the podcast, the row opens the episode detail, and the text opens
 * CommentRecommendActivity.
 */
package com.lormetia.soda.ui.profile.recommend

import android.text.Spanned
import android.text.TextUtils
import android.view.View

import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlinx.android.synthetic.main.item_profile_recommend.view.*

class RecommendViewHolder(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {

    override fun bindData(position: Int, bean: RecommendBean?) {
        bean?.let {
            // Line width is the window width less 56dp; with a 1080px window at density 3, that is
            // 1080 - 168 = 912px.
            val width = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 56f)
            // Budget of three line widths less 80dp, e.g. 912 * 3 - 240 = 2496px; the text is
            // ellipsized at the end to fit it, and an empty string gives no text.
            val mWidth = width * 3 - DensityUtils.dpToPx(itemView.context, 80f)
            val origin = bean.string?.let { if (it.isNotEmpty()) TextUtils.ellipsize(it, itemView.recommend_content.paint, mWidth.toFloat(), TextUtils.TruncateAt.END, true, null) else null }
            // Wraps the text as quote, space, text, space, quote, so the first character and the
            // last two can carry the quote drawings below.
            val originText: String? = if (origin == null) {
                null
            } else {
                "\"\u0020$origin\u0020\""
            }

            originText?.let {
                // The callback invalidates the TextView so later changes to the spans get redrawn.
                val span = QsAutoLinkUtil.parseToSpan(it, itemView.recommend_content, callback = {
                    itemView.recommend_content.invalidate()
                })
                val leftQuote = QuoteSpan(itemView.context, R.drawable.quote_left)
                span.setSpan(leftQuote, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val rightQuote = QuoteSpan(itemView.context, R.drawable.quote_right, padding = 1)
                // Covers the last two characters, the added space and the closing quote.
                span.setSpan(rightQuote, span.length - 2, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Installs the movement method that passes taps to the link spans inside the text.
                itemView.recommend_content.movementMethod = ClickableLinkMovement.getOrCreate()
                itemView.recommend_content.text = span
            }

            val episode = bean.episode_summary
            ImageLoader.loadWithOptions(itemView.context, itemView.episode_image, episode?.cover_image?.middle_size_url, placeholderId = R.drawable.default_placeholder_small)
            itemView.episode_name.text = episode?.title
            itemView.podcast_name.text = episode?.podcast_summary?.title
            itemView.item_episode_comment_count.episode = episode
            // Play count goes through NumberFormatter, while the like count comes from the
            // recommendation's own stat and is shown raw; missing values show 0.
            itemView.item_episode_play_count.text = NumberFormatter.formatCount(episode?.stat?.play_count ?: 0)
            itemView.item_episode_like_count.text = (bean.stat?.like_count ?: 0).toString()
            itemView.episode_state.episode = episode

            itemView.episode_image.setOnClickListener { view ->
                Tracker.onClick(view)
                bean.episode_summary?.let {
                    PodcastDetailActivity.Navigator.openFromEpisode(itemView.context, it)
                }
            }
            itemView.setOnClickListener { view ->
                Tracker.onClick(view)
                bean.episode_summary?.let {
                    EpisodeDetailActivity.Launcher.start(itemView.context, it)
                }

            }
            itemView.recommend_content.setOnClickListener { view ->
                Tracker.onClick(view)
                CommentRecommendActivity.Launcher.startWithEpisode(itemView.context, bean.episode_summary, type = 1)
            }
        }
    }
}
