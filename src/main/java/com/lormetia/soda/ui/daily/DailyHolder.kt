/*
 * Binds one DailyRecommendBean: the day and year-month of its date, a reason label, a banner drawn
 * twice and a nested episode list. With isShare false, long presses open ShareSodaDailyActivity
 * and a banner tap logs an event and routes the banner scheme. With isShare true, text sizes are
 * divided by scale, margins go through scaleMargin and the list ignores touches. callback fires
 * when the background banner load ends, whether it succeeded or failed.
 */
package com.lormetia.soda.ui.daily

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.ui.main.discover.adapter.PlayEpisodeAdapter
import com.lormetia.soda.ui.share.adapter.ShareViewHolder
import com.lormetia.soda.ui.share.daily.ShareSodaDailyActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.CornerRadii
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.android.synthetic.main.item_daily_play.view.*

class DailyHolder(itemView: View, val isShare:Boolean=false,val callback:(()->Unit)?=null) : ShareViewHolder<DailyRecommendBean>(itemView) {

    // Used only in share mode and only when it is not 1f, so it must be set before bindData. For
    // example, scale 2 turns the 40 sp day text into 20 sp and the 13 sp label into 6.5 sp.
    var scale: Float=1f

    // Created on first use and kept for the holder's life, so a rebind replaces its data instead
    // of making a new adapter.
    val adapter: PlayEpisodeAdapter by lazy { PlayEpisodeAdapter(itemView.context,1,isShare) }
    val linearLayout: LinearLayoutManager by lazy {
        LinearLayoutManager(itemView.context)
    }

    override fun bindData(position: Int, bean: DailyRecommendBean?) {
        bean?.apply {
            if (isShare&&scale!=1f){
                adapter.scale=scale
                itemView.discover_soda_day_text.setTextSize(40f/scale)
                itemView.discover_soda_daily_label.setTextSize(13f/scale)
                itemView.discover_soda_day_date_text.setTextSize(12f/scale)
                scaleMargin(itemView, scale, false, false)
                scaleMargin(itemView.discover_soda_day_text, scale, false, false)
                scaleMargin(itemView.discover_soda_daily_label, scale, false, false)
                scaleMargin(itemView.discover_soda_day_date_text, scale, false, false)
                scaleMargin(itemView.item_play_list_rv, scale, false, false)
                scaleMargin( itemView.daily_banner_bg, scale, false, false)
                scaleMargin( itemView.daily_banner_image,scale, false, false)
            }

            if (!isShare) {
                // Returns false, so the long press on the whole item is not marked as consumed.
                itemView.setOnLongClickListener {
                    ShareSodaDailyActivity.startWithBean(itemView.context, this)
                    false
                }
                // Returns true, so the banner's long press is consumed and its click listener does
                // not also fire on release.
                itemView.daily_banner_image.setOnLongClickListener {
                    ShareSodaDailyActivity.startWithBean(itemView.context, this)
                    true
                }
                itemView.daily_banner_image.setOnClickListener {
                    banner?.apply {
                        episodeBannerTypeExtra?.episode?.apply {
                            // The banner's episode, if there is one, is saved as JSON under
                            // "episode_detail" before the event is sent and the scheme is routed.
                            SpCache.put("episode_detail",Gson().toJson(this))
                        }
                        QsAppLogWrapper.instance.sendEvent("daily_banner_click", mapOf("banner_type" to bannerType,
                            "banner_image_url" to (image?.base_url),
                            "banner_data" to Gson().toJson(episodeBannerTypeExtra)))
                        // With no scheme, the event is still logged but nothing is opened.
                        scheme?.apply {
                            UriRouter.route(itemView.context,this)
                        }
                    }
                }
            } else {
                itemView.item_play_list_rv.apply {
                    // Consuming every touch keeps the shared list from scrolling or taking clicks.
                    setOnTouchListener { _, _ -> true }
                }
            }
            // recommend_date is multiplied by 1000, so it is read as seconds and passed on as
            // milliseconds.
            itemView.discover_soda_day_text.text = DateUtils.formatTimestamp(recommend_date*1000,"dd")
            itemView.discover_soda_daily_label.text =
                recommend_reason ?: "嗨！你的今日份专属快乐已到账～"
            // A null or empty containers hides the list; only a non-null containers feeds the
            // adapter below.
            if (containers.isNullOrEmpty()){
                itemView.item_play_list_rv.visibility=View.GONE
            }else{
                itemView.item_play_list_rv.visibility=View.VISIBLE
            }
            itemView.discover_soda_day_date_text.text =
                DateUtils.formatTimestamp(recommend_date*1000, "yyyy.MM")
            ImageLoader.loadWithOptions(itemView.context, itemView.daily_banner_bg, banner?.image?.base_url?:"", cornerRadii = CornerRadii(DensityUtils.dpToPx(itemView.context, 11f).toFloat(), DensityUtils.dpToPx(itemView.context, 11f).toFloat(), 0f, 0f), placeholderId = R.drawable.ic_default_banner, requestListener = object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    callback?.invoke()
                    // Returning false from either method lets Glide still put the loaded image or
                    // the error image into the view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    callback?.invoke()
                    return false
                }

            })

            ImageLoader.load(itemView.context, itemView.daily_banner_image, banner?.image?.base_url?:"", radius = 8, placeholder = R.drawable.ic_default_banner)
            containers?.apply {
                // Each container contributes its data's episode, which is null when data or
                // episode is missing.
                adapter.setData(map { it.data?.episode }.toList())
                itemView.item_play_list_rv.layoutManager = linearLayout
                itemView.item_play_list_rv.adapter = adapter
            }
        }
    }
}
