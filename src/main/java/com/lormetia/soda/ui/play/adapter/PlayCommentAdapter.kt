/*
 * Shows Comment items as chat-style bubbles on the play screen. Each CommentViewHolder fills the
 * author header and turns the text into clickable spans with QsAutoLinkUtil. It picks the
 * right-side bubble when the author's user_id equals AppContext.instance.source and the left-side
 * one otherwise. Tapping the row opens the comment recommendation page for the episode that
 * QSAudioManager is playing.
 */
package com.lormetia.soda.ui.play.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.play.PlayViewModel
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlinx.android.synthetic.main.layout_player_comment.view.*

class PlayCommentAdapter(context: Context) : BaseAdapter<Comment>(context) {

    private var typeface: Typeface? = null

    var targetId: Long = 0L

    init {
        // The font is looked up once for each adapter in the constructor, not once for each row.
        typeface = ResourcesCompat.getFont(context, R.font.bold)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Comment> {
        return CommentViewHolder(inflate(parent, R.layout.layout_player_comment))
    }

    inner class CommentViewHolder(itemView: View) : BaseViewHolder<Comment>(itemView) {
        /**
         * The cast requires the row's context to be an AppCompatActivity, or creating the holder
         * throws ClassCastException. Holders in the same activity all get that activity's single
         * PlayViewModel.
         */
        private val viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(PlayViewModel::class.java)

        override fun bindData(position: Int, comment: Comment?) {
            if (comment == null) return
            // taps on the bubble are only tracked
            itemView.comment_layout.setOnClickListener {
                com.bytedance.applog.tracker.Tracker.onClick(it)
            }
            // Without an author nothing more is bound, so the text, background and row click stay
            // as an earlier bind left them.
            if (comment.author != null) {
                itemView.user_header_view.bindUser(comment.author)
                itemView.user_header_view.setAvatarStyle(28f,8f)
                if (comment.content != null) {
                    // The callback only invalidates comment_context so that the view redraws.
                    itemView.comment_context.setText(QsAutoLinkUtil.parseToClickableSpan(comment.content!!, itemView.comment_context, callback = {
                        itemView.comment_context.invalidate()
                    }))
                }
                // Example: if source is 42, a comment by user 42 gets the right bubble and one by
                // user 7 gets the left bubble.
                if (comment.author?.user_id == AppContext.instance.source) {
                    itemView.comment_layout.background = itemView.context.resources.getDrawable(R.drawable.bg_play_comment_right)
                } else {
                    itemView.comment_layout.background = itemView.context.resources.getDrawable(R.drawable.bg_play_comment_left)
                }

                itemView.setOnClickListener {
                    com.bytedance.applog.tracker.Tracker.onClick(it)
                    openRecommendPage()
                }
            }
        }

        private fun openRecommendPage() {
            // currentAudio may be null, and then a null episode is passed to the launcher.
            CommentRecommendActivity.Launcher.startWithEpisode(itemView.context,QSAudioManager.currentAudio?.episode)
        }
    }
}
