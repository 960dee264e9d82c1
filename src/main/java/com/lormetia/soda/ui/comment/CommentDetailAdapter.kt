/*
 * Shows one comment's detail screen as a RecyclerView list: an optional header row for the
 * `comment` itself, then one row per `Reply` from the base adapter's data list. When `comment` is
 * set, row 0 is the header and every reply sits one position later, so position and data index
 * differ by one. Both holder types fetch the same activity-scoped CommentDetailViewModel. They
 * hand it like toggles, deletions, sort changes and reply clicks, and read its current episode to
 * decide which popup actions to offer. Like taps update the views and the model object first, and
 * pass the view model a lambda that undoes those changes.
 */
package com.lormetia.soda.ui.comment

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.popup.RecommendPopupWindow
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.comment.ShareCommentActivity
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DialogCallbacks
import com.lormetia.soda.utils.DialogUtil
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.span.CommentTimeSpan
import com.lormetia.soda.utils.span.CommentUserSpan
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.view.CommentLikeCountView
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.ReplyLikeCountView
import com.lormetia.soda.view.expandtv.CommentExpandableTextView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Items are Reply objects; the header row is driven by the separate `comment` property, not by the
 * data list.
 */
class CommentDetailAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, Reply>(context) {
    /**
     * Any assignment, even the same value, redraws the whole list, because it can add or remove
     * the header row and shift every reply's position.
     */
    var comment: Comment? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Drawn only by the header holder, so the empty state can appear only while `comment` is
     * non-null; setting it triggers a full rebind.
     */
    var showEmpty = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Example: with a comment and 3 replies the count is 4 (header plus 3 rows); with no comment
     * and 3 replies it is 3.
     */
    override fun getItemCount(): Int = when(comment) {
        null -> getDataList().size
        else -> 1 + getDataList().size
    }


    /**
     * View type 0 is the header and 1 is a reply; the header can only occupy position 0 and only
     * while `comment` is non-null.
     */
    override fun getItemViewType(position: Int): Int = when {
        comment != null && position == 0 -> 0
        else -> 1
    }


    /**
     * For reply rows the data index is the position minus one when a header is present; with a
     * comment and position 2, the reply shown is data index 1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> (holder as CommentReplyHolder).bindData(
                position,
                getDataList()[if (comment == null) position else position - 1]
            )
            0 -> (holder as CommentReplyHeaderViewHolder).bindData(position, comment)
        }
    }

    /**
     * Any view type other than 0 gets a reply holder, matching getItemViewType, which only returns
     * 0 or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CommentReplyHeaderViewHolder(inflateView(parent, R.layout.item_comment_detail_header))
            else -> CommentReplyHolder(
                inflateView(
                    parent,
                    R.layout.item_comment_detail_reply_entrance
                )
            )
        }
    }

    /**
     * Binds the header row: the comment's author, like state, text with an optional
     * listen-position prefix, sort selector and the full-height empty state.
     */
    inner class CommentReplyHeaderViewHolder(itemView: View) :
        BaseViewHolder<Comment>(itemView) {

        /**
         * Loaded once per holder and passed to CommentTimeSpan to style the time prefix.
         */
        private var typeface: Typeface? = ResourcesCompat.getFont(itemView.context, R.font.pingfang)

        /**
         * ViewModelProvider returns the same instance for one activity, so the header and every
         * reply holder share this view model; the cast fails if the item context is not an
         * AppCompatActivity.
         */
        val viewModel: CommentDetailViewModel? by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(
                CommentDetailViewModel::class.java
            )
        }

        /**
         * Loaded lazily on first use and then kept for the life of this holder.
         */
        val myUser: User? by lazy {
            User.loadCachedUser()
        }

