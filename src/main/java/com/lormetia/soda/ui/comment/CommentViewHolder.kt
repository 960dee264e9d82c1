/*
 * Binds one Comment into a list row: author avatar, name and badge, a like toggle that updates at
 * once, a relative date, expandable content with an optional listen-position prefix, and up to two
 * top replies with a total-count line. All holders share one activity-scoped CommentViewModel,
 * which supplies the episode, the like and delete requests, the reply click listener and
 * lastScore. bindData fills the row's views and sets its click listeners, then calls bindReplies.
 * A tap on the row opens an action popup whose buttons depend on who wrote the comment and whether
 * the episode is private. A tap on the reply block opens CommentDetailActivity, and a tap on the
 * avatar or name opens the author's profile.
 */
package com.lormetia.soda.ui.comment

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.popup.RecommendPopupWindow
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.comment.ShareCommentActivity
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.CommentTimeSpan
import com.lormetia.soda.utils.span.CommentUserSpan
import com.lormetia.soda.utils.span.IconSpan
import com.lormetia.soda.utils.span.QsTypefaceSpan
import com.lormetia.soda.view.CommentLikeCountView
import com.lormetia.soda.view.EllipsizeTextView
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.expandtv.CommentExpandableTextView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Views are looked up with findViewById on every bind rather than cached, so each bind writes
 * every view it uses and a recycled row picks up the new comment's state.
 */
class CommentViewHolder(itemView: View): BaseViewHolder<Comment>(itemView) {

    /**
     * Both typefaces are loaded once per holder when it is built. The regular face styles reply
     * bodies and the bold face goes to the listen-time span.
     */
    private val fontRegular = ResourcesCompat.getFont(itemView.context, 2131296259)
    val fontBold: Typeface? = ResourcesCompat.getFont(itemView.context, 2131296260)

