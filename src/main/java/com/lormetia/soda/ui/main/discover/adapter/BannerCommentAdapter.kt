/*
 * Shows a banner's chat comments as rows, each with an avatar, a name, an optional listening time
 * and rich content. Each bind builds one SpannableString and styles its time segment with
 * ChatTimeSpan. It also shows or hides the author badge. The row gets its own background when the
 * comment's user equals the adapter's user, which is re-read from User.loadCachedUser whenever a
 * holder is created.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.PlayChatBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.span.ChatTimeSpan
import de.hdodenhof.circleimageview.CircleImageView

class BannerCommentAdapter(context: android.content.Context? = null) : BaseAdapter<PlayChatBean>(context) {
    /**
     * Passed to every ChatTimeSpan; as a val set to null, it is always null here.
     */
    val typeface: Typeface? = null
    /**
     * Shared by all holders and compared with each comment's user in bind to pick the highlighted
     * background.
     */
    var user: User? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PlayChatBean> {
        return CommentViewHolder(inflateView(parent, R.layout.item_qs_comment_layout))
    }

    inner class CommentViewHolder (itemView: View) : BaseViewHolder<PlayChatBean>(itemView) {

        val icIsAuther: ImageView by lazy { itemView.findViewById(R.id.ic_is_auther) }
        val userImage: CircleImageView by lazy { itemView.findViewById(R.id.user_image) }
        val commentContext: TextView by lazy { itemView.findViewById(R.id.comment_context) }
        val commentLayout: RelativeLayout by lazy { itemView.findViewById(R.id.comment_layout) }

        /**
         * Runs once per created holder, so the adapter-wide user is re-read from cache each time a
         * new row view is built, before that holder's first bind.
         */
        init {
            this@BannerCommentAdapter.user = User.loadCachedUser()
        }

        override fun bind(position: Int, bean: PlayChatBean?) {
            if (bean == null) return
            // A comment without a user returns here, so nothing in the row is updated for it.
            val user = bean.user?: return
            ImageLoader.loadWithOptions(itemView.context, userImage, user.avatar_image?.mini_size_url, errorId = R.drawable.ic_avatar)

            val userName = "${user.nickname}"
            // This is the name's length before ": ", and the time span starts two chars later.
            // Example: nickname "Ann" (3) gives nameStr "Ann: " and a span from 5 to 5 +
            // timeStr.length.
            val index = user.nickname?.length ?: 0
            val nameStr = userName.plus(": ")
            // listening_anchor_seconds is multiplied by 1000 before going to formatDuration.
            val timeStr = DateUtils.formatDuration(bean.listening_anchor_seconds * 1000)
            // Rich content takes priority over plain content, and when both are null the body is
            // empty.
            val content = bean.rich_content ?: bean.content?: ""

            var text = ""

            text = if (bean.is_show_listening_seconds) {
                nameStr + timeStr + " " + User.parseAllRich(content)
            } else {
                nameStr + User.parseAllRich(content)
            }

            val ss = SpannableString(text)

            if (bean.is_show_listening_seconds)
                // These offsets hold only because timeStr directly follows nameStr in the text
                // built above.
                ss.setSpan(ChatTimeSpan(typeface), index+2, index+2+timeStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //判断是否是作者
            if (user.is_podcast_author || user.is_official) {
                icIsAuther.visibility = View.VISIBLE
            } else {
                icIsAuther.visibility = View.GONE
            }

            commentContext.text = ss

            // This uses User's equality, so which rows get the user background depends on how User
            // defines equals.
            if (bean.user == this@BannerCommentAdapter.user) {
                commentLayout.background = itemView.context.resources.getDrawable(R.drawable.shape_comment_user_bg)
            } else {
                commentLayout.background = itemView.context.resources.getDrawable(R.drawable.shape_comment_bg)
            }
        }

    }
}