        /**
         * Builds the long-press style popup for the header, enabling each action by setting its
         * callback; actions left null are passed as null to the popup.
         */
        fun showDialog(
            position: Int,
            view: View,
            commentContent: View,
            comment: Comment?,
            reply: com.lormetia.soda.ui.play.model.Reply?
        ) {
            val dialog = RecommendPopupWindow(commentContent.context)
            var delCallBack: (() -> Unit)? = null
            var copyCallback: (() -> Unit)? = null
            var reportCallBack: (() -> Unit)? = null
            var replyCallback: (() -> Unit)? = null
            // The comment's author wins; the reply's author is used only when no comment is given.
            val author = if (comment != null) comment.author else reply?.author
            // Delete is offered only when the author equals the cached user; in every other case a
            // report action is set instead.
            if (author == myUser) {
                delCallBack = {
                    DialogUtil.showConfirmDialog(
                        view.context as Activity,
                        title = view.context.getString(R.string.del_comment_title),
                        content = view.context.getString(R.string.del_comment_content),
                        confirmText = view.context.getString(R.string.del_comment_btn),
                        callback = object : DialogCallbacks.DialogCallback {
                            override fun onCancel(view: View) {}
                            override fun onConfirm(view: View) {
                                viewModel?.deleteComment(comment)
                            }
                        }
                    )
                }
            } else {
                reportCallBack = {}
            }
            // Read at the moment the popup opens, so the available actions follow the episode
            // currently held by the view model.
            val episode = viewModel?.episodeLiveData?.value
            // Reply and copy are enabled only when the episode exists, is not private, and has a
            // podcast summary whose is_private is exactly false; a missing summary or a null flag
            // disables them.
            if (!(episode == null || episode.isPrivate || episode.podcast_summary?.is_private != false)) {
                replyCallback = {
                    comment?.let { viewModel?.commentClickListener?.invoke(
                        position, view, it
                    ) }
                }

                copyCallback = {
                    ToastUtils.showShort(itemView.context, "复制成功")
                    ClipboardUtils.copyText(
                        itemView.context,
                        "text",
                        comment?.content
                    )
                }
            }
            // The header passes no share action, so the popup gets share only from reply rows.
            dialog.show(
                commentContent,
                deleteAction = delCallBack,
                shareAction = null,
                copyAction = copyCallback,
                reportAction = reportCallBack,
                replayAction = replyCallback
            )
        }

