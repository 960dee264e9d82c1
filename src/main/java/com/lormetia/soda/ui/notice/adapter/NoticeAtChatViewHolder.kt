/*
 * Fills one notice row about a chat mention: a relative date, the sender's avatar and nickname,
 * the episode cover, and the quoted chat text cut to fit one width. Tapping the avatar opens the
 * sender's profile, and tapping the row opens the episode detail. Each section is filled only when
 * its summary is non-null.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.NoticeWrapper
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeAtChatViewHolder(itemView: View) : BaseViewHolder<NoticeWrapper>(itemView) {
    override fun bindData(position: Int, wrapper: NoticeWrapper?) {
        wrapper?.let {
            // The timestamp is multiplied by 1000 to turn seconds into milliseconds, so 1700000000
            // becomes 1700000000000.
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTime(wrapper.created_at_timestamp * 1000)

            val userSummary = wrapper.data?.from_user_summary
            userSummary?.run {
                ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.ic_notice), avatar_image?.mini_size_url, placeholder = 2131231423)

                itemView.findViewById<TextView>(R.id.notice_title).text = nickname
                itemView.findViewById<RoundedImageView>(R.id.ic_notice).setOnClickListener {
                    ProfileActivity.launch(itemView.context, user_id)
                }
            }

            val episode = wrapper.data?.episode_summary
            episode?.run {
                // The podcast's cover URL goes in as backupUrl next to the episode's own cover
                // URL.
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<RoundedImageView>(R.id.notice_image),
                    cover_image?.mini_size_url, placeholder = 2131231151,
                    backupUrl = podcast_summary?.cover_image?.mini_size_url)
                itemView.setOnClickListener {
                    EpisodeDetailActivity.start(itemView.context, episode)
                }
            }

            val chat = wrapper.data?.chat_summary
            chat?.run {
                // width available for the quoted chat text
                val maxLength = ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 196f)
                // rich_content takes priority, and plain content is used only when it is null.
                // When both are null, an empty string is parsed.
                val text = chat.rich_content ?: chat.content
                val subAtText = User.parseAllRich(text ?: "")
                // The cut is measured with notice_context's own paint, so it matches how the text
                // will render in that view. The text ends in an ellipsis when it is wider than
                // maxLength.
                val ellipsizeText = TextUtils.ellipsize(subAtText, itemView.findViewById<TextView>(R.id.notice_context).paint, maxLength.toFloat(), TextUtils.TruncateAt.END, true, null)
                val trimText = ellipsizeText.trim()

                // The text is set between quote marks. The trim above strips edge whitespace
                // first, so the marks sit right against the text.
                val infoText = SpannableString("“$trimText“")
                itemView.findViewById<TextView>(R.id.notice_context).text = infoText
            }
        }
    }
}
