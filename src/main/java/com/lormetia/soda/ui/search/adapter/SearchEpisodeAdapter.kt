/*
 * Binds search results that carry an episode into list rows, showing the cover, highlighted title
 * and show name, time left or total length with the relative publish date, a download label, and a
 * play button or a select box. The adapter and each ViewHolder get SearchViewModel from their
 * activity through ViewModelProvider, so for one activity they share an instance and read its
 * mode, playList and callbacks. In mode 2, tapping a row's select box changes the shared playList
 * and then rebinds every row.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.max

class SearchEpisodeAdapter(mContext: Context) :
    BaseAdapter<SearchBean>(mContext) {

    private val context = mContext
    /**
     * The cast throws ClassCastException if the adapter is built with a Context that is not a
     * FragmentActivity.
     */
    val viewModel: SearchViewModel =
        (mContext as FragmentActivity).let { ViewModelProvider(it).get(SearchViewModel::class.java) }
    /**
     * Upper bound on playList size in mode 2; once the list holds this many episodes, taps on
     * unselected rows change nothing.
     */
    var maxSelectCount = 20

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(2131558529, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
        val imageView: ImageView by lazy { itemView.findViewById(R.id.episode_avatar) }
        val episode_name: TextView by lazy { itemView.findViewById(R.id.episode_name) }
        val program: TextView by lazy { itemView.findViewById(R.id.episode_content) }
        val time: TextView by lazy { itemView.findViewById(R.id.episode_time) }
        /**
         * This lookup needs the row's context to be an AppCompatActivity.
         */
        var viewModel: SearchViewModel =
            (itemView.context as AppCompatActivity).let { ViewModelProvider(it).get(SearchViewModel::class.java) }

        override fun bindData(position: Int, data: SearchBean?) {
            // A bean without an episode returns here, so none of the row's views are set in this
            // call.
            val episode = data?.data?.episode ?: return
            ImageLoader.load(
                context,
                imageView,
                episode.cover_image?.mini_size_url,
                circleRadius = 8,
                error = 2131230817,
                circle = true,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
            )
            episode_name.text = viewModel.highlight(itemView.context, episode.title)
            program.text = viewModel.highlight(itemView.context, episode.podcast_summary?.title)
            val audio = QSAudioManager.findAudioBean(episode.episode_id)
            // Negative totals are clamped to 0 before the remaining time is subtracted.
            val duration = max(episode.total_seconds, 0L)
            // The stored progress is divided by 1000 to compare with total_seconds; 90500 becomes
            // 90, so a 600-second episode shows 510 remaining.
            val tt = (audio?.curProgress ?: 0L) / 1000
            // Any progress above zero picks the remaining-time string, otherwise the full duration
            // is shown; the publish timestamp is multiplied by 1000 before formatting in both
            // cases.
            if (tt > 0) time.text = itemView.context.getString(
                2131886390,
                DateUtils.formatMinutesOrSeconds(duration - tt),
                DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)
            ) else time.text = itemView.context.getString(
                2131886391,
                DateUtils.formatMinutesOrSeconds(duration),
                DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)
            )
            itemView.setOnClickListener {
                EpisodeDetailActivity.start(itemView.context, episode)
            }
            itemView.findViewById<PlayProgressView>(R.id.iv_play).episode = episode
            // The episode must be assigned above before play is read from the view's audioBean.
            with(itemView.findViewById<PlayProgressView>(R.id.iv_play)) {
                play = QSAudioManager.isPlaying(audioBean)
            }
            // The label is shown only when a play URL exists and that URL is reported as
            // downloaded.
            itemView.findViewById<TextView>(R.id.episode_download).visibility =
                if (episode.play_url != null && QSDownLoad.isDownloaded(episode.play_url!!)) View.VISIBLE else View.GONE
            itemView.findViewById<PlayProgressView>(R.id.iv_play)
                .setPlayListChange(object : PlayProgressView.PlayProgressListener {
                    override fun onPlayStateChanged(play: Int) {

                    }

                    // Hands the avatar's on-screen rectangle and its cover URL, or an empty string
                    // when there is none, to the view model's playCallback, if one is set.
                    override fun start() {
                        val location = Rect()
                        imageView.getGlobalVisibleRect(location)
                        this@SearchEpisodeAdapter.viewModel.playCallback?.invoke(
                            location,
                            episode.cover_image?.mini_size_url ?: ""
                        )
                    }
                })
            // Mode 2 swaps the play button for the select box, whose background reflects whether
            // this episode is already in playList.
            if (viewModel.mode == 2) {
                itemView.findViewById<PlayProgressView>(R.id.iv_play).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).visibility = View.VISIBLE
                if (viewModel.playList.contains(episode)) {
                    itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).background =
                        ContextCompat.getDrawable(itemView.context, 2131230814)
                } else {
                    itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).background =
                        ContextCompat.getDrawable(itemView.context, 2131230813)
                }
                // A tap removes a selected episode and reports false, or adds an unselected one
                // and reports true only while under maxSelectCount. notifyDataSetChanged then
                // rebinds all rows so each select box matches the list.
                itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).setOnClickListener {
                    if (viewModel.playList.contains(episode)) {
                        viewModel.playList.remove(episode)
                        viewModel.onPlayListChange?.invoke(false)
                    } else {
                        if (viewModel.playList.size < maxSelectCount) {
                            viewModel.playList.add(episode)
                            viewModel.onPlayListChange?.invoke(true)
                        }
                    }
                    notifyDataSetChanged()
                }
            } else {
                itemView.findViewById<PlayProgressView>(R.id.iv_play).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.create_play_list_add_checked).visibility = View.GONE
            }
        }

    }
}
