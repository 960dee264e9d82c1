/*
 * Fills one notice row about an emoji reaction: a relative date, the sender's avatar and nickname,
 * the episode cover, the chat text, and an icon picked by emoji_type. The avatar and the nickname
 * both open the sender's profile. Tapping the row starts the episode or toggles its playback, then
 * opens the player screen. When data is null, only the date is set.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.notice.NoticeWrapper
import com.lormetia.soda.ui.play.PlayActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeEmojiViewHolder(itemView: View) : BaseViewHolder<NoticeWrapper>(itemView) {
    override fun bindData(position: Int, wrapper: NoticeWrapper?) {
        wrapper?.let {
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTime(wrapper.created_at_timestamp * 1000)

            // return@let leaves the whole let block, so a null data skips every step below,
            // including the emoji icon.
            val data = wrapper.data ?: return@let

            val userSummary = data.from_user_summary
            userSummary?.run {
                ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.ic_notice), avatar_image?.mini_size_url, placeholder = 2131231423)

                itemView.findViewById<TextView>(R.id.notice_title).text = nickname
                itemView.findViewById<TextView>(R.id.notice_title).setOnClickListener {
                    ProfileActivity.launch(itemView.context, user_id)
                }
                itemView.findViewById<RoundedImageView>(R.id.ic_notice).setOnClickListener {
                    ProfileActivity.launch(itemView.context, user_id)
                }
            }

            val episode = data.episode_summary
            episode?.run {
                ImageLoader.load(
                    itemView.context,
                    itemView.findViewById<RoundedImageView>(R.id.notice_image),
                    cover_image?.mini_size_url, placeholder = 2131231151,
                    backupUrl = podcast_summary?.cover_image?.mini_size_url)
                // If the audio found for this episode id is the current one, playback is toggled.
                // Otherwise the episode is played from scratch. PlayActivity is launched in both
                // cases.
                itemView.setOnClickListener {
                    QSAudioManager.apply {
                        if (isCurrent(findAudioByEpisodeId(episode.episode_id))) {
                            togglePlay()
                        } else {
                            playEpisode(episode)
                        }
                    }
                    PlayActivity.launch(itemView.context)
                }
            }

            val chat = data.chat_summary
            chat?.run {
                // Unlike the mention row, the plain content is shown as it is, with no rich
                // parsing, ellipsizing or quote marks.
                itemView.findViewById<TextView>(R.id.notice_context).text = content
            }

            itemView.findViewById<ImageView>(R.id.notice_emoji).setImageDrawable(
                when(data.emoji_type) {
                    1 -> itemView.resources.getDrawable(2131230896)
                    2 -> itemView.resources.getDrawable(2131230898)
                    else -> itemView.resources.getDrawable(2131230897)
                }
            )
        }
    }
}
