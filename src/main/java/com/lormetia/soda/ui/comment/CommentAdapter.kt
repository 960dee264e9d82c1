/*
 * Feeds a RecyclerView with comments, which are preceded by one header row whenever an episode is
 * set. The header shows the episode, a sort switch and an empty-state block. Setting episode or
 * isLoading rebinds every row. The header reads the sort order, options, dialog and listener from
 * a CommentViewModel shared with the hosting activity.
 */
package com.lormetia.soda.ui.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

class CommentAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, Comment>(context) {

    /**
     * The header adds one row only when an episode is set; for example, 5 comments with an episode
     * give 6 rows.
     */
    override fun getItemCount(): Int {
        return if (episode != null) dataList.size + 1 else dataList.size
    }

    /**
     * Type 0 is the header and can occur only at position 0 with an episode set; every other row
     * is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (episode != null && position == 0) {
            return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as CommentViewHeaderHolder).bind(position, episode)
            1 -> (holder as CommentViewHolder).let {
                // With a header, the position is shifted back by one to index the comments, so
                // position 3 reads dataList[2].
                it.bind(position, dataList[if (episode != null) position - 1 else position])
            }
        }
    }

    /**
     * viewType 0 inflates the header layout, and any other value inflates a comment row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            CommentViewHeaderHolder(inflateView(parent, R.layout.view_empty_header))
        } else {
            return CommentViewHolder(inflateView(parent, R.layout.item_comment))
        }
    }

    inner class CommentViewHeaderHolder(itemView: View) : BaseViewHolder<Episode>(itemView) {

        /**
         * Scoped to the activity, so itemView's context must be an AppCompatActivity or the cast
         * throws.
         */
        val viewModel: CommentViewModel by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(CommentViewModel::class.java)
        }

        private val parentViewModel: CommentRecommendViewModel by lazy {
            ViewModelProvider(itemView.context as AppCompatActivity).get(CommentRecommendViewModel::class.java)
        }

        override fun bind(position: Int, episode: Episode?) {
            episode?.let {
                val episodeImage = itemView.findViewById<CoverImageView>(R.id.episode_image)
                episodeImage.bindEpisode(it)
                itemView.findViewById<TextView>(R.id.episode_title).text = it.title
                val playProgress = itemView.findViewById<PlayProgressView>(R.id.playProgress)
                playProgress.bindEpisode(it)
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = it
                itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode = it
                // A missing stat shows a play count of 0.
                itemView.findViewById<TextView>(R.id.item_episode_play_count).text = (it.stat?.play_count ?: 0).toString()
                itemView.findViewById<TextView>(R.id.episode_info_sort_title).setText(
                if (viewModel.sortOrder == CommentOrderBy.ORDER_BY_HOT){
                    R.string.hot_comment
                } else{
                    R.string.latest_comment
                })
                it.podcast_summary?.let { podcast ->
                    itemView.findViewById<TextView>(R.id.podcast_title).text = podcast.title
                }
                itemView.findViewById<LinearLayout>(R.id.episode_info_sort_layout).setOnClickListener {
                    // Preselects index 0 when the order's type is 2 and index 1 otherwise, and
                    // sets the listener before the dialog is shown.
                    viewModel.listDialog?.showItems(viewModel.sortOptions, if (viewModel.sortOrder.type == 2) 0 else 1)
                    viewModel.listDialog?.listener = viewModel.dialogListener
                    viewModel.listDialog?.show()
                }
                itemView.findViewById<ConstraintLayout>(R.id.episode_info_layout).setOnClickListener {
                    // Reads the adapter's episode when the click happens, not the one this row was
                    // bound with.
                    EpisodeDetailActivity.start(itemView.context, this@CommentAdapter.episode)
                }
                // Passes isLoading to the empty block, and the isLoading setter rebinds this
                // header.
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(isLoading)
                val params = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
                // The height is the window height minus 258dp in pixels; for example, a 2000px
                // window at density 3 gives 2000 - 774 = 1226px.
                params.height =
                    ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dp2px(itemView.context, 258f)
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams = params
                itemView.findViewById<EmptyLayout>(R.id.empty_layout)
                    .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(
                    null,
                    itemView.context.getString(R.string.no_comments),
                    R.drawable.icon_no_comments,
                    null
                )
            }
        }
    }

    var episode: Episode? = null
        set(value) {
            field = value
            // Rebinds all rows because setting or clearing the episode adds or removes the header
            // and shifts every comment position.
            notifyDataSetChanged()
        }

    var isLoading = false
        set(value) {
            field = value
            // Rebinds all rows so the header's empty block gets the new value.
            notifyDataSetChanged()
        }
}
