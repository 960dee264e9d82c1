/*
 * Shows one recommendation and the replies to it in a RecyclerView. When recommendBean is set, the
 * list gets an extra header row at position 0, and every reply row is shifted down by one. The
 * header row draws the recommendation, the sort picker and the empty-state view. Each reply row
 * draws one Reply with a "reply to" prefix. Both holders fetch the same activity-scoped
 * RecommendDetailViewModel, which handles like toggles, deletes, the sort dialog and reply clicks.
 * Like changes are applied to the row first and rolled back by a callback from the view model.
 */
package com.lormetia.soda.ui.comment

import android.app.Activity
import android.content.Context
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
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.popup.RecommendPopupWindow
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
import com.lormetia.soda.utils.span.CommentUserSpan
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.RecommendLikeCountView
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.ReplyLikeCountView
import com.lormetia.soda.view.expandtv.CommentExpandableTextView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Row types are plain ints: 0 is the single recommendation header and 1 is a reply taken from
 * getDataList(); the adapter context is handed to BaseRecyclerAdapter unchanged.
 */
class RecommendDetailAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, Reply>(
        context
    ) {
    /**
     * Assigning this, including null, rebinds the whole list, because it decides whether a header
     * row exists and so moves every reply position.
     */
    var recommendBean: RecommendBean? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The header adds one row on top of the replies: 3 replies with a bean gives 4 rows, and
     * without a bean the count is just 3.
     */
    override fun getItemCount(): Int {
        return if (recommendBean != null) getDataList().size + 1 else getDataList().size
    }

    /**
     * Only position 0 becomes the header, and only while recommendBean is non-null; with no bean,
     * position 0 is an ordinary reply.
     */
    override fun getItemViewType(position: Int): Int {
        return if (recommendBean != null && position == 0) 0 else 1
    }

    /**
     * The empty-state view lives inside the header row, so toggling this rebinds the whole list to
     * redraw that header; with no recommendBean there is no header to show it.
     */
    var isEmptyLayoutVisible = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as RecommendReplyHeaderViewHolder).bindData(position, recommendBean)
            1 -> {
                // Maps the adapter position to a reply index: with a header, position 2 reads
                // reply 1. The holder still receives the unshifted adapter position.
                val newPosition = if (recommendBean != null) position - 1 else position
                (holder as RecommendReplyHolder).bindData(position, getDataList()[newPosition])
            }
        }
    }

    /**
     * viewType 0 builds the header from layout_comment_reply_detail_header; any other value builds
     * a reply row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            RecommendReplyHeaderViewHolder(
                inflateView(
                    parent,
                    R.layout.layout_comment_reply_detail_header
                )
            )
        } else {
            RecommendReplyHolder(inflateView(parent, R.layout.layout_comment_reply_item))
        }
    }

    /**
     * Header row: binds the recommendation's author, like state, quoted text, sort label and empty
     * view, and builds its long-press style popup menu.
     */
    inner class RecommendReplyHeaderViewHolder(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {
        /**
         * Resolved on first use and then kept for the holder's lifetime; it tints both quote
         * marks.
         */
        private val themeColor = lazy { itemView.resources.getColor(R.color.color_primary) }
        private val blodTypeFace = ResourcesCompat.getFont(itemView.context, R.font.ptsf_medium)
        /**
         * The cast needs the item view's context to be an AppCompatActivity, or it throws on first
         * access. Scoping to the activity means the header and reply holders all share one view
         * model instance.
         */
        private val viewModel = lazy { ViewModelProvider(itemView.context as AppCompatActivity).get(RecommendDetailViewModel::class.java) }
        /**
         * The cached user is read once per holder, so a login change after the first access is not
         * seen by this holder.
         */
        private val myUser = lazy { User.loadCachedUser() }

        /**
         * A null bean leaves the row as it was, still holding whatever a previous bind put there.
         * Author views are only touched when recommend_user_summary is present.
         */
        override fun bindData(position: Int, recommendBean: RecommendBean?) {
            if (recommendBean != null) {
                val user = recommendBean.recommend_user_summary
                if (user != null) {
                    val context = itemView.context
                    ImageLoader.loadImage(
                        context,
                        itemView.findViewById<CircleImageView>(R.id.comment_user_image),
                        user.avatar_image?.middle_size_url,
                        placeholder = R.drawable.cover
                    )
                    // The badge shows for official or podcast-author accounts. The safe call lets
                    // layouts that lack is_auther skip it.
                    if (user.is_official || user.is_podcast_author) {
                        itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.comment_user_name).text = user.nickname
                    itemView.findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener {
                        ProfileActivity.launch(itemView.context, user.user_id)
                    }
                    itemView.findViewById<TextView>(R.id.comment_user_name).setOnClickListener {
                        ProfileActivity.launch(itemView.context, user.user_id)
                    }
                }
                // Sets the starting state before the listener below is attached, so the initial
                // value does not go through onLikeChanged.
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(recommendBean.is_liked)
                itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).recommend = recommendBean
                // Tapping the surrounding frame calls toggleLike, which is expected to call
                // onLikeChanged below with the new state.
                itemView.findViewById<FrameLayout>(R.id.comment_is_like_layout).setOnClickListener {
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
                }
                // The like is applied optimistically. The count changes, the view and bean take
                // the new state, and then the request is sent. The lambda given to
                // toggleRecommendLike undoes all three steps with the opposite values.
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likeChangeListener = object : RecommendLikeView.LikeChangeListener {
                    override fun onLikeChanged(isLiked: Boolean) {
                        // The count update receives the inverse of the new state, and the failure
                        // path below passes isLiked itself to reverse it.
                        itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).updateLikeCount(!isLiked)
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(isLiked)
                        recommendBean.is_liked = isLiked
                        // 请求失败时恢复点赞状态
                        viewModel.value.toggleRecommendLike(recommendBean.id.toString()) {
                            itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).updateLikeCount(isLiked)
                            recommendBean.is_liked = !isLiked
                            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setClearIsLiked(!isLiked)
                        }
                    }
                }
                // Colors are set on every bind, after the listener, so the view uses them from the
                // first toggle onward.
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likeThemeColor =
                    itemView.context.resources.getColor(R.color.color_like_inactive)
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likedThemeColor =
                    itemView.context.resources.getColor(R.color.color_like_active)

                // created_time_stamp is formatted as seconds into a relative time label.
                itemView.findViewById<TextView>(R.id.comment_date).text =
                    DateUtils.formatRelativeTimeSeconds(recommendBean.created_time_stamp)
                // A null text becomes an empty quote. Trimming keeps the padding around the quote
                // marks the same for every text.
                val quoteText = recommendBean.string?.trim()?.toString() ?: ""
                val leftQuoteSpan =
                    QuoteSpan(itemView.context, R.drawable.ic_quote_left, themeColor.value)
                val rightQuoteSpan =
                    QuoteSpan(itemView.context, R.drawable.ic_quote_right, themeColor.value, 1)
                // The text is wrapped as quote, space, text, space, quote. For "hi" that is 6
                // characters: the left span covers 0..1 and the right span covers 5..6. An empty
                // text still gives 4 characters. The invalidate callback redraws the TextView when
                // parseToClickableSpan signals an update.
                val sourceString = QsAutoLinkUtil.parseToClickableSpan("\" $quoteText \"", itemView.findViewById<TextView>(R.id.comment_content)) {
                    itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                }
                val spannableString = SpannableString(sourceString)
                // The right span replaces the last character, which is the closing quote as long
                // as the parsed text keeps the wrapper's ends in place.
                spannableString.setSpan(
                    rightQuoteSpan,
                    spannableString.length - 1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    leftQuoteSpan,
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextView>(R.id.comment_content).text = spannableString
                // The content and the whole row open the same popup, so a tap anywhere on the
                // header reaches the menu.
                itemView.findViewById<TextView>(R.id.comment_content).setOnClickListener {
                    showDialog(position, itemView, itemView.findViewById<TextView>(R.id.comment_content), recommendBean, null)
                }
                itemView.setOnClickListener {
                    showDialog(position, itemView, itemView.findViewById<TextView>(R.id.comment_content), recommendBean, null)
                }
                // The label follows whatever order the shared view model holds, so a rebind after
                // a sort change shows the new label.
                val sortText =
                    if (viewModel.value.order == CommentOrderBy.ORDER_BY_HOT) R.string.comment_sort_hot else R.string.comment_sort_recent
                itemView.findViewById<TextView>(R.id.episode_info_sort_title).setText(sortText)
                itemView.findViewById<LinearLayout>(R.id.episode_info_sort_layout).setOnClickListener {
                    // An order type of 2 preselects option 0, and anything else preselects option
                    // 1. The dialog gets its options, listener and show call from the view model
                    // on every click.
                    val selectPosition = if (viewModel.value.order.type == 2)
                        0 else 1
                    viewModel.value?.dialog
                        ?.showItems(viewModel.value.sortOptions, selectPosition)
                    viewModel.value?.dialog
                        ?.listener = viewModel.value?.getItemSelectListener()
                    viewModel.value?.dialog?.show()
                }
                // The empty view sits inside the header, so it only appears when a header row
                // exists.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(isEmptyLayoutVisible)
                val params = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
                // The height is the screen height minus 258dp converted to pixels. This fills most
                // of the screen below the recommendation when there are no replies.
                params.height = ScreenUtils.getScreenHeight(itemView.context) -
                        DensityUtils.dp2px(itemView.context, 258f)
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams = params
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_white
                    )
                )
                // The empty state has no title, uses the empty-comment string and icon, and passes
                // no button or action argument.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(
                    null,
                    itemView.context.getString(R.string.str_comment_empty),
                    R.drawable.empty_icon_comment,
                    null
                )
            }
        }

        /**
         * Builds the popup actions. The owner of the item gets delete, and anyone else gets
         * report. Respond and copy are added only for public episodes. No share action is passed
         * from the header. Actions left null are handed to RecommendPopupWindow as null.
         */
        fun showDialog(position: Int, view: View, recommendContent: View, recommendBean: RecommendBean?, reply: Reply?) {
            val dialog = RecommendPopupWindow(recommendContent.context)
            var deleteCallback: (() -> Unit)? = null
            var reportCallback: (() -> Unit)? = null
            var copyCallback: (() -> Unit)? = null
            var responseCallback: (() -> Unit)? = null
            // Ownership compares the recommendation author when a bean is given, and otherwise the
            // reply author, against the cached user using equals.
            if ((if (recommendBean != null) recommendBean.recommend_user_summary else reply?.author) == myUser.value) {
                deleteCallback = {
                    DialogUtil.showConfirmDialog(view.context as Activity,
                        title = view.context.getString(R.string.str_comment_delete_recomment),
                        confirmText = view.context
                            .getString(
                                R.string.str_ok),
                        cancelText = view.context
                            .getString(
                                R.string.str_cancel),
                        callback = object :
                            DialogCallbacks.DialogCallback {
                            override fun onConfirm(view: View?) {
                                // The delete runs only after the user confirms; cancelling does
                                // nothing.
                                viewModel.value.deleteRecommend(recommendBean)
                            }

                            override fun onCancel(view: View?) {

                            }

                        })
                }
            } else {
                reportCallback = {}
            }
            // Reads the episode value the view model currently holds. If it is not loaded yet,
            // only delete or report is offered.
            val episode = viewModel.value.getEpisode().value
            // Both the episode and its podcast must be public. A null podcast_summary fails the ==
            // false check and hides these actions.
            if (episode != null && !episode.isPrivate
                && episode.podcast_summary?.is_private == false
            ) {
                // Passes the row's position, the row view and the bean to the view model's
                // recommendClickListener, if one is set.
                responseCallback = {
                    recommendBean?.let { viewModel.value.recommendClickListener?.invoke(position, view, it) }
                }
                // Copies the adapter's current recommendBean text rather than the bean passed in.
                // The toast is shown before the copy is made.
                copyCallback = {
                    ToastUtils.showShort(itemView.context, "复制成功")
                    ClipboardUtils.copyText(
                        itemView.context,
                        "text",
                        this@RecommendDetailAdapter.recommendBean?.string
                    )
                }
            }
            dialog.show(
                recommendContent,
                deleteCallback,
                null,
                copyCallback,
                reportCallback,
                responseCallback
            )
        }
    }

    /**
     * Reply row: binds one Reply with its author, like state, expandable text and a popup menu. It
     * gets the same shared view model as the header.
     */
    inner class RecommendReplyHolder(itemView: View) : BaseViewHolder<Reply>(itemView) {
        private val blodTypeFace = ResourcesCompat.getFont(itemView.context, R.font.ptsf_medium)
        /**
         * The width given to the expandable text is the screen width minus 89dp of margins and
         * avatar space. It is computed once per holder.
         */
        private val contentWidth = lazy {
            ScreenUtils.getScreenWidth(itemView.context) -
                    DensityUtils.dp2px(itemView.context, 89f)
        }
        /**
         * This is the same activity-scoped instance as the header's, so deletes and likes go
         * through one view model.
         */
        private val viewModel = lazy { ViewModelProvider(itemView.context as AppCompatActivity).get(RecommendDetailViewModel::class.java)
        }
        private val myUser = lazy {
            User.loadCachedUser()
        }

        /**
         * Mirrors the header binding for a Reply. Here the like request goes through likeRecommend
         * with the new state and reply id, and the failure lambda reverses the count, the reply
         * flag and the view.
         */
        override fun bindData(position: Int, reply: Reply?) {
            if (reply != null) {
                val user = reply.author
                if (user != null) {
                    ImageLoader.loadImage(
                        itemView.context,
                        itemView.findViewById<CircleImageView>(R.id.comment_user_image),
                        user.avatar_image?.middle_size_url,
                        placeholder = R.drawable.cover
                    )
                    if (user.is_official || user.is_podcast_author) {
                        itemView.findViewById<ImageView>(R.id.is_auther)?.visibility =
                            View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.comment_user_name).text = user.nickname
                    itemView.findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener {
                        ProfileActivity.launch(itemView.context, user.user_id)
                    }
                    itemView.findViewById<TextView>(R.id.comment_user_name).setOnClickListener {
                        ProfileActivity.launch(itemView.context, user.user_id)
                    }
                }
                // The like count view reads its values from the reply itself through setReply.
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(reply.isLiked)
                itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count).setReply(reply)
                itemView.findViewById<FrameLayout>(R.id.comment_is_like_layout).setOnClickListener {
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
                }
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likeChangeListener = object : RecommendLikeView.LikeChangeListener {
                    override fun onLikeChanged(isLiked: Boolean) {
                        // The count update receives the inverse of the new state, and the rollback
                        // lambda below passes isLiked to reverse it.
                        itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count).updateCount(!isLiked)
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(isLiked)
                        reply.isLiked = isLiked
                        // 请求失败时恢复点赞状态
                        viewModel.value.likeRecommend(isLiked, reply.id) {
                            itemView.findViewById<ReplyLikeCountView>(R.id.reply_is_like_count).updateCount(isLiked)
                            reply.isLiked = !isLiked
                            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setClearIsLiked(!isLiked)
                        }
                    }
                }
                // The colors match the header's, so both row types look the same when liked and
                // when not liked.
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likeThemeColor =
                    itemView.context.resources.getColor(R.color.color_like_inactive)
                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).likedThemeColor =
                    itemView.context.resources.getColor(R.color.color_like_active)

                itemView.findViewById<TextView>(R.id.comment_date).text =
                    DateUtils.formatRelativeTimeSeconds(reply.createdAtTimestamp)
                // Width, max lines and movement method are set before setOriginalText. Links in
                // the text respond to taps through ClickableLinkMovement.
                itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).initWidth(contentWidth.value)
                itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).setMaxLines(5)
                itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).setMovementMethod(ClickableLinkMovement.getOrCreate())
                //回复对象昵称
                val replyName = reply.replied?.author?.nickname ?: ""
                // A reply to another reply gets a prefix naming the replied-to author. A missing
                // author gives an empty name but still keeps the prefix.
                val repliedUser = reply.replied?.author
                val userSpan = CommentUserSpan(repliedUser, R.color.color_text_sub)
                //回复提示
                val replyString = StringBuilder()
                // The prefix "回复 " is 3 characters and the suffix ": " is 2. For the name "Ann"
                // the text begins with 8 characters of prefix, name and suffix.
                if (reply.replied != null)
                    replyString.append("回复 ").append(replyName).append(": ")
                replyString.append(reply.content ?: "")
                // The offsets used below are counted on replyString, so they hold while the parsed
                // text keeps the prefix at its start.
                val sourceString = QsAutoLinkUtil.parseToSpan(replyString.toString(), itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content)) {
                    itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).invalidate()
                }
                val spannableString = SpannableString(sourceString)
                // Using "Ann" as the name: grey 0..3, user span 3..6, grey 6..8. With an empty
                // name the user span is zero-length and the suffix covers 3..5.
                if (reply.replied != null) {
                    val replyPrefixColorSpan =
                        ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.color_text_hint))
                    val replyUserSuffixColorSpan =
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_text_hint
                            )
                        )
                    spannableString.setSpan(
                        replyPrefixColorSpan,
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        userSpan,
                        3,
                        3 + replyName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        replyUserSuffixColorSpan,
                        3 + replyName.length,
                        3 + replyName.length + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The expandable view receives the styled text and handles truncation at 5 lines
                // with a colored expand suffix.
                itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).setOriginalText(spannableString)
                itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content).setOpenSuffixColor(itemView.context.resources.getColor(R.color.color_like_active))
                // Only the whole row opens the popup here, while link taps inside the text go to
                // the movement method.
                itemView.setOnClickListener {
                    showDialog(
                        position,
                        itemView,
                        itemView.findViewById<CommentExpandableTextView>(R.id.comment_reply_content),
                        reply
                    )
                }
            }
        }

        /**
         * Same action rules as the header, with a share action added for public episodes. For a
         * non-owner, the report action only shows a toast.
         */
        private fun showDialog(position: Int, view: View, recommendContent: View, reply: Reply?) {
            val dialog = RecommendPopupWindow(recommendContent.context)
            var deleteCallback: (() -> Unit)? = null
            var reportCallback: (() -> Unit)? = null
            var shareCallback: (() -> Unit)? = null
            var responseCallback: (() -> Unit)? = null
            var copyCallback: (() -> Unit)? = null
            // If the cached user is null and the reply has no author, the two match and the delete
            // action is offered.
            if (reply?.author == myUser.value) {
                deleteCallback = {
                    DialogUtil.showConfirmDialog((view.context as Activity),
                        title = view.context.getString(R.string.str_comment_delete_recomment),
                        confirmText = view.context
                            .getString(
                                R.string.str_ok),
                        cancelText = view.context
                            .getString(
                                R.string.str_cancel),
                        callback = object :
                            DialogCallbacks.DialogCallback {
                            override fun onConfirm(view: View?) {
                                viewModel.value.deleteReply(reply)
                            }

                            override fun onCancel(view: View?) {

                            }

                        })
                }
            } else {
                // Non-owners get report instead of delete; choosing it only shows a short toast.
                reportCallback = {
                    ToastUtils.showShort(itemView.context, "举报成功")
                }
            }
            // Public checks are the same as the header's: a missing episode or an unknown podcast
            // privacy hides share, respond and copy.
            val episode = viewModel.value.getEpisode().value
            if (episode != null && !episode.isPrivate
                && episode.podcast_summary?.is_private == false
            ) {
                // Share opens ShareCommentActivity with this reply, even if the reply is null.
                shareCallback = {
                    ShareCommentActivity.launchWithReply(view.context, reply)
                }
                responseCallback = {
                    reply?.let { viewModel.value.replyClickListener?.invoke(position, view, it) }
                }
                // Copies the reply text, or the adapter's recommendation text when no reply was
                // passed.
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
                            recommendBean?.string
                        )
                    }
                }
            }
            // Share sits in the second slot, which the header fills with null.
            dialog.show(
                recommendContent,
                deleteCallback,
                shareCallback,
                copyCallback,
                reportCallback,
                responseCallback
            )
        }
    }
}
