/*
 * Binds the bought-order list with two row kinds: position 0 is a header row, and every other
 * position is a podcast card. The header reads pageTitle from the same
 * ProfileContentPaymentViewModel instance the activity uses, because both are scoped to the
 * hosting activity. The header also shows an empty state only when it is the sole item. Podcast
 * cards render the order's bought podcast summary: cover, title, joined author names, last update
 * time, an author avatar row and a follow button. Tapping a card opens the podcast detail page.
 */
package com.lormetia.soda.ui.profile.contentpayment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.profile.account.model.BuyOrder
import com.lormetia.soda.ui.profile.follow.FollowViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.PodcastFollowButton

class ProfileContentPaymentAdapter(context: Context) : BaseAdapter<BuyOrder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BuyOrder> {
        return when (viewType) {
            0 -> {
                ThinkViewHeader(inflate(parent, R.layout.profile_content_payment_empty))
            }
            else -> SubscribeViewHolder(inflate(parent, R.layout.podcast_item))
        }
    }

    /**
     * Position 0 is always treated as the header, which relies on the view model prepending an
     * empty BuyOrder on refresh.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    inner class ThinkViewHeader(itemView: View) : BaseViewHolder<BuyOrder>(itemView) {
        /**
         * Obtained in init from the hosting activity's ViewModelProvider, so itemView.context must
         * be a FragmentActivity or the cast fails.
         */
        private var viewModel: ProfileContentPaymentViewModel
        override fun bindData(position: Int, data: BuyOrder?) {
            itemView.findViewById<TextView>(R.id.item_title_layout).text = viewModel.pageTitle
            val desc: String = context.getString(R.string.empty_profile_subscribe_desc)
            val layoutParams: ViewGroup.LayoutParams = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
            // Height is the window height minus 240dp. Example: a 1920px window at density 3 gives
            // 1920 - 720 = 1200px.
            layoutParams.height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dpToPx(itemView.context, 240f)
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams = layoutParams
            // itemCount == 1 means the list holds only the header, so the empty state is visible
            // only when there are no bought orders.
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(itemCount == 1)
            // The action button reopens the main screen with clear-top.
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(null, desc, R.drawable.empty_single_take, { v: View? -> onMoreClick(v) }, "去逛逛")
        }

        private fun onMoreClick(v: View?) {
            MainActivity.Launcher.startClearTop(itemView.context)
        }

        init {
            viewModel = ViewModelProvider(itemView.context as FragmentActivity).get(ProfileContentPaymentViewModel::class.java)
        }
    }

    inner class SubscribeViewHolder(itemView: View) : BaseViewHolder<BuyOrder>(itemView) {
        /**
         * Scoped to the hosting activity, so itemView.context must be an AppCompatActivity.
         */
        private var viewModel: FollowViewModel
        /**
         * One avatar adapter is created lazily per holder and reused across rebinds.
         */
        private val userAdapter by lazy {
            UserListenerAdapter(itemView.context, 20f, 8f, 0f, true)
        }

        override fun bindData(position: Int, buyOrder: BuyOrder?) {
            // Orders without a bought podcast summary bind nothing, leaving the row's views as
            // they were.
            buyOrder?.boughtPodcastSummary?.let {
                val podcastCoverImageView = itemView.findViewById<CoverImageView>(R.id.avatar)
                podcastCoverImageView.bindPodcast(it)
                itemView.findViewById<TextView>(R.id.podcast_name).text = it.title
                val authorSb = StringBuilder()
                // Nicknames are joined with "、" between them but not after the last one. Example:
                // [A, B, C] becomes "A、B、C".
                it.author_summaries?.forEachIndexed { index, userInfo ->
                    authorSb.append(userInfo?.nickname)
                    if (index != it.author_summaries!!.size - 1)
                        authorSb.append("、")
                }
                // With no author summaries, source_authors are joined the same way and the avatar
                // row is hidden. Otherwise the avatar row is shown and source_authors are ignored.
                if (it.author_summaries.isNullOrEmpty()) {
                    // Fall back to the source authors when there are no author summaries
                    if (!it.source_authors.isNullOrEmpty()) {
                        it.source_authors?.forEachIndexed { index, s ->
                            authorSb.append(s)
                            if (index != it.source_authors!!.size - 1)
                                authorSb.append("、")
                        }
                    }
                    itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else
                    itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.podcast_content_name).text = authorSb
                // The separator dot is shown only when there is author text to separate.
                if (authorSb.isEmpty())
                    itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.GONE
                else
                    itemView.findViewById<TextView>(R.id.podcast_content_dot).visibility = View.VISIBLE
                // last_update_time is multiplied by 1000, treating it as seconds converted to
                // milliseconds. A missing stat becomes 0.
                itemView.findViewById<TextView>(R.id.podcast_content).text = DateUtils.formatRelativeTime((it.stat?.last_update_time ?: 0) * 1000).toString()

                // A new layout manager is built on every bind, set to reverse layout and stack
                // from the end.
                val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
                layoutManager.stackFromEnd = true
                itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
                // asReversed passes a reversed view of the author list, which is paired with the
                // reversed layout above.
                userAdapter?.setItems(it.author_summaries?.asReversed())

                itemView.findViewById<PodcastFollowButton>(R.id.tv_subscribe)
                        .updateButtonState(it)
                // The click captures the bound podcast, so a rebind replaces the listener with one
                // for the new item.
                itemView.setOnClickListener { view -> onItemClick(it, view) }
            }
        }

        private fun onItemClick(podcast: Podcast, v: View?) {
            PodcastDetailActivity.navigator.open(itemView.context, podcast)
        }

        init {
            viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(FollowViewModel::class.java)
        }
    }
}
