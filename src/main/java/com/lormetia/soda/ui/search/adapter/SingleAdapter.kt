/*
 * Binds search results to rows that show an episode's round cover, highlighted title and podcast
 * name, time and publish age, a play control and a download mark. Each bind reads
 * bean.data.episode, asks QSAudioManager for saved progress and play state, and asks QSDownLoad
 * about the play URL. Tapping a row opens EpisodeDetailActivity. Starting playback passes the
 * cover's screen bounds to the SearchViewModel animation callback. The adapter and each holder get
 * the activity-scoped SearchViewModel, so the context must be that activity.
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.view.PlayProgressView

class SingleAdapter(mContext: Context) :
    BaseAdapter<SearchBean>(context = mContext) {
    private val context: Context
    /**
     * ViewModelProvider on the activity returns the same instance the activity uses, and holders
     * reach it through this@SingleAdapter.
     */
    val searchViewModel: SearchViewModel

    init {
        this.context = mContext
        // The cast throws if the adapter is built with a context that is not a FragmentActivity.
        searchViewModel = ViewModelProvider(mContext as FragmentActivity).get(
            SearchViewModel::class.java
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(2131558526, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
        val imageView: ImageView by lazy { itemView.findViewById(R.id.episode_avatar) }
        val episode_name: TextView by lazy { itemView.findViewById(R.id.episode_name) }
        val program: TextView by lazy { itemView.findViewById(R.id.episode_content) }
        val time: TextView by lazy { itemView.findViewById(R.id.episode_time) }
        /**
         * This is the same activity-scoped instance, but the cast requires AppCompatActivity,
         * which is stricter than the adapter's FragmentActivity cast.
         */
        private var searchViewModel: SearchViewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(
            SearchViewModel::class.java
        )

        override fun bindData(position: Int, bean: SearchBean?) {
            // Nothing is bound when the bean, its data or its episode is null, so a reused row
            // keeps the previous item's views.
            bean?.data?.episode?.run {
                // 封面
                val coverUrl = this.cover_image?.mini_size_url
                val podcastCoverUrl = this.podcast_summary?.cover_image?.mini_size_url
                ImageLoader.loadImage(
                    context,
                    imageView,
                    coverUrl,
                    errorImage = 2131230813,
                    p_photo = podcastCoverUrl,
                    isCircle = true
                )
                episode_name.text = searchViewModel.highlightKeyword(itemView.context, title)
                program.text = searchViewModel.highlightKeyword(itemView.context, podcast_summary?.title)

                //时间
                val bean = QSAudioManager.findAudioBean(episode_id)
                // Negative lengths are clamped to zero.
                val duration = this.total_seconds.coerceAtLeast(0)
                val currentPosition = bean?.curProgress ?: 0L
                // curProgress is divided by 1000, so 95000 becomes 95. With a length of 600 the
                // row then shows 505 left, and progress under 1000 counts as unplayed.
                val completedTimeMills = currentPosition / 1000
                // Played episodes use the first string with the remaining time, and unplayed ones
                // use the second with the full length. Both also format the publish timestamp
                // scaled by 1000.
                if (completedTimeMills > 0) {
                    time.text = itemView.context.getString(
                        2131886390,
                        DateUtils.formatMinutesOrSeconds(duration - completedTimeMills),
                        DateUtils.formatRelativeTime(publish_time_timestamp * 1000)
                    )
                } else {
                    time.text = itemView.context.getString(
                        2131886391,
                        DateUtils.formatMinutesOrSeconds(duration),
                        DateUtils.formatRelativeTime(publish_time_timestamp * 1000)
                    )
                }
                // A new listener is set on each bind, so a tap opens the episode last bound to
                // this row.
                itemView.setOnClickListener(EpisodeClickListener(this, this@ViewHolder))
                val playProgressView = itemView.findViewById<PlayProgressView>(R.id.iv_play)
                playProgressView.episode = this
                // The play icon follows QSAudioManager.isPlaying for the audio bean the view
                // reports after its episode is set.
                playProgressView.setPlay(
                    QSAudioManager.isPlaying(
                        playProgressView.getAudioBean()
                    )
                )
                // The mark is visible only when a play URL exists and QSDownLoad reports it as
                // downloaded, and a null URL hides it.
                itemView.findViewById<TextView>(R.id.episode_download).visibility =
                    if (this.play_url?.let { QSDownLoad.isDownloaded(it) } == true) View.VISIBLE else View.GONE
                playProgressView.setPlayListChange(PlayListChangeListener(this))
            }
        }

        private inner class PlayListChangeListener(var episode: Episode) :
            PlayProgressView.PlayProgressListener {
            override fun onProgress(progress: Int) {}
            /**
             * Reads the cover's visible screen bounds when playback starts. If startAnimCallback
             * returns null, nothing is invoked.
             */
            override fun start() {
                //动画画
                val rect = Rect()
                imageView.getGlobalVisibleRect(rect)
                val image = episode.cover_image?.mini_size_url ?: ""
                this@SingleAdapter.searchViewModel.startAnimCallback()?.invoke(rect, image)
            }
        }

        private inner class EpisodeClickListener(
            var episode: Episode,
            val holder: ViewHolder
        ) : View.OnClickListener {
            override fun onClick(it: View?) {
                // Opens the detail screen with the holder's item view context for the episode
                // captured at bind time.
                EpisodeDetailActivity.start(holder.itemView.context, episode)
            }
        }
    }

}
