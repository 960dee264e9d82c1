/*
 * Shows a list of episode recommendations with one extra footer row after the data, which shows a
 * spinner while more items may still come. Both holder types get the activity-scoped
 * EpisodeRecommendViewModel, so they read and write the same state. RecommendHolder fills a row
 * from a RecommendBean: the author's header, the quoted text cut to a fixed width, the relative
 * date and the like state. A like is shown at once, then sent to the view model with a callback
 * that reverses it. A tap on the row opens a RecommendDialog with share, and with delete only for
 * the cached user's own items.
 */
package com.lormetia.soda.ui.episode

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.dailog.RecommendDialog
import com.lormetia.soda.ui.episode.presenter.EpisodeRecommendViewModel
import com.lormetia.soda.ui.share.recommend.ShareRecommendActivity
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.view.RecommendLikeView
import com.scwang.smartrefresh.layout.internal.ProgressDrawable
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The context must be an AppCompatActivity, because both holders cast it to one to get the shared
 * view model.
 */
class RecommendAdapter(context: Context) : BaseAdapter<RecommendBean>(context) {

    /**
     * Adds the footer to the count: 5 beans give 6 positions.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Only the last position is type 1, the footer. With 5 beans, position 5 is the footer and
     * positions 0 to 4 are rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<RecommendBean> {
        return if (viewType == 0)
            RecommendHolder(inflate(parent, R.layout.item_episode_recommend))
        else
            FooterHolder(inflate(parent, R.layout.srl_classics_footer))
    }

    /**
     * The bean passed to this holder is not read; the row's state comes only from the view model.
     */
    inner class FooterHolder(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {
        private val progressDrawable = ProgressDrawable()
        private val viewModel =
            ViewModelProvider(context as AppCompatActivity).get(EpisodeRecommendViewModel::class.java)

        /**
         * Sets up and starts the spinner on every bind, so a recycled footer animates again.
         */
        override fun bindData(position: Int, bean: RecommendBean?) {
            progressDrawable.setColor(itemView.context.resources.getColor(R.color.HL01))
            progressDrawable.start()
            (itemView.findViewById<View>(R.id.srl_classics_progress) as ImageView).setImageDrawable(
                progressDrawable
            )
            // Once the view model reports the end, the footer is hidden rather than removed, so
            // the item count stays data size + 1.
            if (viewModel.getReachedEnd()) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The view model is fetched per holder, but ViewModelProvider with the same activity returns
     * the same instance each time.
     */
    inner class RecommendHolder(itemView: View) : BaseViewHolder<RecommendBean>(itemView) {
        val viewModel: EpisodeRecommendViewModel =
            ViewModelProvider(context as AppCompatActivity).get(EpisodeRecommendViewModel::class.java)

        /**
         * The cached user is read on the first menu open and then kept for this holder's lifetime.
         */
        val user by lazy { User.loadCachedUser() }

        override fun bindData(position: Int, bean: RecommendBean?) {
            bean?.run {
                // The avatar, name and badge are set only when a summary exists. The badge shows
                // for podcast authors or official accounts.
                this.recommend_user_summary?.let { user ->
                    ImageLoader.load(
                        itemView.context,
                        itemView.findViewById<CircleImageView>(R.id.recommend_user_image),
                        user.avatar_image?.mini_size_url,
                        placeholder = R.drawable.default_cover
                    )
                    (itemView.findViewById(R.id.recommend_user_name) as TextView).text =
                        user.nickname
                    (itemView.findViewById(R.id.is_auther) as ImageView).visibility =
                        if (user.is_podcast_author || user.is_official) View.VISIBLE else View.GONE
                }
                val maxLines = 3
                // The text may fill three lines of the screen width less 32dp, minus 60dp more.
                // For a 1080px screen at density 3: (1080 − 96) × 3 − 180 = 2772px.
                val layoutWidth =
                    (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(
                        context,
                        32f
                    )) * maxLines - DensityUtils.dp2px(context, 60f)

                // The text is cut at the end to fit that width in the content TextView's paint.
                // preserveLength=true keeps the string's length the same.
                val ellipsizeContent = string.let {
                    TextUtils.ellipsize(
                        it,
                        itemView.findViewById<TextView>(R.id.recommend_content).paint,
                        layoutWidth.toFloat(),
                        TextUtils.TruncateAt.END,
                        true, null
                    )
                }
                // The text is framed as quote, space, text, space, quote. For the text "ab" this
                // gives a 6-character string.
                val str = SpannableString("\" $ellipsizeContent \"").apply {
                    var start1 = QuoteSpan(
                        context,
                        R.drawable.recommend_quote_start
                    )
                    var end1 = QuoteSpan(
                        context,
                        R.drawable.recommend_quote_end
                    )
                    // The start span covers only the opening quote character, [0,1).
                    setSpan(start1, 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The end span covers the last space and the closing quote. In the 6-character
                    // example that is [4,6).
                    setSpan(
                        end1,
                        length - 2,
                        length,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                itemView.findViewById<TextView>(R.id.recommend_content).text = str
                itemView.findViewById<TextView>(R.id.recommend_date).text =
                    DateUtils.formatRelativeTime(created_time_stamp * 1000)

                fun handleLikeClick() {
                    (itemView.findViewById(R.id.recommend_is_like) as RecommendLikeView).performLike()
                }

                // A tap anywhere in the like layout is passed on to the like view, so the hit area
                // is larger than the icon.
                itemView.findViewById<FrameLayout>(R.id.recommend_is_like_layout).setOnClickListener {
                    handleLikeClick()
                }

                // A null stat shows 0.
                itemView.findViewById<TextView>(R.id.recommend_is_like_count).text =
                    (stat?.like_count ?: 0).toString()
                (itemView.findViewById(R.id.recommend_is_like) as RecommendLikeView).setIsLiked(
                    is_liked
                )

                (itemView.findViewById(R.id.recommend_is_like) as RecommendLikeView).setLikeChangeListener(
                    object :
                        RecommendLikeView.LikeChangeListener {
                        // The count and icon change before the request is sent. The same bean is
                        // updated too, so the change survives a rebind.
                        override fun onLikeChange(isLike: Boolean) {
                            // With no stat object, no count changes and the label stays at 0.
                            stat?.let {
                                if (isLike) it.like_count = it.like_count + 1
                                else it.like_count = it.like_count - 1
                            }
                            itemView.findViewById<TextView>(R.id.recommend_is_like_count).text =
                                (stat?.like_count ?: 0).toString()
                            itemView.findViewById<RecommendLikeView>(R.id.recommend_is_like)
                                .setIsLiked(isLike)
                            // The lambda applies the opposite of the change just made: +1 back for
                            // an unlike, −1 for a like.
                            viewModel.likeRecommend(this@run.id) {
                                // Undoes the local like change
                                stat?.let {
                                    if (!isLike) it.like_count = it.like_count + 1
                                    else it.like_count = it.like_count - 1
                                }
                                itemView.findViewById<TextView>(R.id.recommend_is_like_count).text =
                                    (stat?.like_count ?: 0).toString()
                                (itemView.findViewById(R.id.recommend_is_like) as RecommendLikeView).setClearIsLiked(
                                    !isLike
                                )
                            }
                        }

                    })

                // The tap opens the menu for the bean bound in this run, so a recycled holder
                // opens the right item.
                itemView.setOnClickListener {
                    showRecommendMenu(this@run)
                }
                (itemView.findViewById(R.id.divider) as ImageView).visibility =
                    if (position == data.size - 1) View.GONE else View.VISIBLE
            }
        }

        /**
         * Picks the menu for the bean. Both versions are anchored above the content text, and
         * share always opens ShareRecommendActivity with the bean.
         */
        private fun showRecommendMenu(bean: RecommendBean) {
            val dialog2 = RecommendDialog(context)
            val shareRunnable: () -> Unit = {
                ShareRecommendActivity.start(itemView.context, bean)
            }
            // Compares the author's id with the cached user's id to decide whether this user owns
            // the item.
            if (bean.recommend_user_summary?.user_id == user?.user_id) {
                // For the owner's own item, delete first asks for confirmation in a dialog.
                val deleteRunnable: () -> Unit = {
                    DialogUtils.showDialog(
                        itemView.context as Activity,
                        message = "是否确认删除此条推荐语",
                        confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                            override fun onPositiveClick(v: View) {
                                super.onPositiveClick(v)
                                // Only a positive click hands the bean to updateRecommend; the
                                // view model handles it from there.
                                viewModel.updateRecommend(bean)
                            }
                        }
                    )
                }
                // Passing null for delete in the else branch leaves the dialog with share only.
                dialog2.showAboveView(
                    itemView.findViewById<TextView>(R.id.recommend_content),
                    deleteRunnable,
                    shareRunnable
                )
            } else
                dialog2.showAboveView(
                    itemView.findViewById<TextView>(R.id.recommend_content),
                    null,
                    shareRunnable
                )
        }
    }
}
