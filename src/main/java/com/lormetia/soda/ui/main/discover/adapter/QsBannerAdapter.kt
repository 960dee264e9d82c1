/*
 * Binds discover-page banners into the pages of a carousel that scrolls endlessly. getItemCount
 * reports a huge page count once there are at least two banners, and getRealPosition folds any
 * page position back onto the real list. onCreateHolder inflates one full-size page, and
 * onBindView passes each banner to BannerViewHolder.bind. bind fills in the image, icon, listener
 * avatars and names, and the views shown only for episodes, then installs a click handler that
 * logs the click and either opens the episode screen or routes the banner's scheme. Holders get
 * their view models from the activity scope, so the context must be an AppCompatActivity.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.banner.adapter.BannerAdapter
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.Banner
import com.lormetia.soda.ui.main.discover.bean.BannerType
import com.lormetia.soda.ui.main.discover.bean.EpisodeBannerExtra
import com.lormetia.soda.ui.main.discover.presenter.DiscoverViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.view.banner.BannerBubbleLayout3
import com.lormetia.soda.view.roundedimageview.RoundedImageView

/**
 * context is cast to AppCompatActivity each time a holder is created, so any other Context type
 * makes holder creation throw ClassCastException.
 */
class QsBannerAdapter(val context: Context) :
    BannerAdapter<Banner, QsBannerAdapter.BannerViewHolder>(ArrayList()) {

    /**
     * Maps a virtual page onto the data list: with 3 banners, position 7 gives 7 rem 3 = 1.
     */
    override fun getRealPosition(position: Int): Int = position.rem(getRealCount())

    inner class BannerViewHolder(itemView: View) : BaseViewHolder<Banner>(itemView) {

        // These lazy lookups first run inside bind, after the page is inflated, and each holder
        // then keeps its own adapter and layout manager across rebinds.
        val listenerRecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.banner_lisenter) }
        val listenerAdapter by lazy { BannerListenerAdapter(itemView.context) }
        val linearLayoutManager by lazy {
            LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        val bannerBubbleLayout by lazy { itemView.findViewById<BannerBubbleLayout3>(R.id.banner_bubble_layout) }
        val itemWidth by lazy { DensityUtils.dp2px(itemView.context, 24f) }
        // ViewModelProvider keyed on the same activity returns the same instance, so every holder
        // shares one MainViewModel, whose currentUser bind reads.
        var mainViewModel = ViewModelProvider(context as AppCompatActivity).get(
            MainViewModel::class.java
        )
            private set
        private var discoverViewModel =
            ViewModelProvider(context as AppCompatActivity).get(DiscoverViewModel::class.java)
        private var itemAnimator = BannerItemAnimator()

        // Half the window width after a 48dp margin. A 1080px window at 3x density gives (1080 -
        // 144) / 2 = 468px, which bind divides by itemWidth (72px) to allow 6 avatars.
        val width by lazy {
            (ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(
                itemView.context,
                48f
            )) / 2
        }

        // Works in three steps: it caches the episode as JSON under episode_detail, sends a click
        // event carrying the type, the image URL and the serialized extra, and then navigates.
        private fun onClickBanner(banner: Banner, holder: BannerViewHolder, view: View) {
            Tracker.onClick(view)
            if (banner.episodeBannerTypeExtra?.episode != null) {
                SpCache.put(
                    "episode_detail",
                    Gson().toJson(banner.episodeBannerTypeExtra?.episode)
                )
            }
            QsAppLogWrapper.sendEvent(
                "home_banner_click", mapOf(
                    "banner_type" to banner.bannerType,
                    "banner_image_url" to banner.image?.base_url,
                    "banner_data" to Gson().toJson(
                        banner.episodeBannerTypeExtra
                    )
                )
            )
            // Episode banners that have an episode open the detail screen. Any other banner,
            // including an episode banner with no episode, falls back to its scheme, and with a
            // null scheme the click only tracks and logs.
            if (banner.bannerTypeInt == BannerType.TYPE_EPISODE.value && banner.episodeBannerTypeExtra?.episode != null) {
                EpisodeDetailActivity.start(
                    holder.itemView.context,
                    banner.episodeBannerTypeExtra?.episode
                )
            } else {
                banner.scheme?.let {
                    UriRouter.route(holder.itemView.context, it)
                }
            }
        }

        override fun bind(position: Int, bean: Banner?) {
            bean?.run {
                itemView.findViewById<TextView>(R.id.discover_today_text).text = this.iconTitle
                // color starts as colorPrimary, so a string that parseColor rejects still tints
                // the capsule. When iconColor is null or empty, the background is not touched at
                // all.
                if (!this.iconColor.isNullOrEmpty() && bean.iconColor != null) {
                    var color = itemView.resources.getColor(R.color.colorPrimary)
                    try {
                        color = Color.parseColor(bean.iconColor)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    itemView.findViewById<TextView>(R.id.discover_today_text).background =
                        ColorUtils.getTintedDrawable(itemView.context, R.drawable.capsule, color)
                }
                ImageLoader.loadWithOptions(
                    itemView.context,
                    itemView.findViewById<RoundedImageView>(R.id.banner_image),
                    this.image?.base_url,
                    placeholderId = 2131230827
                )

                // A missing or failing icon URL shows icon_today_hot instead.
                ImageLoader.loadWithOptions(
                    itemView.context,
                    itemView.findViewById(R.id.discover_today_ic),
                    this.iconUrl,
                    errorId = R.drawable.icon_today_hot
                )
                listenerRecyclerView.apply {
                    adapter = listenerAdapter
                    layoutManager = linearLayoutManager
                    // Number of listener avatars that fit into the available width
                    listenerAdapter.maxCount = this@BannerViewHolder.width / itemWidth
                    val listeningUsers = this@run.episodeBannerTypeExtra?.listeningUsers
                    // indexOf gives -1 for a null list or an absent user. Index 0 means the user
                    // is already first, so only positive indexes move it: [a, me, b] becomes [me,
                    // a, b].
                    val position = listeningUsers?.indexOf(mainViewModel.currentUser) ?: -1
                    // Move the current user to the front of the listeners
                    if (position > 0) {
                        // This edits the banner's own list in place, so a later rebind finds the
                        // user already at the front and skips the move.
                        listeningUsers?.removeAt(position)
                        val currentUser = mainViewModel.currentUser
                        if (currentUser != null && listeningUsers != null)
                            listeningUsers.add(0, currentUser)
                    }
                    // The list passed here is the reordered one, while maxCount, set just above,
                    // caps how many avatars are shown.
                    listenerAdapter.setData(listeningUsers)
                }
                // Cleared first, so a recycled row without listeners shows no earlier banner's
                // names.
                itemView.findViewById<TextView>(R.id.banner_lisenter_name).text = ""
                itemView.findViewById<TextView>(R.id.banner_lisenter_count).text = ""
                this@run.episodeBannerTypeExtra?.run {
                    // Name and count text are set only when there is at least one listener;
                    // otherwise they stay cleared.
                    if ((this.listeningUsers?.size ?: 0) > 0) {
                        itemView.findViewById<TextView>(R.id.banner_lisenter_name).text =
                            this.listeningUsers?.get(0)?.nickname
                        if ((this.listeningUsers?.size ?: 0) > 1) {
                            // With two or more entries, the label shows listeningUsersCount, the
                            // total from the data, not the size of the list.
                            itemView.findViewById<TextView>(R.id.banner_lisenter_count).text =
                                "等${this.listeningUsersCount}人在听"
                        } else {
                            itemView.findViewById<TextView>(R.id.banner_lisenter_count).text =
                                "在听"
                        }
                    }
                }
                val holder = this@BannerViewHolder
                // Each bind sets a new listener in place of the old one, so a recycled page always
                // acts on the banner it currently shows.
                itemView.findViewById<FrameLayout>(R.id.click_view)
                    .setOnClickListener {
                        onClickBanner(this, holder, it)
                    }
                if (bannerTypeInt == BannerType.TYPE_EPISODE.value) {
                    // A copy of the comments is handed to the bubble layout, so the layout does
                    // not share the banner's own list.
                    this.episodeBannerTypeExtra?.topComments?.run {
                        bannerBubbleLayout.setData(ArrayList(this))
                    }
                    itemView.findViewById<PlayProgressView>(R.id.play_view)
                        .bindEpisodeWithColors(this.episodeBannerTypeExtra?.episode, themeColor = Color.WHITE)
                    // A global flag in AppContext decides whether the play background is shown.
                    if (AppContext.instance.isReadyForChannel) {
                        itemView.findViewById<ImageView>(R.id.banner_play_bg).visibility =
                            View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.banner_play_bg).visibility =
                            View.GONE
                    }
                    itemView.findViewById<androidx.constraintlayout.widget.Group>(R.id.banner_episode_group).visibility =
                        View.VISIBLE
                        // The bottom layout is hidden only for an empty list; a null list leaves
                        // it visible.
                        if (this@run.episodeBannerTypeExtra?.listeningUsers?.isEmpty() == true) {
                            itemView.findViewById<RelativeLayout>(R.id.banner_bottom_layout).visibility = View.GONE
                        } else {
                            itemView.findViewById<RelativeLayout>(R.id.banner_bottom_layout).visibility = View.VISIBLE
                        }
                } else {
                    // Non-episode banners hide both the episode group and the bottom layout.
                    itemView.findViewById<RelativeLayout>(R.id.banner_bottom_layout).visibility =
                        View.GONE
                    itemView.findViewById<androidx.constraintlayout.widget.Group>(R.id.banner_episode_group).visibility =
                        View.GONE
                }
            }
        }
    }


    // More than one banner scrolls endlessly
    override fun getItemCount(): Int {
        // Any large page index is folded back by getRealPosition, so the last banner is followed
        // by the first.
        return if (getRealCount() <= 1) getRealCount() else Int.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        // Using the real index as the view type means RecyclerView reuses a holder only for the
        // same banner index.
        return getRealPosition(position)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: Banner?,
        position: Int,
        pageSize: Int
    ) {
        holder?.run {
            // The position passed here comes from the base class; bind does not read it.
            this.bind(position, data)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // Inflating without a parent drops the layout params of the XML root, so the page is given
        // explicit params that fill the carousel.
        val bannerView =
            View.inflate(parent.context, R.layout.dis_adapter_banner_layout, null)
        bannerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(bannerView)
    }

}
