/*
 * Fills one daily-recommendation share card from a DailyRecommendBean: a two-digit day, a
 * year.month line, a reason label, banner images and a list of episodes. The expanded flag picks
 * the behaviour. An expanded card with a scale other than 1 shrinks its text and margins and
 * swallows touches on its episode list. A collapsed card reacts to long presses and banner taps
 * instead. Set scale and expanded before bind runs, because bind reads both each time.
 */
package com.lormetia.soda.ui.share.daily

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.share.adapter.ShareViewHolder
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareDailyHolder(itemView: View, var expanded: Boolean): ShareViewHolder<DailyRecommendBean>(itemView) {

	/**
	 * bind divides text sizes by this and passes it to scaleMargin; at the default 1, no resizing
	 * is done. For example, scale 2 turns the 40 day text into 20.
	 */
	var scale = 1f

	/**
	 * Created on first use and kept for the life of the holder, so each bind gives the same
	 * adapter new data instead of building a new one.
	 */
	val adapter by lazy {
		SharePlayEpisodeAdapter(itemView.context)
	}

	val linearLayout by lazy {
		LinearLayoutManager(itemView.context)
	}

	override fun bind(position: Int, bean: DailyRecommendBean?) {
		if (bean == null) return
		// The sizes are set from fixed bases, not from the current size, so binding again does not
		// shrink the text twice.
		if (expanded && scale!= 1f) {
			itemView.findViewById<TextView>(R.id.discover_soda_day_text).textSize = 40 / scale
			itemView.findViewById<TextView>(R.id.discover_soda_daily_label).textSize = 13 / scale
			itemView.findViewById<TextView>(R.id.discover_soda_day_date_text).textSize = 12 / scale
			scaleMargin(itemView, scale, false, false)
			scaleMargin(itemView.findViewById<TextView>(R.id.discover_soda_day_text), scale, false, false)
			scaleMargin(itemView.findViewById<TextView>(R.id.discover_soda_daily_label), scale, false, false)
			scaleMargin(itemView.findViewById<TextView>(R.id.discover_soda_day_date_text), scale, false, false)
			scaleMargin(itemView.findViewById<RecyclerView>(R.id.item_play_list_rv), scale, false, false)
			scaleMargin(itemView.findViewById<ImageView>(R.id.daily_banner_bg), scale, false, false)
			scaleMargin(itemView.findViewById<ImageView>(R.id.daily_banner_image), scale, false, false)
		}
		// Only collapsed cards get listeners. The expanded branch attaches no click handlers.
		if (!expanded) {
			itemView.setOnLongClickListener { onItemLongClick(this, bean, it) }
			itemView.findViewById<ImageView>(R.id.daily_banner_image).setOnLongClickListener { onBannerImageLongClick(this, bean, it) }
			itemView.findViewById<ImageView>(R.id.daily_banner_image).setOnClickListener { onBannerClick(bean, this, it) }
		} else {
			itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).setOnTouchListener(::onPlayListTouch)
		}
		// recommend_date is in seconds and formatTimestamp is given milliseconds. The 1000L makes
		// the multiplication a Long, so large second counts do not overflow Int.
		itemView.findViewById<TextView>(R.id.discover_soda_day_text).text = DateUtils.formatTimestamp(bean.recommend_date * 1000L, "dd")
		itemView.findViewById<TextView>(R.id.discover_soda_daily_label).text = bean.recommend_reason ?: "嗨！你的今日份专属快乐已到账～"
		// A null or empty containers list hides the episode list.
		if (bean.containers.isNullOrEmpty()) {
			itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.GONE
		} else {
			itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).visibility = View.VISIBLE
		}
		itemView.findViewById<TextView>(R.id.discover_soda_day_date_text).text = DateUtils.formatTimestamp(bean.recommend_date * 1000L, "yyyy.MM")
		ImageLoader.load(itemView.context, itemView.findViewById<ImageView>(R.id.daily_banner_bg), bean.banner?.image?.base_url, placeholder = 2131230827)
		ImageLoader.load(itemView.context, itemView.findViewById<ImageView>(R.id.daily_banner_image), bean.banner?.image?.base_url, radius = 8, placeholder = 2131230827)
		// Null data or episode entries stay in the list as null items, so setData receives one
		// entry for each container.
		bean.containers?.map {
			it.data?.episode
		}?.toList()?.let {
			adapter.setData(it)
			itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).layoutManager = linearLayout
			itemView.findViewById<RecyclerView>(R.id.item_play_list_rv).adapter = adapter
		}

	}

	// Consumes every touch on the play list.
	private fun onPlayListTouch(view: View, ev: MotionEvent): Boolean {
		return true
	}

	/**
	 * Returns false, which leaves the long press unconsumed by this listener.
	 */
	private fun onItemLongClick(holder: ShareDailyHolder, bean: DailyRecommendBean, view: View): Boolean {
		ShareSodaDailyActivity.startWithBean(holder.itemView.context, bean)
		return false
	}

	/**
	 * Returns true, which consumes the long press on the banner image after the share activity
	 * starts.
	 */
	private fun onBannerImageLongClick(holder: ShareDailyHolder, bean: DailyRecommendBean, view: View): Boolean {
		ShareSodaDailyActivity.startWithBean(holder.itemView.context, bean)
		return true
	}

	private fun onBannerClick(bean: DailyRecommendBean, holder: ShareDailyHolder, view: View) {
		Tracker.onClick(view)
		bean.banner?.apply {
			this.episodeBannerTypeExtra?.episode?.apply {
				// The episode is cached as JSON under "episode_detail" before the event is logged
				// and the route is followed.
				SpCache.put("episode_detail", Gson().toJson(this))
			}
			QsAppLogWrapper.onEvent(
				"daily_banner_click", mapOf(
					"banner_type" to this.bannerType,
					"banner_image_url" to this.image?.base_url,
					"banner_data" to Gson().toJson(this.episodeBannerTypeExtra)
				)
			)
			// Routing only happens when the banner has a scheme. Otherwise the tap just logs.
			scheme?.let {
				UriRouter.route(holder.itemView.context, it)
			}
		}
	}

}
