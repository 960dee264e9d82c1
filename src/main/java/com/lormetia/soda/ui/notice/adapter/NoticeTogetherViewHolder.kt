/*
 * Binds one notice row for a shared activity from a NoticeWrapper: the relative date, the sender's
 * avatar and nickname, the episode cover, and a quoted excerpt of the chat text cut to fit. Blocks
 * run only for the parts that are present. When the episode or chat part is missing, the row's
 * click listener or the excerpt is cleared, so a reused row shows nothing from its earlier
 * binding. The nested listener classes open a profile or an episode through the holder's context.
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

class NoticeTogetherViewHolder(itemView: View) : BaseViewHolder<NoticeWrapper>(itemView) {
    override fun bindData(position: Int, data: NoticeWrapper?) {
        data?.run {
            // The timestamp is scaled by 1000, which treats the stored value as seconds.
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTime(created_at_timestamp * 1000L)
            // this.data means the wrapper's field, not the bindData parameter of the same name.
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
                        .setOnClickListener(AvatarClickListener(this, this@NoticeTogetherViewHolder))
                }
                episode_summary?.run {
                    ImageLoader.load(
                        itemView.context,
                        itemView.findViewById(R.id.notice_image),
                        cover_image?.mini_size_url,
                        placeholder = R.drawable.ic_podcast_cover_default,
                        backupUrl = podcast_summary?.cover_image?.mini_size_url
                    )
                    // Row taps open the episode, and only the avatar opens the profile.
                    itemView.setOnClickListener(EpisodeClickListener(this, this@NoticeTogetherViewHolder))
                } ?: itemView.setOnClickListener(null)
                chat_summary?.run {
                    // The available width is the screen width minus 196dp; a 1080 px screen where
                    // 196dp is 588 px gives 492 px.
                    val dpWidth =
                        ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dpToPx(
                            itemView.context,
                            196f
                        )
                    // content goes to ellipsize as it is, with no rich parsing, fallback or trim,
                    // and it is cut at the end to the computed width.
                    val context =
                        TextUtils.ellipsize(
                            content,
                            itemView.findViewById<TextView>(R.id.notice_context).paint,
                            dpWidth.toFloat(),
                            TextUtils.TruncateAt.END,
                            true,
                            null
                        )
                    // The excerpt is quoted with a space inside each mark.
                    val spanString = SpannableString("“ $context “")
                    itemView.findViewById<TextView>(R.id.notice_context).text = spanString
                } ?: run { itemView.findViewById<TextView>(R.id.notice_context).text = "" }

            }
        }
    }

    class AvatarClickListener(val user: User, private val holder: NoticeTogetherViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            ProfileActivity.launch(holder.itemView.context, user.user_id)
        }
    }

    class EpisodeClickListener(val episode: Episode, private val holder: NoticeTogetherViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the episode through EpisodeDetailActivity.launcher with the holder's item view
            // context.
            EpisodeDetailActivity.launcher.open(holder.itemView.context, episode)
        }
    }
}