    /**
     * The view model is resolved against the hosting activity, so every row in that activity
     * shares one instance. The cast throws if the row's context is not an AppCompatActivity.
     */
    val viewModel: CommentViewModel by lazy {
        ViewModelProvider(itemView.context as AppCompatActivity).get(CommentViewModel::class.java)
    }
    /**
     * This is the width the expandable text measures against: the window width minus 89dp of row
     * chrome. It is computed on first use and kept for the holder's lifetime.
     */
    private val contentWidth by lazy { ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 89f) }

    /**
     * The cached user is read once per holder and reused by showActionDialog to decide whether the
     * comment is the viewer's own.
     */
    val myUser: User? by lazy {
        User.loadCachedUser()
    }

    override fun bindData(position: Int, item: Comment?) {
        // A null item leaves the row as it was.
        val comment = item ?: return
        val commenter = comment.author
        itemView.run {
            if (commenter != null) {
                ImageLoader.loadImage(context, findViewById<CircleImageView>(R.id.comment_user_image),
                    commenter.avatar_image?.middle_size_url, placeholder = 2131231722)
                if (commenter.is_official || commenter.is_podcast_author) {
                    findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                }
                findViewById<TextView>(R.id.comment_user_name).text = commenter.nickname
                // The listeners are set again on each bind so they capture this bind's commenter
                // rather than one from an earlier use of the holder.
                findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener { onAvatarClick(commenter, it) }
                findViewById<TextView>(R.id.comment_user_name).setOnClickListener { onNameClick(commenter, it) }
            }
            // Sets the heart's state without animating it. The listener below handles changes made
            // by the user.
            findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(comment.isLiked)

            findViewById<CommentLikeCountView>(R.id.comment_is_like_count).comment = comment
            // A tap anywhere in the like frame goes through onLikeClick to
            // RecommendLikeView.toggleLike, which then calls onLikeChanged below.
            findViewById<FrameLayout>(R.id.comment_is_like_layout).setOnClickListener(::onLikeClick)
            // Optimistic update: the count view, the heart and comment.isLiked change before the
            // request is sent. Because comment.isLiked is written directly, a rebind of the same
            // object shows the new state.
            findViewById<RecommendLikeView>(R.id.comment_is_like).likeChangeListener = object : RecommendLikeView.LikeChangeListener{
                override fun onLikeChanged(isLiked: Boolean) {
                    findViewById<CommentLikeCountView>(R.id.comment_is_like_count).toggleLike(!isLiked)
                    findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(isLiked)
                    comment.isLiked = isLiked
                    // on failure the like state is rolled back
                    viewModel.toggleLike(isLiked, comment.id) {
                        // The rollback callback reverses all three changes made before the
                        // request: the count, the stored flag and the heart.
                        findViewById<CommentLikeCountView>(R.id.comment_is_like_count).toggleLike(isLiked)
                        comment.isLiked = !isLiked
                        findViewById<RecommendLikeView>(R.id.comment_is_like).setClearIsLiked(!isLiked)
                    }
                }

            }
            findViewById<RecommendLikeView>(R.id.comment_is_like).setLikeThemeColor(itemView.context.resources.getColor(2131099757))
            findViewById<RecommendLikeView>(R.id.comment_is_like).setLikedThemeColor(itemView.context.resources.getColor(2131099683))

            // createdAtTimestamp is passed as seconds, the unit formatRelativeTimeSeconds takes.
            findViewById<TextView>(R.id.comment_date).text = DateUtils.formatRelativeTimeSeconds(comment.createdAtTimestamp)
            // initWidth and maxLines are set before setOriginalText, so the text is measured
            // against the row width and limited to five lines when collapsed.
            findViewById<CommentExpandableTextView>(R.id.comment_content).initWidth(contentWidth)
            findViewById<CommentExpandableTextView>(R.id.comment_content).maxLines = 5
            findViewById<CommentExpandableTextView>(R.id.comment_content).movementMethod = ClickableLinkMovement.getOrCreate()

            // listenAnchor is held in seconds, and formatDuration is given milliseconds, hence the
            // factor of 1000.
            val timeStamp = DateUtils.formatDuration(comment.listenAnchor * 1000)
            val content = StringBuilder()
            // Only a positive anchor adds the time prefix and its trailing space. A zero anchor
            // leaves the content unprefixed.
            if (comment.listenAnchor > 0) {
                content.append(timeStamp).append(" ")
            }
            content.append(comment.content ?: "")

            // The auto-link parser turns the plain string into spans. Its callback posts an
            // invalidate so the view redraws once the asynchronous part of the parse finishes.
            val text = QsAutoLinkUtil.parseToSpan(content.toString(),
                findViewById<CommentExpandableTextView>(R.id.comment_content)) {
                findViewById<CommentExpandableTextView>(R.id.comment_content).postInvalidate()
            }

            val finalSpan = SpannableString(text)
            // The time span covers exactly the characters of timeStamp at the start of the text,
            // so its offsets must match the prefix appended above.
            if (comment.listenAnchor > 0) {
                finalSpan.setSpan(
                    CommentTimeSpan(
                        fontBold,
                        viewModel.episode,
                        comment.listenAnchor
                    ),
                    0,
                    timeStamp.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            findViewById<CommentExpandableTextView>(R.id.comment_content).setOriginalText(finalSpan)


            findViewById<CommentExpandableTextView>(R.id.comment_content).setOpenSuffixColor(itemView.context.resources.getColor(2131099683))
            findViewById<CommentExpandableTextView>(R.id.comment_content).setCloseSuffixColor(
                itemView.context.resources.getColor(2131099683))
            // The captured position is the one from this bind. A tap passes it on to
            // showActionDialog.
            itemView.setOnClickListener {
                onItemClick(position, comment)
            }
        }

        bindReplies(itemView, comment)

    }

    /**
     * Public so a caller can refresh only the reply block. The reply text views have ids ending in
     * 1 and 2, and the summary line appears only when there are three or more replies.
     */
    fun bindReplies(itemView: View, comment: Comment) {
        itemView.run {
            val topReplies = comment.topReplies


            // No top replies hides the whole reply block, and none of its views are touched.
            if (topReplies.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.comment_replay_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.comment_replay_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.comment_replay_layout).setOnClickListener { onReplyClick(itemView, comment) }
                // The count shown comes from comment.stat, not from the size of topReplies. A
                // missing stat counts as 0.
                var replyCount = comment.stat?.replyCount ?: 0
                val replies = comment.topReplies
                if (replies != null) {

                    // 1 shows only the first reply, 2 shows both, and any other value, including
                    // 0, shows the second reply and the "more" row.
                    when(replyCount) {
                        1 -> {
                            findViewById<EllipsizeTextView>(R.id.comment_replay_content2).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.comment_replay_more_layout).visibility = View.GONE
                        }
                        2 -> {
                            findViewById<EllipsizeTextView>(R.id.comment_replay_content2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.comment_replay_more_layout).visibility = View.GONE
                        }
                        else -> {
                            findViewById<EllipsizeTextView>(R.id.comment_replay_content2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.comment_replay_more_layout).visibility = View.VISIBLE
                        }
                    }

                    // replies[0] exists here because topReplies was checked as non-empty above.
                    if (replyCount >= 1) {
                        val replay1 = replies[0]
                        val content1 = buildReplyText(replay1, findViewById<EllipsizeTextView>(R.id.comment_replay_content1))
                        findViewById<EllipsizeTextView>(R.id.comment_replay_content1).text = content1
                    }
                    // Both conditions are needed, since the server count can be higher than the
                    // number of replies actually included.
                    if (replyCount >= 2 && replies.size >= 2) {
                        val replay2 = replies[1]
                        val content2 = buildReplyText(replay2, findViewById<EllipsizeTextView>(R.id.comment_replay_content2))
                        findViewById<EllipsizeTextView>(R.id.comment_replay_content2).text = content2
                    }
                    // The summary text is built from the server count, for example 12 replies
                    // gives a line containing "12".
                    if (replyCount >= 3) {

                        findViewById<TextView>(R.id.comment_replay_more).text = "共" + "${comment.stat?.replyCount}" + "条回复"
                    }
                }

                // ClickableLinkMovement lets the user-name and link spans in the reply lines
                // receive taps.
                findViewById<EllipsizeTextView>(R.id.comment_replay_content1).movementMethod = ClickableLinkMovement.getOrCreate()
                findViewById<EllipsizeTextView>(R.id.comment_replay_content2).movementMethod = ClickableLinkMovement.getOrCreate()
            }

        }

    }


    /**
     * Builds "name[*]: content" or "name[*] 回复 replied[*]: content". Each "*" marks a podcast
     * author and is drawn over by an icon span. Spans are then placed by character offsets that
     * follow that layout.
     */
    private fun buildReplyText(reply: Reply?, tv: TextView): SpannableString {
        var authorName = ""
        var isPodcastAuther1 = ""
        var repliedName = ""
        var isPodcastAuther2 = ""
        val sb = StringBuilder()
        // A null reply leaves every name empty and the text empty, and the spans below then cover
        // offsets computed from zero-length names.
        reply?.let {
            authorName = it.author?.nickname ?: ""
            repliedName = it.replied?.author?.nickname ?: ""
            isPodcastAuther1 = if (it.author?.is_podcast_author == true) "*" else ""
            isPodcastAuther2 = if (it.replied?.author?.is_podcast_author == true) "*" else ""
            // No replied-to name gives the short form. Otherwise " 回复 " (four characters, spaces
            // included) and the replied-to name follow the author.
            if (repliedName.isNullOrEmpty()) {
                sb.append(authorName)
                if (it.author?.is_podcast_author == true) {
                    sb.append(isPodcastAuther1)
                }
            } else {
                sb.append(authorName)
                if (it.author?.is_podcast_author == true) {
                    sb.append(isPodcastAuther1)
                }
                sb.append(" 回复 ").append(repliedName)
                if (it.replied?.author?.is_podcast_author == true) {
                    sb.append(isPodcastAuther2)
                }
            }
            sb.append(": ").append(it.content)
        }

        // The 10f argument sets the size used by the parser for this text. The callback
        // invalidates the TextView when the parsed spans change.
        val span = QsAutoLinkUtil.parseToSpan(sb.toString(), tv, 10f) {
            tv.invalidate()
        }

        val span1 = CommentUserSpan(reply?.author)

        val span2 = CommentUserSpan(reply?.replied?.author)

        if (repliedName.isNullOrEmpty()) {

            // The author span covers the name, its marker and the ": " separator. For "Ann*: hi"
            // it covers 0 to 6 (3 + 1 + 2), and the regular face covers from 6 to the end.
            span.setSpan(span1, 0, authorName.length + isPodcastAuther1.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(QsTypefaceSpan(fontRegular), authorName.length + isPodcastAuther1.length + 2, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isPodcastAuther1.length > 0)
                span.setSpan(IconSpan(itemView.context, 2131231170, 10, 2), authorName.length, authorName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else {
            span.setSpan(span1, 0, authorName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // skips the author marker and " 回复 "
            val start = authorName.length + isPodcastAuther1.length + 4
            // Example: for author "Ann*" replying to "Bo", start is 3 + 1 + 4 = 8. The replied
            // span covers 8 to 12 (2 + 0 + 2), which is "Bo" plus ": ", and the body starts at 12.
            span.setSpan(span2, start, start + repliedName.length + isPodcastAuther2.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(QsTypefaceSpan(fontRegular), start + repliedName.length + isPodcastAuther2.length + 2, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (isPodcastAuther1.length > 0)
                // The icon replaces the single "*" placed right after the author's name.
                span.setSpan(IconSpan(itemView.context, 2131231170, 10, 2), authorName.length, authorName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (isPodcastAuther2.length > 0)
                // The replied author's "*" sits right after their name, at start +
                // repliedName.length.
                span.setSpan(IconSpan(itemView.context, 2131231170, 10, 2), repliedName.length + start, repliedName.length + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return span
    }

    /**
     * The popup takes each action as a nullable lambda, and null means the button is not shown.
     * Either a comment or a reply identifies the author; this holder passes only a comment.
     */
    private fun showActionDialog(position: Int, view: View, commentContent: View, comment: Comment? = null, reply: Reply? = null) {
        val actionDialog = RecommendPopupWindow(commentContent.context)
        // Ownership is decided by User equality with the cached user. If both are null, the
        // comment counts as the viewer's own.
        val isMe = if (comment != null) comment.author == myUser else reply?.author == myUser

        // The viewer's own comment gets delete, behind a confirm dialog, and no report. Another
        // user's comment gets report and no delete, so exactly one of the two is offered.
        val deleteBtn: (()->Unit)? = if (isMe) ({
            DialogUtils.showDialog(view.context as Activity, false, "",
            view.context.getString(2132017261),
            view.context.getString(2132017263),
            view.context.getString(2132017262), object : ConfirmDialog.DialogClickListener {
                    override fun onPositiveClick(view: View) {
                        viewModel.deleteComment(comment)
                    }
                    override fun onNegativeClick(view: View) {}
                })
        }) else null
        val reportBtn = if (isMe) null else ({
            ToastUtils.showStyled(
                itemView.context,
                "举报成功"
            )
        })
        val episode = viewModel.episode
        // Share, copy and reply are offered only when both the episode and its podcast summary are
        // explicitly marked not private. A null episode or summary yields false and hides all
        // three.
        val shareCanAction = episode?.isPrivate == false && episode.podcast_summary?.is_private == false
        val shareBtn = if (shareCanAction) ({
            ShareCommentActivity.launchWithComment(view.context, comment)
        }) else null
        val copyBtn = if (shareCanAction) ({
            //复制
            ToastUtils.showStyled(
                itemView.context,
                "复制成功"
            )
            // The comment's raw content is copied, without the listen-time prefix shown in the
            // row.
            ClipboardUtils.copyText(itemView.context, "text", comment?.content)
        }) else null
        val replyBtn: (() -> Unit)? = if (shareCanAction) ({
            // Reply hands the tap to the view model's listener, if one is set, with this row's
            // position, view and comment.
            comment?.let { viewModel.itemClickListener?.invoke(position, view, it) }

        }) else null
        actionDialog.show(commentContent, deleteBtn, shareBtn, copyBtn, reportBtn,
            replyBtn)
    }

    private fun onAvatarClick(user: User, view: View) {
        ProfileActivity.launch(itemView.context, user.user_id)
    }

    private fun onNameClick(user: User, view: View) {
        ProfileActivity.launch(itemView.context, user.user_id)
    }

    /**
     * The like frame does not change state itself. It asks the heart to toggle, which then calls
     * the likeChangeListener set in bindData.
     */
    private fun onLikeClick(view: View) {
        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
    }

    private fun onReplyClick(view: View, comment: Comment) {
        // The detail screen gets the episode and lastScore from the shared view model along with
        // the tapped comment.
        CommentDetailActivity.start(
            view.context,
            viewModel.episode,
            comment,
            viewModel.lastScore
        )
    }

    private fun onItemClick(position: Int, comment: Comment) {
        // The content view is the popup's anchor, and itemView is the view passed on to the reply
        // listener.
        showActionDialog(position, itemView, itemView.findViewById<CommentExpandableTextView>(R.id.comment_content), comment, null)
    }
}
