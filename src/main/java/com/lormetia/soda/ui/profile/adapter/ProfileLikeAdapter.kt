/*
 * Lists liked episodes on a profile, with one extra kind of row that acts as a footer.
 * getItemViewType sends any entry that is null or has no episode_id to the footer layout, and
 * every other entry to an episode card. The footer opens the full liked list for userId, which
 * must be set on the adapter before the tap for that screen to receive it. Episode cards show the
 * same data as the profile episode row, but they look their views up by id in item_episode instead
 * of going through a binding.
 */
package com.lormetia.soda.ui.profile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.profile.like.ProfileLikeActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.ContentPayExpandableTextView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.ui.audio.QSAudioManager
import kotlin.math.max

class ProfileLikeAdapter(context: Context) : BaseAdapter<Episode>(context) {

    /**
     * The footer reads this at click time, so a later change also applies to footers that are
     * already bound.
     */
    var userId: String? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Episode> {
        // Type 0 must match the footer value returned by getItemViewType; any other value builds
        // an episode card.
        return when (viewType) {
            0 -> LikeViewFooter(inflateView(parent, R.layout.profile_like_footer))
            else -> LikeViewHolder(inflateView(parent, R.layout.item_episode))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val episode = items[position]
        // Callers mark the footer position with a placeholder Episode that has no episode_id, or
        // with a null entry.
        return if (episode?.episode_id == null) {
            0
        } else {
            1
        }
    }

    inner class LikeViewFooter(itemView: View) :
        BaseViewHolder<Episode>(itemView) {
        /**
         * Only attaches the click; the item passed in is ignored.
         */
        override fun bind(position: Int, item: Episode?) {
            itemView.findViewById<TextView>(R.id.profile_like_more).setOnClickListener { view ->
                Tracker.onClick(view)
                ProfileLikeActivity.start(itemView.context, userId)
            }
        }
    }

    inner class LikeViewHolder(itemView: View) :
        BaseViewHolder<Episode>(itemView) {
        override fun bind(position: Int, item: Episode?) {
            item?.let { item ->
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<ImageView>(R.id.item_episode_header),
                    url = item.cover_image?.mini_size_url,
                    radius = 8,
                    centerCrop = true,
                    placeholder = R.drawable.logo_cover_default,
                    backupUrl = item.podcast_summary?.cover_image?.middle_size_url
                )

                // The title view is given availableWidth and a two-line cap before its text is
                // set, so the text is laid out within those limits.
                itemView.findViewById<ContentPayExpandableTextView>(
                    R.id.item_episode_title).apply {
                    initWidth(availableWidth)
                    setMaxLines(2)
                    setOriginalText(item.title, item)
                }

                if (item.getListDesc().isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.item_episode_recommend_content).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.item_episode_recommend_content).visibility = View.VISIBLE
                    if (item.getListDesc() != null) itemView.findViewById<TextView>(R.id.item_episode_recommend_content).text = item.list_desc
                }
                itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode =
                    item
                itemView.findViewById<TextView>(R.id.item_episode_play_count).text =
                    NumberFormatter.formatCount(item.stat?.play_count ?: 0)
                itemView.findViewById<PlayProgressView>(R.id.item_episode_player).bindEpisode(item)
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = item

                // Follows the same remaining-time rule as the profile row. Progress in
                // milliseconds is cut to seconds, so 45999 gives 45, and with total_seconds 300
                // the left-time string gets 255. Zero progress or no saved audio shows the full
                // clamped duration.
                val playItem = QSAudioManager.findAudioByEpisodeId(item.episode_id)
                val duration = max(item.total_seconds, 0L)
                val progressSecond = (playItem?.curProgress ?: 0L) / 1000
                if (progressSecond > 0) {
                    val timeString = DateUtils.formatMinutesOrSeconds(duration - progressSecond)
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = (itemView.context.getString(
                        R.string.episode_item_left_time,
                        timeString,
                        DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000L)
                    ))
                } else {
                    val timeString = DateUtils.formatMinutesOrSeconds(duration)
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = (itemView.context.getString(
                        R.string.episode_item_all_time,
                        timeString,
                        DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000L)
                    ))
                }

                // The listener captures this bind's item and replaces any listener left from an
                // earlier bind of the reused view.
                itemView.setOnClickListener { view ->
                    Tracker.onClick(view)
                    EpisodeDetailActivity.start(itemView.context, item)
                }
            }
        }

        // Screen width minus the horizontal space taken by the cover and margins
        val availableWidth: Int by lazy {
            // lazy computes this on first use and keeps it for the holder's lifetime, so later
            // changes to the window width are not picked up by that holder.
            val deviceInfo = ScreenUtils.getWindowWidth(itemView.context)
            val padding16x2Dp = 164.0f
            val padding16x2 = DensityUtils.dp2px(itemView.context, padding16x2Dp)
            deviceInfo - padding16x2
        }
    }

}
