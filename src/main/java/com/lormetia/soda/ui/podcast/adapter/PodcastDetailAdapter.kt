/*
 * Drives a podcast detail list in which one header row, an item with no episode id, shows the
 * podcast itself, and every other item shows as an episode. The owning screen pushes the podcast,
 * the sale-book map, the recommended podcasts and any load error through the adapter's properties.
 * Each of those setters triggers a full rebind, and the header holder reads them all again in
 * bind. Header actions leave in different ways: sort and search go through the
 * PodcastHeaderListener, the push toggle goes through a LiveDataBus channel, and copy goes
 * straight to the clipboard. Sort order lives in the adapter's isAscending flag, which the header
 * both shows and flips.
 */
package com.lormetia.soda.ui.podcast.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.guomai.GuoMaiBean
import com.lormetia.soda.ui.guomai.showSellBook
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastHeaderListener
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.PodcastFollowButton
import com.lormetia.soda.view.expandtv.ExpandableTextView
import java.util.HashMap

/**
 * sortAndSearchView receives the header's sort toggles and search taps, and context is handed on
 * to BaseAdapter.
 */
class PodcastDetailAdapter(context: Context, val sortAndSearchView: PodcastHeaderListener) : BaseAdapter<Episode>(context) {

    // Items without an episode id are the header (type 0), the rest are episodes (type 1)
    override fun getItemViewType(position: Int): Int {
        return if (data?.get(position)?.episode_id.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return if (viewType == 0) {
            PodcastHeaderHolder(inflate(parent, R.layout.item_podcast_header))
        } else {
            EpisodeViewHolder(inflate(parent, R.layout.item_episode))
        }
    }
    
    /**
     * Inner so that every bind can read the adapter's podcast, error, podcastList, guoMaiBeans and
     * isAscending directly.
     */
    inner class PodcastHeaderHolder(itemView: View) : BaseViewHolder<Episode>(itemView) {
        
        /**
         * Author avatar adapter, created once per holder and given fresh data on each bind.
         */
        val userAdapter: UserListenerAdapter = UserListenerAdapter(itemView.context, 18f, spacingOnLast = true)
        private val thinkAdapter: PodcastThinkAdapter = PodcastThinkAdapter(itemView.context)
        
        init {
            // The recommendation list scrolls horizontally; its manager and adapter are set once
            // here, and bind only swaps the data.
            itemView.findViewById<RecyclerView>(R.id.podcast_subscribe_think_recycler).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.podcast_subscribe_think_recycler).adapter = thinkAdapter
        }

        /**
         * item is ignored because all content comes from adapter state. While podcast is null the
         * whole podcast block is skipped, but the empty or error state and the recommendation
         * strip below still update.
         */
        override fun bind(position: Int, item: Episode?) {
            podcast?.run {
                ImageLoader.load(itemView.context, itemView.findViewById<ImageView>(R.id.detail_image), cover_image?.base_url, placeholder = R.drawable.default_place_music)
                itemView.findViewById<TextView>(R.id.detail_title).text = title
                itemView.findViewById<ExpandableTextView>(R.id.detail_desc).run {
                    closeSuffix = ""
                    maxLines = 3
                    val padding = DensityUtils.dipToPx(itemView.context, 32f)
                    // The text width is the window width less 32dp of padding; for example, 1080px
                    // at density 3 gives 1080 − 96 = 984px.
                    textWidth = ScreenUtils.getWindowWidth(itemView.context) - padding
                    val brandColor = itemView.context.resources.getColor(R.color.color_brand)
                    // The expand suffix uses the brand color only when the cover carries a main
                    // color, and the main content color otherwise.
                    if (null != cover_image?.main_color) {
                        setOpenSuffixColor(brandColor)
                    } else {
                        setOpenSuffixColor(itemView.context.resources.getColor(R.color.color_content_main))
                    }
                    // description takes priority over summary_description; when both are null, the
                    // text from the previous bind stays in place.
                    val desc = description ?: summary_description
                    if (null != desc) {
                        if (!isExpanded) {
                            expand()
                        }
                        // Raw newlines become <br/> first, because Html.fromHtml would otherwise
                        // fold them into spaces. Image tags are then stripped so that no image
                        // placeholders end up in the plain text.
                        var fixedDesc = desc.replace("\n", "<br/>")
                        fixedDesc = fixedDesc.replace("<img[^>]*>".toRegex(), "") //去特图片
                        originalText = Html.fromHtml(fixedDesc).toString().trim()
                    }
                }
                itemView.findViewById<PodcastFollowButton>(R.id.detail_subscribe).updateButtonStyle(this)
                //根据颜色调整推送按钮的颜色 + 同步最新的推送状态
                val mainColor = itemView.context.resources.getColor(R.color.color_brand)
                // The click only posts the podcast on the "podcast_detail_ispush" bus channel;
                // this holder changes no push state itself.
                itemView.findViewById<FrameLayout>(R.id.detail_is_push_layout).setOnClickListener { onPushClick(this, it) }
                // The colors swap with state: with push on, the icon is brand-tinted over the
                // plain background, and with push off, the plain icon sits over a brand-tinted
                // background. The whole button appears only for subscribed podcasts.
                if (is_subscribe) {
                    if (is_need_push) {
                        itemView.findViewById<TextView>(R.id.detail_is_push).background = ColorUtils.getTintedDrawable(itemView.context, R.drawable.icon_bar_push, mainColor)
                        itemView.findViewById<FrameLayout>(R.id.detail_is_push_layout).background = ContextCompat.getDrawable(itemView.context, R.drawable.podcast_push_bg)
                    } else {
                        itemView.findViewById<TextView>(R.id.detail_is_push).background = itemView.context.resources.getDrawable(R.drawable.icon_bar_push)
                        itemView.findViewById<FrameLayout>(R.id.detail_is_push_layout).background = ColorUtils.getTintedDrawable(itemView.context, R.drawable.podcast_push_bg, mainColor)
                    }
                    //如果是已经关注的就显示, 没关注的话不显示
                    itemView.findViewById<FrameLayout>(R.id.detail_is_push_layout).setVisibility(View.VISIBLE)
                } else {
                    itemView.findViewById<FrameLayout>(R.id.detail_is_push_layout).setVisibility(View.GONE)
                }
                //只有登陆状态的时候才可以复制节目分享
                if (AppContext.getInstance().isLoggedIn) {
                    itemView.findViewById<ImageView>(R.id.detail_copy).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.detail_copy).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.detail_copy).setOnClickListener { onCopyClick(this@PodcastDetailAdapter, this, it) }
                //判断显示次数还是次数
                if (isAlreadyBePaid) {
                    itemView.findViewById<TextView>(R.id.detail_pay_count).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detail_subscribe_count).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.detail_subscribe_label).text = "购买"
                } else {
                    itemView.findViewById<TextView>(R.id.detail_pay_count).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.detail_subscribe_count).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detail_subscribe_label).text = "关注"
                }
                // A missing stat block falls back to 0.
                itemView.findViewById<TextView>(R.id.detail_pay_count).text = (stat?.totalSalesCount ?: 0).toString()
                itemView.findViewById<TextView>(R.id.detail_subscribe_count).text = (stat?.sub_count ?: 0).toString()
                itemView.findViewById<TextView>(R.id.detail_subscribe_count).text = stat?.sub_count.toString()
                itemView.findViewById<TextView>(R.id.detail_episode_count).text = "${stat?.episode_count}期"

                // The icon mirrors the adapter's isAscending, which onSortClick flips.
                if (isAscending) {
                    itemView.findViewById<ImageView>(R.id.detail_list_sort).background = itemView.context.resources.getDrawable(R.drawable.ic_asc)
                } else {
                    itemView.findViewById<ImageView>(R.id.detail_list_sort).background = itemView.context.resources.getDrawable(R.drawable.ic_desc)
                }
                itemView.findViewById<ImageView>(R.id.detail_list_sort).setOnClickListener { onSortClick(this@PodcastDetailAdapter, it) }
                itemView.findViewById<ImageView>(R.id.detail_search).setOnClickListener { onSearchClick(this@PodcastDetailAdapter, it) }

                // A reversed horizontal layout with stackFromEnd lays the avatars out from the
                // right edge; a new manager is built on every bind.
                val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
                layoutManager.stackFromEnd = true
                itemView.findViewById<RecyclerView>(R.id.detail_podcast_header_image).layoutManager = layoutManager
                itemView.findViewById<RecyclerView>(R.id.detail_podcast_header_image).adapter = userAdapter
                userAdapter.setData(author_summaries?.toMutableList())

                val names = StringBuilder()
                // Nicknames are joined with "、" between them and none after the last; for example,
                // three authors A, B and C give "A、B、C".
                author_summaries?.forEachIndexed { index, it ->
                    names.append(it?.nickname)
                    if(index != author_summaries!!.size - 1){
                        names.append("、")
                    }
                }
                itemView.findViewById<TextView>(R.id.detail_podcast_name).text = names.toString()

                // A private podcast hides the regular info group and shows only the private
                // marker.
                if (is_private) {
                    itemView.findViewById<Group>(R.id.detail_podcast_private_group).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detail_podcast_private).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<Group>(R.id.detail_podcast_private_group).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detail_podcast_private).visibility = View.GONE
                }
                //处理售卖链接
                guoMaiBeans?.let { bindSellBook(itemView, it, this.podcast_id ?: "") }
            }

            itemView.findViewById<EmptyLayout>(R.id.empty_layout).run {
                val layoutParams = getLayoutParams() as ViewGroup.LayoutParams
                // The empty layout fills the window height less 132dp; for example, at density 3
                // that is 2400 − 396 = 2004px.
                layoutParams.height = ScreenUtils.getWindowHeight(this@PodcastDetailAdapter.context) - DensityUtils.dipToPx(itemView.context, 132f)
                setLayoutParams(layoutParams)
                setBackgroundColor(itemView.context.resources.getColor(R.color.color_bg))
                // A size of 1 means only the header row is present, so with no error the
                // empty-podcast picture shows. An error takes precedence over loaded data and
                // shows the failure state, whose button calls retryListener.
                if (this@PodcastDetailAdapter.data.size <= 1 && error == null) {
                    setShown(true)
                    showState(imageRes = R.drawable.icon_empty_podcast)
                } else if (error != null) {
                    setShown(true)
                    showState(title = itemView.context.getString(R.string.footer_fail_str), desc = EmptyLayout.getErrorMessage(error!!), imageRes = EmptyLayout.getErrorImageRes(error!!), listener = retryListener)
                } else {
                    setShown(false)
                }
            }
            // The strip hides when the list is null, or after the close button has emptied it.
            if (podcastList.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.podcast_subscribe_think).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.podcast_subscribe_think).visibility = View.VISIBLE
                thinkAdapter.setData(podcastList)
            }
            // The dash line is only shown when there is neither a book on sale nor a recommendation list
            val activeSellBook = (guoMaiBeans != null) && (podcast != null) && guoMaiBeans!!.containsKey(podcast!!.podcast_id)
            if (!activeSellBook && (podcastList.isNullOrEmpty())) {
                itemView.findViewById<DashLineView>(R.id.dash_line).visibility = View.VISIBLE
            } else {
                itemView.findViewById<DashLineView>(R.id.dash_line).visibility = View.GONE
            }
            //设置按钮监听器
            itemView.findViewById<FrameLayout>(R.id.podcast_think_close).setOnClickListener { onCloseThinkClick(this@PodcastDetailAdapter, it) }
        }

        
        /**
         * This only posts the whole podcast on the "podcast_detail_ispush" channel; observers of
         * that channel decide what to toggle.
         */
        private fun onPushClick(podcast: Podcast, view: View) {
            LiveDataBus.get().with("podcast_detail_ispush").postValue(podcast)
        }
        
        /**
         * The toast is shown before the copy. The copied text is the share_text resource formatted
         * with the title, the podcast id and the cover URL, in that order.
         */
        private fun onCopyClick(adapter: PodcastDetailAdapter, podcast: Podcast, view: View) {
            ToastUtils.showShortStyled(adapter.context, "节目详情已复制", true)
            ClipboardUtils.copyText(adapter.context, "text", adapter.context.getString(R.string.share_text, podcast.title, podcast.podcast_id, podcast.cover_image?.base_url))
        }

        /**
         * Flips isAscending, reports the new value to the listener, and then rebinds every row so
         * the header icon matches.
         */
        private fun onSortClick(adapter: PodcastDetailAdapter, view: View) {
           if(adapter.isAscending){
               //切换降序排列
               adapter.isAscending = false
               adapter.sortAndSearchView.onSortChanged(adapter.isAscending)
           }else{
               //切换升序排列
               adapter.isAscending = true
               adapter.sortAndSearchView.onSortChanged(adapter.isAscending)
           }
            adapter.notifyDataSetChanged()
        }
        
        private fun onSearchClick(adapter: PodcastDetailAdapter, view: View) {
            adapter.sortAndSearchView.onSearchClick()
        }
        
        /**
         * Clears the list in place rather than assigning null, which empties the same list object
         * the caller assigned. Because the setter does not fire, notifyDataSetChanged is called
         * here, and the next bind hides the strip.
         */
        private fun onCloseThinkClick(adapter: PodcastDetailAdapter, view: View) {
            adapter.podcastList?.clear()
            adapter.notifyDataSetChanged()
        }
        
        /**
         * Shows the sale layout only when the map has an entry for id, and fills it through
         * showSellBook with that entry.
         */
        private fun bindSellBook(view: View, bookMap: HashMap<String, GuoMaiBean>, id: String) {
            if (bookMap.containsKey(id)) {
                view.findViewById<ConstraintLayout>(R.id.episode_detail_sell_book_layout).visibility = View.VISIBLE
                bookMap[id]?.let { bean -> showSellBook(view, bean) }
            } else {
                view.findViewById<ConstraintLayout>(R.id.episode_detail_sell_book_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Setting any of these display properties rebinds every row, because the header reads them on
     * each bind.
     */
    var podcast: Podcast? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var guoMaiBeans: HashMap<String, GuoMaiBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var podcastList : ArrayList<Podcast>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is a plain field, so changing it alone does not rebind; it takes effect on the header's
     * next bind, for example after error is set.
     */
    var retryListener: View.OnClickListener? = null
    var error: Throwable? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * There is no setter here. The header's sort click notifies after flipping the flag, but any
     * other writer must trigger a rebind itself.
     */
    var isAscending = true
    
}