        /**
         * Everything is re-set on each bind, including click and like listeners, because holders
         * are recycled and the closures must capture the current comment and position.
         */
        override fun bindData(position: Int, data: Comment?) {
            // A null comment returns early and leaves whatever the holder showed before.
            data ?: return
            // Avatar, badge, name and profile links are updated only when the author is non-null;
            // otherwise the previous author's views stay as they were.
            data.author?.let { author ->
                ImageLoader.loadImage(
                    itemView.context,
                    itemView.findViewById<CircleImageView>(
                        R.id.comment_user_image
                    ),
                    author.avatar_image?.middle_size_url,
                    placeholder = R.drawable.drawable_login_button
                )
                // The badge shows for official accounts or podcast authors and is hidden in every
                // other case.
                if (author.is_official || author.is_podcast_author) {
                    itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.comment_user_name).text = author.nickname
                itemView.findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener {
                    ProfileActivity.launch(
                        itemView.context,
                        author.user_id
                    )
                }
                itemView.findViewById<TextView>(R.id.comment_user_name).setOnClickListener {
                    ProfileActivity.launch(
                        itemView.context,
                        author.user_id
                    )
                }
            }
            // Sets the icon from the model before the listener below is attached.
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(data.isLiked)
            itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count).comment = data
            // Tapping the surrounding frame toggles the icon, which in turn fires the like-change
            // listener below.
            itemView.findViewById<FrameLayout>(R.id.comment_is_like_layout).setOnClickListener {
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                    .toggleLike()
            }
            itemView.findViewById<RecommendLikeView>(
                R.id.comment_is_like
            ).setLikeChangeListener(object : RecommendLikeView.OnLikeChangeListener {
                // Updates the count, icon and `data.isLiked` before calling the view model. The
                // lambda passed as the third argument reverses each of those changes: it
                // re-toggles the count with the opposite flag, flips `data.isLiked` back and
                // clears the icon to the old state.
                override fun onLikeChange(isLiked: Boolean) {
                    itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                        .toggleLike(!isLiked)
                    itemView.findViewById<RecommendLikeView>(
                        R.id.comment_is_like
                    ).setIsLiked(isLiked)
                    data.isLiked = isLiked
                    // Non-null assertion: throws if the view model could not be obtained.
                    viewModel!!.toggleCommentLike(isLiked, data.id, {
                        itemView.findViewById<CommentLikeCountView>(R.id.comment_is_like_count)
                            .toggleLike(isLiked)
                        data.isLiked = !isLiked
                        itemView.findViewById<RecommendLikeView>(
                            R.id.comment_is_like
                        ).setClearIsLiked(!isLiked)
                    })
                }
            })
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                .setLikeThemeColor(itemView.context.resources.getColor(R.color.color_light_grey))
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                .setLikedThemeColor(itemView.context.resources.getColor(R.color.colorPrimary))
            // The timestamp is passed as seconds, matching the function name.
            itemView.findViewById<TextView>(R.id.comment_date).text =
                DateUtils.formatRelativeTimeSeconds(data.createdAtTimestamp)
            val tv = itemView.findViewById<TextView>(R.id.comment_content)
            tv.movementMethod = ClickableLinkMovement.getOrCreate()
            // Builds the plain text first so the time span below can be placed by character
            // offset.
            val sb = StringBuilder()
            //为0则不显示定位
            val time = DateUtils.formatDuration(data.listenAnchor * 1000)
            // The duration is computed from `listenAnchor * 1000`, so the anchor is in seconds;
            // example: 0 adds no prefix and no span, while any positive value prepends the
            // formatted time and a space.
            if (data.listenAnchor > 0) {
                sb.append(time).append(" ")
            }
            sb.append(data.content ?: "")
            val content =
                QsAutoLinkUtil.parseToSpan(
                    sb.toString(),
                    itemView.findViewById<TextView>(R.id.comment_content)
                ) {
                    itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                }
            val spannableString = SpannableString(content)
            // The span covers characters 0 until `time.length`, which assumes parseToSpan left the
            // prefix at the start with its length unchanged.
            if (data.listenAnchor > 0) {
                spannableString.setSpan(
                    CommentTimeSpan(typeface, viewModel!!.episodeLiveData.value, data.listenAnchor),
                    0,
                    time.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            itemView.findViewById<TextView>(R.id.comment_content).text = spannableString
            // Both the text and the whole row open the same popup, so a tap on the text does not
            // fall through to a different action.
            itemView.findViewById<TextView>(R.id.comment_content).setOnClickListener {
                showDialog(
                    position,
                    itemView,
                    itemView.findViewById(R.id.comment_content),
                    data,
                    null
                )
            }
            itemView.setOnClickListener {
                showDialog(
                    position,
                    itemView,
                    itemView.findViewById(R.id.comment_content),
                    data,
                    null
                )
            }

            // Opens the sort dialog from the view model with its options; the listener is set
            // before show so the selection reaches the view model's callback.
            itemView.findViewById<LinearLayout>(R.id.episode_info_sort_layout).setOnClickListener {
                // An order type of 2 maps to option index 0 and every other type to index 1.
                val currentOrder = if (viewModel!!.orderBy.type == 2) 0 else 1
                viewModel?.dialog?.showItems(viewModel!!.orderOptions, currentOrder)
                viewModel?.dialog?.listener = viewModel?.dialogCallback
                viewModel?.dialog?.show()
            }

            itemView.findViewById<EmptyLayout>(R.id.empty_layout)
                .setShown(showEmpty)
            // The empty layout is sized to the screen height minus 258 dp so the no-data state
            // fills the space below the header.
            val layoutParams = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
            layoutParams.height = ScreenUtils.getScreenHeight(itemView.context) - DensityUtils.dp2px(
                itemView.context,
                258f
            )
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setLayoutParams(layoutParams)
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.color_white)
            )
            // Sets the empty-state text and icon on every bind; whether it is visible comes from
            // `showEmpty` above.
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(
                null, itemView.context.getString(R.string.no_data), R.drawable.ic_empty,
                null
            )
        }
    }

    /**
     * Binds one reply row: author, like state, date and a collapsible body that may start with a
     * marker naming the reply's target.
     */
    inner class CommentReplyHolder(itemView: View) :
        BaseViewHolder<Reply>(itemView) {

        /**
         * Text width for the expandable view, the screen width minus 89 dp, computed once per
         * holder on first bind.
         */
        private val contentWidth by lazy {
            ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 89f)
        }

        val viewModel: CommentDetailViewModel? by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(
                CommentDetailViewModel::class.java
            )
        }

        val myUser: User? by lazy {
            User.loadCachedUser()
        }

        private var typeface: Typeface? = ResourcesCompat.getFont(itemView.context, R.font.pingfang)

        /**
         * Same action rules as the header popup, plus a share action that opens the share screen
         * for this reply.
         */
        private fun showDialog(
            position: Int,
            view: View,
            commentContent: View,
            reply: Reply?
        ) {
            val dialog = RecommendPopupWindow(commentContent.context)
            var delCallBack: (() -> Unit)? = null
            var shareCallBack: (() -> Unit)? = null
            var replyCallback: (() -> Unit)? = null
            var copyCallback: (() -> Unit)? = null
            var reportCallBack: (() -> Unit)? = null
            // Delete confirmation calls deleteReply; any other author gets a report action that
            // only shows a toast.
            if (reply?.author == myUser) {
                delCallBack = {
                    DialogUtil.showConfirmDialog(
                        view.context as Activity,
                        title = view.context.getString(R.string.del_comment_title),
                        content = view.context.getString(R.string.del_comment_content),
                        confirmText = view.context.getString(R.string.del_comment_btn),
                        callback = object : DialogCallbacks.DialogCallback {
                            override fun onCancel(view: View) {}
                            override fun onConfirm(view: View) {
                                viewModel?.deleteReply(reply)
                            }
                        }
                    )
                }
            } else {
                reportCallBack = {
                    ToastUtils.showShort(itemView.context, "举报成功")
                }
            }
            val episode = viewModel?.episodeLiveData?.value
            // Share, reply and copy follow the same episode visibility check as the header:
            // episode present, not private, and summary is_private exactly false.
            if (!(episode == null || episode.isPrivate || episode.podcast_summary?.is_private != false)) {
                shareCallBack = {
                    ShareCommentActivity.launchWithReply(view.context, reply)
                }

                replyCallback = {
                    reply?.let { viewModel?.replyClickListener?.invoke(
                        position,
                        view,
                        it
                    ) }

                }

                // Copies the reply text when a reply is given, otherwise the adapter's current
                // `comment` text.
                copyCallback = {
                    ToastUtils.showShort(itemView.context, "复制成功")
                    if (reply != null) {
                        ClipboardUtils.copyText(
                            itemView.context,
                            "text",
                            reply.content
                        )
                    } else {
                        ClipboardUtils.copyText(
                            itemView.context,
                            "text",
                            comment?.content
                        )
                    }

                }
            }
            dialog.show(
                commentContent,
                deleteAction = delCallBack,
                shareAction = shareCallBack,
                copyAction = copyCallback,
                reportAction = reportCallBack,
                replayAction = replyCallback
            )
        }

        /**
         * A null reply returns early; all listeners are reattached on each bind so recycled
         * holders act on the newly bound reply.
         */
        override fun bindData(position: Int, data: Reply?) {
            data ?: return
            data.author?.let { author ->
                ImageLoader.loadImage(
                    itemView.context,
                    itemView.findViewById<CircleImageView>(
                        R.id.comment_user_image
                    ),
                    author.avatar_image?.middle_size_url,
                    placeholder = R.drawable.drawable_login_button
                )
                if (author.is_official || author.is_podcast_author) {
                    itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.comment_user_name).text = author.nickname
                itemView.findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener {
                    ProfileActivity.launch(
                        itemView.context,
                        author.user_id
                    )
                }
                itemView.findViewById<TextView>(R.id.comment_user_name).setOnClickListener {
                    ProfileActivity.launch(
                        itemView.context,
                        author.user_id
                    )
                }
            }
            // Like handling mirrors the header, but the count view is a ReplyLikeCountView updated
            // through changeLikeCount.
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(data.isLiked)
            itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count).setReply(data)
            itemView.findViewById<FrameLayout>(R.id.comment_is_like_layout).setOnClickListener {
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                    .toggleLike()
            }
            itemView.findViewById<RecommendLikeView>(
                R.id.comment_is_like
            ).setLikeChangeListener(object : RecommendLikeView.OnLikeChangeListener {
                // Updates the count, icon and model before the request; the lambda given to
                // toggleReplyLike undoes all three.
                override fun onLikeChange(isLiked: Boolean) {
                    itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count)
                        .changeLikeCount(!isLiked)
                    itemView.findViewById<RecommendLikeView>(
                        R.id.comment_is_like
                    ).setIsLiked(isLiked)
                    data.isLiked = isLiked

                    // Non-null assertion: throws if the view model could not be obtained.
                    viewModel!!.toggleReplyLike(isLiked, data.id, {
                        itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count)
                            .changeLikeCount(isLiked)
                        data.isLiked = !isLiked
                        itemView.findViewById<RecommendLikeView>(
                            R.id.comment_is_like
                        ).setClearIsLiked(!isLiked)
                    })
                }
            })
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                .setLikeThemeColor(itemView.context.resources.getColor(R.color.color_light_grey))
            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like)
                .setLikedThemeColor(itemView.context.resources.getColor(R.color.colorPrimary))
            itemView.findViewById<TextView>(R.id.comment_date).text =
                DateUtils.formatRelativeTimeSeconds(data.createdAtTimestamp)
            // The width must be set so the expandable view can measure the text against it.
            itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content)
                .initWidth(
                    contentWidth
                )
            // Limits the collapsed reply text to five lines.
            itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content)
                .setMaxLines(5)
            itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).setMovementMethod(
                ClickableLinkMovement.getOrCreate()
            )
            //组装回复
            val replyName = data.replied?.author?.nickname ?: ""
            // The span carries the replied-to author; with no replied reply the author is null and
            // the span is not attached.
            val spanUser =
                CommentUserSpan(data.replied?.author, R.color.color_808080)
            // The text is assembled as prefix, target name, colon and space, then the content;
            // without a replied reply it is just the content.
            val preStr = StringBuilder().apply {
                if (data.replied != null) {
                    append("回复 ")
                        .append(replyName)
                        .append(": ")
                }
                append(data.content ?: "")
            }
            val content =
                QsAutoLinkUtil.parseToSpan(
                    preStr.toString(),
                    itemView.findViewById<CommentExpandableTextView>(
                        R.id.comment_reply_content
                    )
                ) {
                    itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).invalidate()
                }
            // The offsets below depend on the prefix literal being three characters and the
            // separator ": " being two.
            if (data.replied != null) {
                val prefixSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_grey
                    )
                )
                // A second span object is needed because setting the same span instance again on a
                // Spannable only moves it to the new range.
                val prefixSpan1 = ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_grey
                    )
                )
                // Example with a replied name of length 3: grey over 0 until 3, user span over 3
                // until 6, grey over 6 until 8, and the content starts at 8.
                content?.setSpan(prefixSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                content?.setSpan(
                    spanUser,
                    3,
                    3 + replyName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content?.setSpan(
                    prefixSpan1,
                    3 + replyName.length,
                    3 + replyName.length + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The expandable view gets the fully spanned text and handles collapsing it to the
            // five-line limit.
            itemView.findViewById<CommentExpandableTextView>(
                R.id.comment_reply_content
            ).setOriginalText(content)
            itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content)
                .setOpenSuffixColor(
                    itemView.context.resources.getColor(R.color.colorPrimary)
                )
            // Only the whole row opens the popup here, passing the expandable text view as the
            // anchor.
            itemView.setOnClickListener {
                showDialog(
                    position,
                    itemView,
                    itemView.findViewById(R.id.comment_reply_content),
                    data
                )
            }
        }
    }
}
