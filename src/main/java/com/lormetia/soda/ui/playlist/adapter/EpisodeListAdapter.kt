/*
 * Feeds a RecyclerView with one playlist header row followed by its episodes: row 0 is built from
 * discoverBean and each later row n binds data item n-1. Assigning discoverBean or error calls
 * notifyDataSetChanged, so callers refresh the list by setting these fields. While error is
 * non-null the count drops to the header alone, and the header's EmptyLayout shows the error with
 * retryListener. With no error and no episodes it shows the empty state instead. Taps on the
 * header's collect button are logged and then passed to collectListener.
 */
package com.lormetia.soda.ui.playlist.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.discover.adapter.DiscoverListenerItem
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.podcast.adapter.EpisodeViewHolder
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.UmengHelper
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.UserHeaderView

/**
 * The collection callback becomes the initial collectListener; the base adapter's data list holds
 * only the episodes, not the header.
 */
class EpisodeListAdapter(
    context: Context,
    collection: (DiscoverBean, Boolean) -> Unit,
) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Episode>(context) {

    var discoverBean: DiscoverBean? = null
        set(value) {
            field = value
            // Every row is redrawn because the header reads this bean during bind.
            notifyDataSetChanged()
        }
    var error: Throwable? = null
        set(value) {
            field = value
            // A full refresh is needed because getItemCount switches between 1 and the data size
            // plus one when error changes.
            notifyDataSetChanged()
        }
    /**
     * Passed to the EmptyLayout error state as its retry action; may be null.
     */
    var retryListener: View.OnClickListener? = null

    /**
     * Can be replaced after construction; the header's collect button invokes it with the bean and
     * its collected flag from before the tap.
     */
    var collectListener: (DiscoverBean, Boolean) -> Unit = collection


    override fun getItemCount(): Int {
        // With an error only the header row remains, and the error is shown inside that header.
        if (error != null) {
            return 1
        }
        // One extra slot for the header, e.g. 5 episodes give 6 rows.
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is EpisodeListHeaderViewHolder -> {
                // A null bean skips bind, so the header views keep their earlier content.
                if (discoverBean != null) {
                    holder.bind(position, discoverBean)
                }
            }

            is EpisodeViewHolder -> {
                val list = getDataList()

                // Row n maps to data index n-1, and the size check skips rows past the list, e.g.
                // row 3 with two items gives index 2, which fails 2 > 2; null items are skipped
                // too.
                if (list != null && list.size > position - 1) {
                    list[position - 1]?.let { holder.bind(position - 1, it) }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 comes only from position 0, so every other row gets the episode layout.
        return if (viewType == 0)
            EpisodeListHeaderViewHolder(inflate(parent, R.layout.item_play_list_detail))
        else
            EpisodeViewHolder(inflate(parent, R.layout.item_episode_play_list))

    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    inner class EpisodeListHeaderViewHolder(itemView: View) : BaseViewHolder<DiscoverBean>(itemView) {

        /**
         * Built once per holder on first use and reused on every bind; users are laid out
         * horizontally in reverse with stackFromEnd set.
         */
        val linearLayoutManager: LinearLayoutManager by lazy {
            val temLinearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
            temLinearLayoutManager.stackFromEnd = true
            temLinearLayoutManager
        }

        /**
         * Also created once per holder; later binds only change its maxItemCount and list.
         */
        val adapter: UserListenerAdapter by lazy {
            UserListenerAdapter(itemView.context, (18f), spacingOnLast = true)
        }


        /**
         * Fills every header view from the bean, then picks the EmptyLayout state from the outer
         * adapter's data list and error, so it must run again whenever either changes.
         */
        override fun bind(position: Int, bean: DiscoverBean?) {
            if (bean == null) {
                return
            }

            itemView.findViewById<TextView>(R.id.play_list_title).text = bean.title.toString()
            itemView.findViewById<TextView>(R.id.item_episode_user_count).text = NumberFormatter.formatCount(bean.stat?.play_count ?: 0) + " " + "次收听"
            // With no listeners both the user row and the play count are hidden even if the count
            // is non-zero; otherwise the count shows only when it is non-zero.
            if (bean.last_play_user_summaries.isNullOrEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.item_episode_user).isVisible = false
                itemView.findViewById<TextView>(R.id.item_episode_user_count).isVisible = false
            } else {

                //控制收听人数文件占位
                if (bean.stat?.play_count ?: 0 == 0) {
                    itemView.findViewById<TextView>(R.id.item_episode_user_count).isVisible = false
                } else {
                    itemView.findViewById<TextView>(R.id.item_episode_user_count).isVisible = true
                }

                itemView.findViewById<RecyclerView>(R.id.item_episode_user).isVisible = true
            }


            // INVISIBLE keeps the collect button's space in the layout while it is hidden for an
            // audited playlist, unlike the GONE state label.
            if (bean.is_audit) {
                itemView.findViewById<TextView>(R.id.play_list_state).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.detail_collection).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.play_list_state).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.detail_collection).visibility = View.VISIBLE
            }


            bean.top_episode_list?.let {
                // A new GridLayoutManager and grid adapter are set on every bind.
                itemView.findViewById<RecyclerView>(R.id.item_play_grid_rv).layoutManager = GridLayoutManager(itemView.context, 3)
                val grid = PlayListGridAdapter(itemView.context)
                var addList = ArrayList<Episode>()
                // Repeat the episodes until there are at least six grid cells
                if (!it.isNullOrEmpty()) {
                    var isFront = true
                    // The episodes are appended in alternating passes until the list holds at
                    // least six, filling two rows of the 3-column grid. With 2 episodes the sizes
                    // go 2, 4, 6; with 1 episode there are six passes. When exactly three are
                    // present after the first pass, the second pass appends it.reversed() instead of the
                    // plain list.
                    while (addList.size < 6) {
                        if (isFront) {
                            addList.addAll(it)
                            isFront = false
                        } else {
                            if (addList.size == 3) {
                                addList.addAll(it.reversed())
                            } else {
                                addList.addAll(it)
                            }
                            isFront = true
                        }
                    }
                }
                // The list can go past six because each pass adds the whole list: 4 episodes give
                // 8 and 5 give 10, while an empty list stays empty.
                grid.setList(addList)
                itemView.findViewById<RecyclerView>(R.id.item_play_grid_rv).adapter = grid

                // This text is set only when top_episode_list is non-null, yet it is measured
                // below for the user row width, so this must run before that measurement.
                itemView.findViewById<TextView>(R.id.item_episode_list_count).text = "共${bean.stat?.episode_count ?: 0}个"

            }



            itemView.findViewById<RecyclerView>(R.id.item_episode_user).layoutManager = linearLayoutManager


            bean.last_play_user_summaries?.let {

                // Measures the episode count text in pixels so the user row can take the width
                // that remains.
                val paint: TextPaint = itemView.findViewById<TextView>(R.id.item_episode_list_count).paint
                val rect = Rect()
                paint.getTextBounds(itemView.findViewById<TextView>(R.id.item_episode_list_count).text.toString() , 0, itemView.findViewById<TextView>(R.id.item_episode_list_count).text.toString().length, rect)
                val itemListenInfoCountWidth = rect.width()


                itemView.findViewById<RecyclerView>(R.id.item_episode_user).adapter = adapter
                // A recycled holder binds the same RecyclerView again, so the decoration is added
                // only once instead of piling up on each bind.
                if (itemView.findViewById<RecyclerView>(R.id.item_episode_user).itemDecorationCount == 0) {
                    itemView.findViewById<RecyclerView>(R.id.item_episode_user).addItemDecoration(DiscoverListenerItem())
                }
                // Slots are the window width minus 180dp and the count text width, divided by 18dp
                // per slot; e.g. at 3 px per dp on a 1080 px window with 108 px of text, (1080 -
                // 540 - 108) / 54 = 8.
                adapter.maxItemCount = (ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 180f) - itemListenInfoCountWidth) / DensityUtils.dp2px(itemView.context, 18f)
                adapter.updateList(it)
            }

            // Trimming first means a description of only whitespace counts as empty and hides the
            // view.
            val recommend = bean.description?.trim()
            itemView.findViewById<TextView>(R.id.item_play_list_recommend).text = recommend

            if (recommend.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_play_list_recommend).isVisible = false

            } else {
                itemView.findViewById<TextView>(R.id.item_play_list_recommend).isVisible = true
            }

            // The button shows bean.is_collected as of this bind and changes after a tap only when
            // bind runs again, such as after discoverBean is reassigned.
            updateCollectButton(bean.is_collected)

            itemView.findViewById<TextView>(R.id.detail_collection).setOnClickListener {

                // The event is sent before the callback, with a missing id or title sent as an
                // empty string.
                QsAppLogWrapper.instance.sendEvent("13", mapOf(
                    "event" to UmengHelper.instance.getCollectLabel(bean.is_collected),
                    "play_list_id" to (bean.id ?: "") ,
                    "play_list_name" to (bean.title ?: ""),
                    "user_id" to AppContext.instance.sourceName
                    )
                )
                // Passes the collected flag from before the tap; the callback decides what to do
                // with it.
                collectListener.invoke(bean, bean.is_collected)
            }

            // The copy button is shown only to a logged-in user.
            if (AppContext.instance.isLoggedIn) {
                itemView.findViewById<ImageView>(R.id.detail_copy).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.detail_copy).visibility = View.GONE
            }
            itemView.findViewById<ImageView>(R.id.detail_copy).setOnClickListener {

                // Shows a confirmation toast, then puts the share string built from the title and
                // id on the clipboard under the label "text".
                ToastUtils.showStyled(this@EpisodeListAdapter.getContext(), "播单详情已复制")

                ClipboardUtils.copy(this@EpisodeListAdapter.getContext(), "text", this@EpisodeListAdapter.getContext().getString(R.string.share_play_list, bean.title, bean.id))
            }

            // Only the first author is shown; with no authors the whole name row is hidden.
            if (bean.authors.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.user_name_layout).isVisible = false
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.user_name_layout).isVisible = true
                bean.authors?.get(0)?.let {user ->
                    itemView.findViewById<UserHeaderView>(R.id.user_header_view).bindUser(user)
                    itemView.findViewById<UserHeaderView>(R.id.user_header_view).setHeaderSize(18f, 8f)
                    itemView.findViewById<TextView>(R.id.user_name).text = user.nickname
                }
            }


            itemView.findViewById<EmptyLayout>(R.id.empty_layout).apply {
                var params = this.layoutParams
                // The empty layout fills the window height less 132dp, e.g. 2400 px minus 396 px
                // at 3 px per dp gives 2004 px.
                params.height = ScreenUtils.getWindowHeight(this@EpisodeListAdapter.getContext()) - DensityUtils.dp2px(itemView.context, 132f)
                this.layoutParams = params
            }
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(itemView.context.resources.getColor(R.color.white_smoke))
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setBackgroundColor(itemView.context.resources.getColor(R.color.white_smoke))

            // An empty state is shown when the data list holds no items and there is no
            // error; an error takes the error branch with retry instead.
            if (getDataList().size < 1 && error == null) {
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState()
            } else if (error != null) {
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(true)
                // error!! is needed because error is a mutable property, which Kotlin cannot smart
                // cast after the null check.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(itemView.context.getString(R.string.network_error),
                    EmptyLayout.getErrorMessage(error!!),
                    EmptyLayout.getErrorImageRes(error!!),
                    retryListener)
            } else {
                // Hidden once episodes are present and no error is set.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
            }
        }

        /**
         * Switches the text, text color and background between the collected and uncollected
         * styles; only bind calls it.
         */
        private fun updateCollectButton(collected: Boolean) {
            if (collected) {
                itemView.findViewById<TextView>(R.id.detail_collection).text = itemView.context.getString(R.string.collectioned)
                itemView.findViewById<TextView>(R.id.detail_collection).setTextColor(itemView.context.resources.getColor(R.color.dodger_blue))
                itemView.findViewById<TextView>(R.id.detail_collection).background = itemView.context.resources.getDrawable(R.drawable.bg_detail_collection_dark)
            } else {
                itemView.findViewById<TextView>(R.id.detail_collection).text = itemView.context.getString(R.string.collect)
                itemView.findViewById<TextView>(R.id.detail_collection).setTextColor(itemView.context.resources.getColor(android.R.color.white))
                itemView.findViewById<TextView>(R.id.detail_collection).background = itemView.context.resources.getDrawable(R.drawable.bg_detail_collection)
            }
        }

    }



}
