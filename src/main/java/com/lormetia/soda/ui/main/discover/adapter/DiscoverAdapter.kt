/*
 * Drives the discover feed by mapping each item's recommend type to a holder layout. A header row
 * carries the banner carousel and the feed's empty or error state. Setting emptyState or calling
 * setBanners refreshes the whole list, and setting emptyState on an empty list first inserts a
 * header item so the state has somewhere to show. replaceItems resets emptyState after swapping
 * lists, so an empty replacement still ends up with a header. The header holder configures its
 * carousel once in init, then on each bind pushes the banners, indicator colours and the empty
 * layout's size and message.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.banner.listener.PageChangeListener
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.Banner
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.indicator.DashPointView

class DiscoverAdapter(context: Context) : BaseAdapter<DiscoverListBean>(context) {
    /**
     * Owned by the adapter and read by the header holder; it changes only through setBanners.
     */
    val banners = ArrayList<Banner>()

    /**
     * Items whose type is missing fall back to view type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.recommendItemType?.value ?: 1
    }

    /**
     * The header reads this value: 1 shows the discover tip and 2 shows the push error, both with
     * retryListener. Any other value hides the empty layout unless only the header remains and the
     * value is 0. The custom setter runs on every assignment, even when the value is unchanged.
     */
    var emptyState = 0
        set(value) {
            field = value
            // Only an empty list gets a header, so repeated assignments never stack headers.
            if (items.size == 0) {
                val item = DiscoverListBean(recommendItemType = RecommendItemType.DISCOVER_HEADER)
                items.add(0, item)
            }

            notifyDataSetChanged()
        }
    /**
     * Passed to the empty layout only for states 1 and 2.
     */
    var retryListener: View.OnClickListener? = null

    override fun replaceItems(items: List<DiscoverListBean>?) {
        super.replaceItems(items)
        // Assigning after super.replaceItems lets the setter see the new list, so it inserts a
        // header if that list is empty and then refreshes.
        emptyState = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiscoverListBean> {
        // Any view type not listed here gets EmptyViewHolder, which binds nothing.
        return when (viewType) {
            RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE.value -> EpisodeViewHolder(inflateView(parent, R.layout.item_discover_episode_item))
            RecommendItemType.RECOMMEND_ITEM_TYPE_PLAYLIST.value -> PlayListViewHolder(inflateView(parent, R.layout.item_playlist_layout))
            RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST.value -> DiscoverPodcastHolder(inflateView(parent, R.layout.item_podcast_layout))
            RecommendItemType.RECOMMEND_ITEM_TYPE_RECOMMEND_REASON.value -> EpisodeRecommendViewHolder(inflateView(parent, R.layout.item_episode_recommend_layout))
            RecommendItemType.DISCOVER_HEADER.value -> HeaderViewHolder(inflateView(parent, R.layout.item_discover_header_layout))
            RecommendItemType.DISCOVER_SODA_DAILY.value -> DiscoverSodaDaily(inflateView(parent, R.layout.item_soda_daily_layout))
            RecommendItemType.DISCOVER_WIDE_EPISODE.value -> EpisodeWideViewHolder(inflateView(parent, R.layout.item_episode_wide_layout))
            RecommendItemType.DISCOVER_FLAG.value -> DiscoverFlagHolder(inflateView(parent, R.layout.item_discover_flag_layout))
            else -> {EmptyViewHolder(inflateView(parent, R.layout.item_discover_empty_layout))}
        }
    }

    /**
     * Copies into the shared list, so later edits to the caller's list do not reach the adapter.
     * The refresh then rebinds the header with the new banners.
     */
    fun setBanners(value: ArrayList<Banner>) {
        banners.clear()
        banners.addAll(value)
        notifyDataSetChanged()
    }

    inner class EmptyViewHolder (itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {

        override fun bind(position: Int, bean: DiscoverListBean?) {}

    }

    inner class HeaderViewHolder (itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {

        val bannerAdapter by lazy { QsBannerAdapter(itemView.context) }
        /**
         * The view model is scoped to the activity, so it is shared with the activity's other
         * users. itemView.context must be a FragmentActivity, or this cast throws.
         */
        var mainViewModel: MainViewModel = ViewModelProvider(itemView.context as FragmentActivity).get(
            MainViewModel::class.java)

        init {
            // The page count is banners.size × 1000, read once when the holder is built. Five
            // banners give 5000 pages, and an empty banner list at that moment gives 0.
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).setItemCount(banners.size * 1000)
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).adapter = bannerAdapter
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).viewPager2.offscreenPageLimit = 4
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).interval = 5800
            // This needs an AppCompatActivity context, and the banner follows that activity's
            // lifecycle.
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).setLifecycleOwner(itemView.context as AppCompatActivity)
            itemView.findViewById<com.lormetia.soda.banner.Banner>(R.id.discover_today_view_page).addPageChangeListener(object: PageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Marks the shared view model as loading whenever the pager is not idle, where
                    // idle is state 0.
                    mainViewModel.loading = state != 0
                    // Every pager callback is forwarded to the DashPointView so the indicator
                    // tracks the carousel.
                    itemView.findViewById<DashPointView>(R.id.indicator2).onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    itemView.findViewById<DashPointView>(R.id.indicator2).onPageSelected(position)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    itemView.findViewById<DashPointView>(R.id.indicator2).onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            })
        }

        override fun bind(position: Int, bean: DiscoverListBean?) {
            // The carousel and indicator are refilled from the shared banners on each bind, which
            // is how setBanners' refresh reaches them.
            bannerAdapter.replaceItems(banners)
            itemView.findViewById<DashPointView>(R.id.indicator2).pointColor = itemView.resources.getColor(R.color.seek_bar_bk)
            itemView.findViewById<DashPointView>(R.id.indicator2).pointSelectColor = Color.WHITE
            itemView.findViewById<DashPointView>(R.id.indicator2).setPointCount(banners.size)
            val emptyLayout = itemView.findViewById<EmptyLayout>(R.id.empty_layout)
            emptyLayout.setBackgroundColor(itemView.context.resources.getColor(R.color.color_026d49))
            val layoutParams = emptyLayout.layoutParams
            // The empty layout fills the window minus 248dp. Example: if 248dp converts to 744px,
            // a 2000px window leaves 1256px.
            layoutParams.height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dpToPx(itemView.context, 248f)
            emptyLayout.layoutParams = layoutParams
            // With at most the header in the list and state 0, the default empty view shows.
            // Otherwise the state decides: 1 shows the tip, 2 shows the push error, and any other
            // value hides the layout.
            if (items.size <= 1 && emptyState == 0) {
                emptyLayout.isShown = true
                emptyLayout.showState()
            } else {
                if (emptyState == 1) {
                    emptyLayout.isShown = true
                    emptyLayout.showState(itemView.context.getString(R.string.label_discover_tip), imageRes = R.drawable.ic_tip_hint, listener = retryListener)
                } else if (emptyState == 2) {
                    emptyLayout.isShown = true
                    emptyLayout.showState(itemView.context.getString(R.string.label_push_error), imageRes = R.drawable.ic_tip_push, listener = retryListener)
                } else {
                    emptyLayout.isShown = false
                }
            }
        }

    }

}
