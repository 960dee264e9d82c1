/*
 * Binds one chat-reply notice row from a NoticeWrapper: the relative date, the sender's avatar and
 * nickname, the episode cover, and a shortened, quoted excerpt of the chat text. Each nested block
 * runs only when its part of the notice is present. The two listener classes keep the holder so
 * that a tap opens the profile or episode screen with the row's context.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.NoticeWrapper
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeReplyChatViewHolder(itemView: View) : BaseViewHolder<NoticeWrapper>(itemView) {
    override fun bindData(position: Int, data: NoticeWrapper?) {
        data?.run {
            // The stored timestamp is multiplied by 1000, so it is read as seconds and handed on
            // as milliseconds.
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTime(created_at_timestamp * 1000L)
            // this.data reaches the wrapper's own field, because a bare data here would mean the
            // bindData parameter.
            this.data?.run {
                from_user_summary?.run {
                    ImageLoader.load(
                        itemView.context,
                        itemView.findViewById(R.id.ic_notice),
                        avatar_image?.mini_size_url,
                        placeholder = R.drawable.ic_avatar_default
                    )
                    itemView.findViewById<TextView>(R.id.notice_title).text = nickname
                    itemView.findViewById<RoundedImageView>(R.id.ic_notice)
                        .setOnClickListener(AvatarClickListener(this, this@NoticeReplyChatViewHolder))
                }
                episode_summary?.run {
                    // The podcast's cover is passed as backupUrl alongside the episode's own cover
                    // URL.
                    ImageLoader.load(
                        itemView.context,
                        itemView.findViewById(R.id.notice_image),
                        cover_image?.mini_size_url,
                        placeholder = R.drawable.ic_podcast_cover_default,
                        backupUrl = podcast_summary?.cover_image?.mini_size_url
                    )
                    // Tapping anywhere on the row opens the episode, while the avatar has its own
                    // listener for the profile.
                    itemView.setOnClickListener(EpisodeClickListener(this, this@NoticeReplyChatViewHolder))
                }
                chat_summary?.run {
                    // The text gets the screen width minus 196dp in pixels; for example, a 1080 px
                    // screen where 196dp comes to 588 px leaves 492 px.
                    val dpWidth = ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 196f)
                    // Rich content is preferred, then plain content, then an empty string; the
                    // parsed text is cut with a trailing ellipsis to fit that width in the
                    // TextView's paint and then trimmed.
                    val context =
                        TextUtils.ellipsize(
                            User.parseAllRich(rich_content ?: content ?: ""),
                            itemView.findViewById<TextView>(R.id.notice_context).paint,
                            dpWidth.toFloat(),
                            TextUtils.TruncateAt.END,
                            true,
                            null
                        ).trim()
                    val spanString = SpannableString("“$context“")
                    itemView.findViewById<TextView>(R.id.notice_context).text = spanString
                }

            }
        }
    }

    class AvatarClickListener(private val user: User, private val holder: NoticeReplyChatViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the profile for the user's user_id, using the holder's item view context.
            ProfileActivity.launch(holder.itemView.context, user.user_id)
        }
    }

    class EpisodeClickListener(private val episode: Episode, private val holder: NoticeReplyChatViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            EpisodeDetailActivity.launcher.open(holder.itemView.context, episode)
        }
    }
}
