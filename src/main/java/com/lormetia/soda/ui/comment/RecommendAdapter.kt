/*
 * Builds a comment list over RecommendBean items, with an optional episode header row placed
 * before them whenever episode is set. getItemCount, getItemViewType and both bind and create
 * methods follow one rule: with an episode, row 0 is the header (view type 0) and row n shows
 * items[n - 1]; without one, every row is a comment (type 1). The header shows the episode's
 * cover, title, progress, counts and an empty-state block whose visibility follows the expanded
 * flag. Each comment row shows its author, a quoted body that can be cut to about five lines and
 * toggled open, and like, reply, share and detail actions. Both holders look up their ViewModels
 * from the hosting activity, so the item views' context must be an AppCompatActivity.
 */
package com.lormetia.soda.ui.comment

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.share.recommend.ShareRecommendActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.QsClickSpan
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.view.RecommendLikeCountView
import com.lormetia.soda.view.RecommendLikeView
import com.lormetia.soda.view.RecommendReplyCountView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref

class RecommendAdapter(context: Context): BaseRecyclerAdapter<RecyclerView.ViewHolder, RecommendBean>(context) {
    /**
     * Setting or clearing the episode adds or removes the header row and shifts every item's
     * position by one, so the setter rebinds the whole list rather than a single row.
     */
    var episode: Episode? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // Example: three items with an episode give four rows; with episode null they give three.
        return if (episode == null) items.size else items.size + 1
    }
    override fun getItemViewType(position: Int): Int {
        // Must agree with onCreateViewHolder, which builds the header only for type 0.
        if (episode == null) return 1
        return if (position == 0) 0 else 1
    }
    /**
     * One flag for the whole adapter, not per row; only the header reads it, to decide whether its
     * empty layout is shown.
     */
    private var expanded = false
    fun isExpanded() = expanded

    fun setExpanded(expanded: Boolean) {
        // Rebinds every row so the header picks up the new flag.
        this.expanded = expanded
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as CommentViewHeaderHolder).bind(position, episode)
            // Trace: with an episode, position 2 binds items[1]; without one, position 2 binds
            // items[2].
            1 -> (holder as RecommendViewHolder).bind(position, if (episode == null) items[position] else items[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any type other than 0 falls through to the comment layout, which matches
            // getItemViewType returning only 0 or 1.
            0 -> CommentViewHeaderHolder(inflate(parent, R.layout.item_comment_header))
            else -> RecommendViewHolder(inflate(parent, R.layout.item_recommend))
        }
    }

    inner class CommentViewHeaderHolder(itemView: View): BaseViewHolder<Episode>(itemView) {
        /**
         * A ViewModelProvider keyed by the activity returns one RecommendViewModel per activity,
         * so the header reads the same orderBy and dialog as the rest of the screen; the cast
         * throws if the context is not an AppCompatActivity.
         */
        val viewModel: RecommendViewModel by lazy {
            // Get the ViewModel.
            ViewModelProvider(itemView.context as AppCompatActivity)[RecommendViewModel::class.java]
        }
        private val parentViewModel by lazy {
            // Get the ViewModel.
            ViewModelProvider(itemView.context as AppCompatActivity)[CommentRecommendViewModel::class.java]
        }
        override fun bind(position: Int, episode: Episode?) {
            // A null episode leaves the row's views and listeners as an earlier bind left them.
            if (episode != null) {
                itemView.findViewById<CoverImageView>(R.id.episode_image).bindEpisode(episode)
                itemView.findViewById<TextView>(R.id.episode_title).text = episode.title
                itemView.findViewById<PlayProgressView>(R.id.playProgress).bindEpisode(episode)
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = episode
                itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode = episode
                // A missing stat block shows 0 plays.
                itemView.findViewById<TextView>(R.id.item_episode_play_count).text = "${episode.stat?.play_count ?: 0}"
                // Only ORDER_BY_HOT gets the hot label; every other order shows the ascending
                // label.
                val mode = if (viewModel.orderBy == CommentOrderBy.ORDER_BY_HOT) R.string.order_hot else R.string.order_asc
                itemView.findViewById<TextView>(R.id.episode_info_sort_title).setText(mode)
                // 隐藏此处的升序、倒序
                itemView.findViewById<LinearLayout>(R.id.episode_info_sort_layout).visibility = View.GONE
                // The podcast title is set only when a summary exists; otherwise the TextView
                // keeps whatever text it already had.
                episode.podcast_summary?.let {
                    itemView.findViewById<TextView>(R.id.podcast_title).text = it.title
                }
                itemView.findViewById<LinearLayout>(R.id.episode_info_sort_layout).setOnClickListener {
                    // 初始化弹窗
                    val currentSort = viewModel.orderBy.type
                    // Maps the current order type to the dialog's preselected row: type 2 selects
                    // index 0, any other type selects index 1.
                    val position = if (currentSort == 2) 0 else 1
                    // listDialog is nullable; when it is null these three calls do nothing.
                    viewModel.listDialog?.showItems(viewModel.orderOptions, position)
                    viewModel.listDialog?.listener = viewModel.dialogCallback
                    viewModel.listDialog?.show()
                }
                itemView.findViewById<ConstraintLayout>(R.id.episode_info_layout).setOnClickListener {
                    // Reads the adapter's episode at click time rather than the bound parameter,
                    // so it opens whichever episode the adapter holds when tapped.
                    EpisodeDetailActivity.start(itemView.context, this@RecommendAdapter.episode)
                }
                // The empty block is shown only while the adapter is expanded.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(this@RecommendAdapter.isExpanded())
                val param = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
                // Sizes the empty block to fill the window below a 258dp band: a 2340px window at
                // density 3 gives 2340 - 774 = 1566px. The params are assigned back so the view
                // lays out again with the new height.
                param.height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dpToPx(itemView.context, 258f)
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams = param
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(null, itemView.context.getString(R.string.episode_no_comment), 2131231166, null)
            }
        }
    }

    inner class RecommendViewHolder(itemView: View): BaseViewHolder<RecommendBean>(itemView) {
        val viewModel: RecommendViewModel by lazy {
            // Get the ViewModel.
            ViewModelProvider(itemView.context as AppCompatActivity)[RecommendViewModel::class.java]
        }
        private val parentViewModel by lazy {
            // Get the ViewModel.
            ViewModelProvider(itemView.context as AppCompatActivity)[CommentRecommendViewModel::class.java]
        }
        /**
         * Read once per holder and used to tint both quote marks.
         */
        val themeColor: Int by lazy { itemView.resources.getColor(R.color.theme) }
        // Five times the content width, less 100dp
        private val availableWidth: Int by lazy { ((ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 90f)) * 5) - (DensityUtils.dpToPx(itemView.context, 100f)) }
        /**
         * Loaded lazily on the first bind and kept for the holder's lifetime, so a user cached
         * later is not seen by this holder.
         */
        val myUser: User? by lazy { User.loadCachedUser() }

        override fun bind(position: Int, bean: RecommendBean?) {
            when {
                bean != null -> {
                    // With no author summary, the avatar, name, badge, is-me tag and their
                    // listeners keep the values of a previous bind.
                    bean.recommend_user_summary?.let {
                        ImageLoader.load(itemView.context, itemView.findViewById<CircleImageView>(R.id.comment_user_image), it.avatar_image?.middle_size_url, placeholder = 2131231722)
                        // The badge is shown for official accounts or podcast authors.
                        if (it.is_official || it.is_podcast_author) {
                            itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<ImageView>(R.id.is_auther)?.visibility = View.GONE
                        }
                        itemView.findViewById<TextView>(R.id.comment_user_name).text = it.nickname
                        itemView.findViewById<CircleImageView>(R.id.comment_user_image).setOnClickListener { _->
                            ProfileActivity.launch(itemView.context, it.user_id)
                        }
                        itemView.findViewById<TextView>(R.id.comment_user_name).setOnClickListener { _->
                            ProfileActivity.launch(itemView.context, it.user_id)
                        }
                       // Depends on User's equality against the cached user; a match shows the
                       // is-me tag.
                       if (it == myUser) {
                            itemView.findViewById<TextView>(R.id.recommend_is_me).visibility = View.VISIBLE
                       } else {
                            itemView.findViewById<TextView>(R.id.recommend_is_me).visibility = View.GONE
                        }
                    }
                    // A null body becomes an empty string, so the quote characters and spans below
                    // still have positions to attach to.
                    val string = bean.string?.trim() ?: ""
                    // availableWidth is about five lines of text: a 1080px window at density 3
                    // gives (1080 - 270) * 5 - 300 = 3750px. With preserveLength set,
                    // TextUtils.ellipsize pads the shortened text to the source length, and the
                    // callback reports end 0 when nothing was cut, leaving isEllipsize false.
                    val isEllipsize = Ref.BooleanRef()
                    // A non-zero end means the text was cut
                    val ellipsize = TextUtils.ellipsize(string, itemView.findViewById<TextView>(R.id.comment_content).paint, availableWidth.toFloat(), TextUtils.TruncateAt.END, true) { start, end ->
                        isEllipsize.element = end != 0
                    }
                    val quoteLeft = QuoteSpan(itemView.context, R.drawable.vector_qoute_black, themeColor)
                    val quoteRight = QuoteSpan(itemView.context, R.drawable.vector_qoute_right, themeColor, 1)
                    // Three forms of the body: uncut text in quotes; cut but expanded, the full
                    // text followed by a newline and a two-character collapse label; cut and
                    // collapsed, the shortened text with a two-character expand label just before
                    // the closing quote. The !! throws if parseToSpan returns null.
                    val text: SpannableString = if (!isEllipsize.element) {
                        QsAutoLinkUtil.parseToSpan("\" $ellipsize \"", itemView.findViewById<TextView>(R.id.comment_content)) {
                            itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                        }?.apply {
                            // The closing quote is the last character of the string, so the right
                            // quote covers length - 1 to length.
                            setSpan(quoteRight, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }!!
                    } else if (bean.isExtended) {
                        QsAutoLinkUtil.parseToSpan("\" $string \"\n收起", itemView.findViewById<TextView>(R.id.comment_content)) {
                            itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                        }?.apply {
                            // The string ends with quote, newline and two label characters, so the
                            // closing quote sits four from the end.
                            val len = length - 4
                            setSpan(quoteRight, len, len + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }!!
                    } else {
                        QsAutoLinkUtil.parseToSpan("\" $ellipsize 展开\"", itemView.findViewById<TextView>(R.id.comment_content)) {
                            itemView.findViewById<TextView>(R.id.comment_content).invalidate()
                        }?.apply {
                            // The closing quote is last here as well; the label sits just before
                            // it.
                            setSpan(quoteRight, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }!!
                    }
                    //left quote
                    text.setSpan(quoteLeft, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The expanded state is kept on the bean, so it survives view recycling;
                    // notifyDataSetChanged rebinds every row so this one rebuilds its text.
                    val span = object : QsClickSpan() {
                        override fun onClick(widget: View) {
                            bean.isExtended = !bean.isExtended
                            this@RecommendAdapter.notifyDataSetChanged()
                        }
                        // Draws the toggle label bold in the light theme color with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(itemView.context, R.color.theme_light_2)
                            ds.isFakeBoldText = true
                            ds.isUnderlineText = false
                        }
                    }
                    // Only cut text carries a label, so only it gets the toggle span.
                    if (isEllipsize.element) {
                        if (bean.isExtended) {
                            // Expanded: the label is the last two characters.
                            text.setSpan(span, text.length - 2, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            // Collapsed: the label is the two characters before the closing quote;
                            // for a length of 20 the span runs from 17 to 19.
                            text.setSpan(span, text.length - 3, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // Click spans respond to taps only when the TextView has a movement method
                    // that dispatches touches to them.
                    itemView.findViewById<TextView>(R.id.comment_content).movementMethod = ClickableLinkMovement.getOrCreate()
                    itemView.findViewById<TextView>(R.id.comment_content).text = text
                    itemView.findViewById<RecommendReplyCountView>(R.id.item_episode_recommemd_reply_count).setRecommend(bean)
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(bean.is_liked)
                    itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).recommend = bean
                    // Tapping anywhere in the like layout calls toggleLike on the like view.
                    itemView.findViewById<LinearLayout>(R.id.comment_is_like_layout).setOnClickListener {
                        itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).toggleLike()
                    }
                    // The listener is replaced on every bind, so a recycled view only changes the
                    // bean it currently shows.
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setLikeChangeListener(object:
                        RecommendLikeView.LikeChangeListener {
                        override fun onLikeChanged(isLiked: Boolean) {
                            // The view and bean change before the request is made; this call
                            // passes !isLiked and the one in the lambda passes isLiked, so the two
                            // calls are opposites.
                            itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).updateLikeCount(!isLiked)
                            itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setIsLiked(isLiked)
                            bean.is_liked = isLiked
                            // The lambda passed to likeRecommend undoes the local change: it
                            // reverses the count call, restores is_liked to its earlier value and
                            // resets the like view to the earlier state.
                            viewModel.likeRecommend(bean.id) {
                                itemView.findViewById<RecommendLikeCountView>(R.id.comment_is_like_count).updateLikeCount(isLiked)
                                bean.is_liked = !isLiked
                                itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setClearIsLiked(!isLiked)
                            }
                        }
                    })
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setLikeThemeColor(itemView.context.resources.getColor(R.color.white_fb))
                    itemView.findViewById<RecommendLikeView>(R.id.comment_is_like).setLikedThemeColor(itemView.context.resources.getColor(R.color.theme_light_2))
                    // The creation stamp is treated as seconds and shown as relative time.
                    itemView.findViewById<TextView>(R.id.comment_date).text = DateUtils.formatRelativeTimeSeconds(bean.created_time_stamp)
                    // A tap elsewhere on the row opens the detail screen for this bean.
                    this.itemView.setOnClickListener {
                        RecommendDetailActivity.launch(itemView.context, bean)
                    }
                    itemView.findViewById<TextView>(R.id.recommend_share_count).setOnClickListener {
                        ShareRecommendActivity.start(itemView.context, bean)
                    }
                }
            }
        }
    }
}
