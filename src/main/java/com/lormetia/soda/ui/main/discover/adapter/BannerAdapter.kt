/*
 * Binds each Banner into one discover row: header image and icon, a horizontal strip of listening
 * users, a label naming the first listener with a count, a bubble layout of chat items and a
 * play-progress view. Every holder reads the current user from the activity-scoped MainViewModel.
 * It reuses one listener adapter, layout manager and bubble animator across rebinds. Tapping the
 * click area routes the banner's scheme through UriRouter.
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
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.bean.Banner
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.PlayProgressView
import com.lormetia.soda.view.banner.BannerBubbleLayout
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class BannerAdapter(context: Context): BaseAdapter<Banner>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Banner> {
        return BannerViewHolder(inflate(parent, R.layout.adapter_banner_item))
    }

    inner class BannerViewHolder(itemView: View): BaseViewHolder<Banner>(itemView) {
        /**
         * The adapter's context must be an AppCompatActivity; the ViewModel is scoped to that
         * activity, so every holder reads the same MainViewModel instance and its currentUser.
         */
        private val viewModel = (context as AppCompatActivity).run {
            ViewModelProvider(this).get(MainViewModel::class.java)
        }
        private val listenerRecyclerView: RecyclerView by lazy { itemView.findViewById(R.id.banner_lisenter) }
        private val listenerAdapter: BannerListenerAdapter by lazy { BannerListenerAdapter(itemView.context) }
        private val commentAdapter: BannerCommentAdapter by lazy { BannerCommentAdapter(itemView.context) }
        private val linearLayoutManager: LinearLayoutManager by lazy {
            LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        private val bannerBubbleLayout: BannerBubbleLayout by lazy { itemView.findViewById(R.id.banner_bubble_layout) }

        /**
         * Built while the holder is constructed, so it forces the lazy bannerBubbleLayout lookup;
         * with change animations off, rebinding an item does not cross-fade it.
         */
        private val itemAnimator = BannerItemAnimator().apply {
            this.supportsChangeAnimations = false
            // 设置开启动画
            this.setAnimationEnabled(true)
            // 设置新增item的动画时间
            this.addDuration = 500L
            // 设置bubble layout
            this.setBubbleLayout(bannerBubbleLayout)
        }
        private val itemWidth by lazy { DensityUtils.dpToPx(itemView.context, 24f) }

        /**
         * Runs after the property initializers above, so itemAnimator already exists when it is
         * attached, and the bubble layout keeps one comment adapter for the holder's lifetime.
         */
        init {
            bannerBubbleLayout.itemAnimator = itemAnimator
            bannerBubbleLayout.adapter = commentAdapter
        }

        override fun bindData(position: Int, data: Banner?) {
            if (data == null) return
            val discoverTodayText: TextView = itemView.findViewById(R.id.discover_today_text)
            discoverTodayText.text = data.iconTitle
            ImageLoader.load(
                itemView.context,
                itemView.findViewById<RoundedImageView>(R.id.banner_image),
                data.image?.base_url
            )
            ImageLoader.load(
                itemView.context,
                itemView.findViewById<ImageView>(R.id.discover_today_ic),
                data.iconUrl, placeholder = R.drawable.ic_discover_today_default
            )
            listenerRecyclerView.adapter = listenerAdapter
            listenerRecyclerView.layoutManager = linearLayoutManager
            // Half the screen width minus a 48 dp margin, split into 24 dp slots: on a 1080 px
            // screen at density 3 that is (1080 - 144) / 2 = 468 px over 72 px, about six avatars.
            val availableWidth =
                ((ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 48f)) / 2)
            listenerAdapter.maxCount = availableWidth / itemWidth
            val listenerList = data.home_banner_data?.episode_type_extra_info?.listeningUsers
            // 将当前用户移到首位
            val index = listenerList?.indexOf(viewModel.currentUser)?:-1
            if (index > 0) {
                listenerList?.removeAt(index)
                viewModel.currentUser?.let {
                    listenerList?.add(0, it)
                }
            }
            listenerAdapter.setData(listenerList)
            // The layout is hidden only for a list that is present but empty; a null list makes
            // the expression null, which is not true, so the layout stays visible.
            if (data.home_banner_data?.episode_type_extra_info?.listeningUsers?.isNullOrEmpty() == true) {
                itemView.findViewById<RelativeLayout>(R.id.banner_bottom_layout).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.banner_bottom_layout).visibility = View.VISIBLE
            }
            // Cleared first, so a recycled row without listeners shows no earlier banner's names.
            itemView.findViewById<TextView>(R.id.banner_lisenter_name).text = ""
            itemView.findViewById<TextView>(R.id.banner_lisenter_count).text = ""
            if (data.home_banner_data?.episode_type_extra_info?.listeningUsers?.isNotEmpty() == true) {
                itemView.findViewById<TextView>(R.id.banner_lisenter_name).text = data.home_banner_data?.episode_type_extra_info?.listeningUsers?.get(0)?.nickname
                // With more than one listener the label shows listeningUsersCount, or 0 if that is
                // null; with exactly one it shows only the listening text.
                if (data.home_banner_data?.episode_type_extra_info?.listeningUsers?.size!! > 1) {
                    itemView.findViewById<TextView>(R.id.banner_lisenter_count).text = "等${data.home_banner_data?.episode_type_extra_info?.listeningUsersCount ?: 0}人在听"
                } else {
                    itemView.findViewById<TextView>(R.id.banner_lisenter_count).text = "在听"
                }
            }
            // A new listener is set on every bind, so a recycled row routes to the scheme of the
            // banner it now shows.
            itemView.findViewById<FrameLayout>(R.id.click_view).setOnClickListener(
                BannerClickListener(data, this)
            )

            // A banner without chat_list clears the bubbles that an earlier banner left in a
            // recycled row.
            bannerBubbleLayout.setData(data.home_banner_data?.episode_type_extra_info?.chat_list ?: emptyList())
            // progressBg is set again after each bindEpisode, so every rebind ends with a white
            // progress background.
            itemView.findViewById<PlayProgressView>(R.id.play_view).bindEpisode(data.home_banner_data?.episode_type_extra_info?.episode)
            itemView.findViewById<PlayProgressView>(R.id.play_view).progressBg = Color.WHITE
        }

        /**
         * Holds the banner it was built with; a banner with a null scheme makes the tap do
         * nothing.
         */
        inner class BannerClickListener(private val banner: Banner, private val holder: BannerViewHolder): View.OnClickListener {
            override fun onClick(v: View?) {
                banner.scheme?.let {
                    UriRouter.route(holder.itemView.context, it)
                }
            }
        }
    }

}
