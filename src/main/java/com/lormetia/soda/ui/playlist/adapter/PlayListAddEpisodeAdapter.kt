/*
 * Lists episodes that can be picked for a playlist. In select mode it shows a checkbox area on
 * each row and caps picks at maxSelectCount. Picks build up in selectedEpisodes, which all rows
 * share. Each tap on a row's checkbox area toggles that episode there, calls onSelectionChanged,
 * then redraws the whole list so every checkmark matches the set. The layout is chosen from
 * selectMode when a holder is created, but the checkbox views are shown or hidden on each bind, so
 * holders made before selectMode changes keep their first layout.
 */
package com.lormetia.soda.ui.playlist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.max

class PlayListAddEpisodeAdapter(cotnext: Context) : BaseAdapter<Episode>(cotnext){
    /**
     * Read in onCreateViewHolder to pick the row layout and in bindData to show or hide the
     * checkbox and its tap area.
     */
    var selectMode: Boolean = false
    /**
     * Matching uses Episode equality through contains and remove, and entries stay in tap order.
     * Taps add only while the size is below maxSelectCount, so taps alone keep it at 10 or fewer.
     */
    val selectedEpisodes: ArrayList<Episode> = ArrayList()
    val maxSelectCount: Int = 10
    /**
     * Fires after every checkbox tap, even one refused at the limit, and before the list is
     * redrawn.
     */
    var onSelectionChanged: (() -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return AddEpisodeHolder(inflateView(parent, if (selectMode) R.layout.item_episode_select_small else R.layout.item_episode_small))
    }

    inner class AddEpisodeHolder(view: View) : BaseViewHolder<Episode>(view){
        override fun bindData(position: Int, data: Episode?) {
            itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).visibility =
                if (selectMode) View.VISIBLE else View.GONE

            itemView.findViewById<FrameLayout>(R.id.right_layout).visibility =
                if (selectMode) View.VISIBLE else View.GONE

            data?.run {
                itemView.findViewById<TextView>(R.id.item_episode_title).text = title
                itemView.findViewById<CoverImageView>(R.id.item_episode_header).bindEpisode(this)
                // Saved progress is held in milliseconds, which is why it is divided by 1000; with
                // no saved entry the progress counts as 0.
                val audioBean = QSAudioManager.findAudioByEpisodeId(episode_id)
                // Negative durations are clamped to 0 before formatting.
                val totalSeconds = max(total_seconds, 0L)
                val progress = audioBean?.curProgress ?: 0L
                val  currentSeconds = progress / 1000
                // Integer division sends progress under 1000 ms to 0, so such rows show the full
                // length. For a 600 s episode at 150000 ms, the first template shows 600 - 150 =
                // 450 s left. The publish time is multiplied by 1000 because formatRelativeTime is
                // given milliseconds.
                if (currentSeconds > 0) {
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context.getString(R.string.episode_small_tips1,
                        DateUtils.formatMinutesOrSeconds(totalSeconds - currentSeconds),
                        DateUtils.formatRelativeTime(publish_time_timestamp * 1000))
                }else {
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context.getString(R.string.episode_small_tips2,
                        DateUtils.formatMinutesOrSeconds(totalSeconds), DateUtils.formatRelativeTime(publish_time_timestamp * 1000))
                }
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = this
                // A tap on the row opens the episode detail after a click vibration; taps on the
                // checkbox area go to its own listener.
                itemView.setOnClickListener {
                    VibrationHelper.vibrate(VibrationHelper.clickPattern)
                    EpisodeDetailActivity.start(itemView.context, this)
                }
                // The inline play progress view is always hidden in this list.
                itemView.findViewById<PlayProgressView>(R.id.item_episode_player).visibility = View.GONE
                // Inside this run, title resolves to the summary's title, not the episode's.
                podcast_summary?.run {
                    itemView.findViewById<TextView>(R.id.item_episode_name).text = title
                }
            }
            // The check image is set on every bind, even for null data, so a recycled row does not
            // keep another row's mark.
            if (selectedEpisodes.contains(data)) {
                itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).background = itemView.context.resources.getDrawable(R.drawable.e_icon_check_checked)
            } else {
                itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).background = ContextCompat.getDrawable(itemView.context, R.drawable.e_icon_check)
            }
            // Removing needs no limit check; adding is refused once the limit is reached, and a
            // styled toast names the limit.
            itemView.findViewById<FrameLayout>(R.id.right_layout).setOnClickListener {
                if (selectedEpisodes.contains(data)) {
                    selectedEpisodes.remove(data)
                } else {
                    if (selectedEpisodes.size < maxSelectCount) {
                        // data is asserted non-null here, so tapping a row bound with a null item
                        // throws.
                        selectedEpisodes.add(data!!)
                    } else {
                        ToastUtils.showStyled(itemView.context, "最多添加${maxSelectCount}个单集")
                    }
                }
                onSelectionChanged?.invoke()
                // Rebinds all rows rather than one position, so every checkmark is redrawn from
                // selectedEpisodes.
                notifyDataSetChanged()
            }
        }
    }
}
