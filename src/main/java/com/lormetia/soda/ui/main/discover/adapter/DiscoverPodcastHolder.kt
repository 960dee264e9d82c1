/*
 * Fills a discover-list card from the podcast inside a DiscoverListBean. It shows the cover,
 * background, title, description, joined author names, an author avatar row, the relative update
 * time and a subscribe button. bind stores the bean first, so the attach listener set up in init
 * records an exposure for whichever podcast the holder currently shows. Tapping the card caches a
 * play behavior, logs an event and opens the detail screen. Subscribe taps go through a
 * DiscoverViewModel shared at activity scope, and updateSubscribeButton repaints the button for a
 * given state.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.presenter.DiscoverViewModel
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.CoverImageView

class DiscoverPodcastHolder(itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {
    /**
     * Assigned at the very start of bind, even when null, so the attach listener always reads the
     * current binding; readable outside, settable only here.
     */
    var bean: DiscoverListBean? = null
        private set
    /**
     * Built on first use and kept for the holder's lifetime; later binds only replace its data.
     */
    private val userAdapter: UserListenerAdapter by lazy {
        UserListenerAdapter(
            itemView.context,
            18f,
            8f,
            spacingOnLast = true
        )
    }
    /**
     * The item view's context must be an AppCompatActivity or construction throws; activity scope
     * means every holder shares one view model.
     */
    val viewModel =
        ViewModelProvider(itemView.context as AppCompatActivity).get(DiscoverViewModel::class.java)

    init {
        // On each attach, an exposure behavior is built and cached under the podcast's base_trace;
        // before any bind, or for a bean without a podcast, nothing is recorded.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val podcast = bean?.recommendContainerExtra?.podcast ?: return
                val exposure = BehaviorTracker.createPodcastBehavior(podcast)
                BehaviorTracker.cacheBehavior(podcast.base_trace,exposure)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }


    override fun bind(position: Int, bean: DiscoverListBean?) {
        this.bean = bean
        // Early returns leave the views showing whatever the previous binding set.
        bean ?: return
        val podcast = bean.recommendContainerExtra?.podcast ?: return
        itemView.findViewById<CoverImageView>(R.id.discover_podcast_image)
            .bindPodcast(podcast)
        ImageLoader.loadWithOptions(
            itemView.context,
            itemView.findViewById<ImageView>(R.id.discover_podcast_bg),
            podcast.cover_image?.mini_size_url,
            placeholderId = 2131230822,
            radius = 11,
            centerCrop = false,
        )
        itemView.findViewById<TextView>(R.id.discover_podcast_text).text = podcast.title
        itemView.findViewById<TextView>(R.id.discover_podcast_desc).text =
            podcast.summary_description

        // 显示作者
        val authorNameBuilder = StringBuilder()
        // Puts "、" between names but not after the last, e.g. three authors A, B, C give "A、B、C".
        podcast.author_summaries?.forEachIndexed { index, user ->
            authorNameBuilder.append(user?.nickname)
            if (index != podcast.author_summaries!!.size - 1) {
                authorNameBuilder.append("、")
            }
        }

        // 如果为空，则使用 source_authors 来拼接作者
        if (podcast.author_summaries.isNullOrEmpty() && !podcast.source_authors.isNullOrEmpty()) {
            podcast.source_authors?.forEachIndexed { index, name ->
                authorNameBuilder.append(name)
                if (index != podcast.source_authors!!.size - 1) {
                    authorNameBuilder.append("、")
                }
            }
        }
        itemView.findViewById<TextView>(R.id.podcast_auth_name).text =
            authorNameBuilder.toString()


        // 显示作者头像列表
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
        layoutManager.stackFromEnd = true
        itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
        userAdapter.setData(podcast.author_summaries?.toList())
        // The adapter still receives the list, possibly null, before the row is hidden for missing
        // or empty author summaries.
        if (podcast.author_summaries.isNullOrEmpty()) {
            itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }

        //主题色
        val mainColor = ColorUtils.parseHexColor(podcast.cover_image?.main_color)
        // The listener captures this binding's podcast and mainColor; after toggleSubscribe it
        // repaints using the negation of is_subscribe as read after the call.
        itemView.findViewById<TextView>(R.id.detail_subscribe).setOnClickListener {
            viewModel.toggleSubscribe(
                podcast,
                podcast.is_subscribe,
                podcast.base_trace
            )
            updateSubscribeButton(!podcast.is_subscribe, mainColor)
        }

        // last_update_time is in seconds, so it is multiplied by 1000 for milliseconds, e.g.
        // 1700000000 becomes 1700000000000; a missing stat gives 0.
        itemView.findViewById<TextView>(R.id.podcast_update_time).text =
            DateUtils.formatRelativeTime((podcast.stat?.last_update_time ?: 0L) * 1000) + "更新"

        updateSubscribeButton(podcast.is_subscribe, mainColor)

        // The play behavior is cached before the event is logged and the detail screen opens.
        itemView.setOnClickListener {
            val attachment = BehaviorTracker.createPodcastPlayBehavior(podcast)
            BehaviorTracker.cacheBehavior(podcast.base_trace,attachment)
            QsAppLogWrapper.onEventPodcast("discovery_podcast_card_click",podcast)
            PodcastDetailActivity.open(itemView.context, podcast)
        }
    }

    /**
     * Subscribed state uses fixed resource text and color; unsubscribed uses another string
     * painted in the podcast's parsed main color.
     */
    private fun updateSubscribeButton(isSubscribed: Boolean, mainColor: Int) {
        if (isSubscribed) {
            itemView.findViewById<TextView>(R.id.detail_subscribe).text =
                itemView.context.getString(2132017290)
            itemView.findViewById<TextView>(R.id.detail_subscribe).setTextColor(
                itemView.context.resources.getColor(2131099763)
            )
        } else {
            itemView.findViewById<TextView>(R.id.detail_subscribe).text =
                itemView.context.getString(2132017289)
            itemView.findViewById<TextView>(R.id.detail_subscribe).setTextColor(
                mainColor
            )
        }
    }
}
