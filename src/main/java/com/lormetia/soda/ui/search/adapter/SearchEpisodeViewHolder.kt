/*
 * Binds one search result to an episode row and takes its search keyword, playback progress and
 * selection state from the activity's shared SearchViewModel and from QSAudioManager. The episode
 * comes from the contribution or the episode payload, depending on the result's search type. The
 * title and podcast title are highlighted with the live keyword. The time text shows the remaining
 * time if the episode has been partly played, otherwise the total duration, plus the relative
 * publish time. When searchMode is 2, a check toggle replaces the play control and edits the view
 * model's shared episode selection, which is capped at 10.
 */
package com.lormetia.soda.ui.search.adapter

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemSearchEpisodeBinding
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

/**
 * The adapter is kept so a selection toggle can redraw every row.
 */
class SearchEpisodeViewHolder(itemView: View, var adapter: SearchAdapter) : BindViewHolder<SearchBean, ItemSearchEpisodeBinding>(itemView){
    val episode_name by lazy {
        itemView.findViewById<TextView>(R.id.episode_name)
    }
    val program by lazy {
        itemView.findViewById<TextView>(R.id.episode_content)
    }
    val time by lazy {
        itemView.findViewById<TextView>(R.id.episode_time)
    }
    /**
     * Fetched from the activity-scoped provider, so all holders in one activity share a single
     * view model with the same episodes list and searchMode. The cast requires the item view's
     * context to be an AppCompatActivity.
     */
    var viewModel:SearchViewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(
        SearchViewModel::class.java)
    // 绑定数据
    override fun bind(position: Int, item: SearchBean?) {
        binding()?.let { binding ->
            var bindEpisode = if(item?.searchType == SearchType.SEARCH_TYPE_CONTRIBUTION) item?.data?.contribution else item?.data?.episode
            bindEpisode?.let { episode ->
                binding.episodeAvatar.bindEpisode(episode)
                episode_name.setText(
                    viewModel.highlightWithLiveKeyword(
                        itemView.context,
                        episode.title
                    )
                )
                program.setText(
                    viewModel.highlightWithLiveKeyword(
                        itemView.context,
                        episode.podcast_summary?.title
                    )
                )
                val bean = QSAudioManager.findAudioByEpisodeId(episode.episode_id)
                // A negative total is clamped to 0.
                var duration = episode.total_seconds.coerceAtLeast(0)
                // curProgress is in milliseconds and is integer-divided into whole seconds, so
                // 90500 becomes 90. With no matching audio the value is 0.
                val listenSeconds = (bean?.curProgress ?: 0L)/1000
                // Example: total 600 and listened 90 give 510 remaining seconds. The publish
                // timestamp is in seconds, so it is multiplied by 1000 for the formatter.
                if(listenSeconds > 0){
                    time.text = itemView.context.getString(2132017564, DateUtils.formatMinutesOrSeconds(duration-listenSeconds), DateUtils.formatRelativeTime(episode.publish_time_timestamp*1000))
                }else{
                    time.text = itemView.context.getString(2132017565, DateUtils.formatMinutesOrSeconds(duration), DateUtils.formatRelativeTime(episode.publish_time_timestamp*1000))
                }
                // The listener is replaced on every bind, so a recycled row opens the episode it
                // currently shows.
                itemView.setOnClickListener {
                    EpisodeDetailActivity.start(itemView.context, episode)
                }
                val playProgress = itemView.findViewById<PlayProgressView>(R.id.iv_play)
                playProgress.bindEpisode(episode)
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = episode
                playProgress.playListChange = object : PlayProgressView.PlayProgressListener {
                    override fun start() {
                        val rect = Rect()
                        binding.root.getGlobalVisibleRect(rect)
                        // Reports the row's on-screen rectangle and the mini cover URL, or an
                        // empty string if there is no cover, so the view model's callback can
                        // place its animation.
                        viewModel?.spanCallback?.invoke(rect, episode.cover_image?.mini_size_url ?: "")
                        itemView.findViewById<EpisodeStateView>(R.id.episode_state).refreshState()
                    }


                    // Progress updates are ignored here.
                    override fun onProgressChanged(duration: Int) {
                    }


                }
                val check = itemView.findViewById<ImageView>(R.id.create_play_list_add_checked)
                //判断是否是选择剧集模式
                if(viewModel.searchMode == 2){
                    playProgress.visibility = View.GONE
                    check.visibility = View.VISIBLE
                    // The check background reflects membership in the shared selection, which
                    // depends on how the episode type defines equality.
                    if (viewModel.episodes.contains(episode)) {
                        check.background = ContextCompat.getDrawable(
                            itemView.context,
                            2131230818
                        )
                    } else {
                        check.background = ContextCompat.getDrawable(
                            itemView.context,
                            2131230817
                        )
                    }
                    // A tap removes a selected episode and notifies false. Otherwise it adds the
                    // episode and notifies true, but only while fewer than 10 are selected. At 10,
                    // the tap changes nothing.
                    check.setOnClickListener {
                        if (viewModel.episodes.contains(episode)) {
                            viewModel.episodes.remove(episode)
                            viewModel.visibilityListener?.invoke(false)
                        } else {
                            if (viewModel.episodes.size < 10) {
                                viewModel.episodes.add(episode)
                                viewModel.visibilityListener?.invoke(true)
                            }
                        }
                        // A full refresh redraws the check state of every bound row after the
                        // selection changes.
                        adapter.notifyDataSetChanged()
                    }
                }else{
                    playProgress.visibility = View.VISIBLE
                    check.visibility = View.GONE
                }
            }
        }
    }
}
