/*
 * Shows RewardOrder items as bubbles on the play screen, using the comment_layout,
 * user_header_view and comment_context views of layout_play_reward. Each holder shows the header
 * of the user who gave the reward and a fixed message. When that user's id equals
 * AppContext.instance.source, the holder uses the message without a nickname and the right-side
 * bubble. Otherwise it puts the user's nickname before the message and uses a different
 * background.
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
import com.lormetia.soda.ui.play.PlayViewModel
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.utils.AppContext
import kotlinx.android.synthetic.main.layout_play_reward.view.*

class PlayRewardAdapter(context: Context) : BaseAdapter<RewardOrder>(context) {

    private var typeface: Typeface? = null

    init {
        typeface = ResourcesCompat.getFont(context, R.font.bold)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RewardOrder> {
        return CommentViewHolder(inflate(parent, R.layout.layout_play_reward))
    }

    inner class CommentViewHolder(itemView: View) : BaseViewHolder<RewardOrder>(itemView) {
        /**
         * The cast requires an AppCompatActivity context, and every holder in that activity shares
         * its PlayViewModel.
         */
        private val viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(PlayViewModel::class.java)

        override fun bindData(position: Int, order: RewardOrder?) {
            if (order == null) return
            // taps on the bubble are only tracked
            itemView.comment_layout.setOnClickListener {
                com.bytedance.applog.tracker.Tracker.onClick(it)
            }
            // An order with no rewardUser binds nothing further, so a reused row keeps the header,
            // text and background from an earlier order.
            if (order.rewardUser != null) {
                // The lambda's it is the non-null rewardUser, and the header and the nickname in
                // the message both read it.
                order.rewardUser?.let {
                    itemView.user_header_view.bindUser(it)
                    itemView.user_header_view.setAvatarStyle(32f, 8f)
                    // Example: if source is 42 and the reward came from user 42, the message has
                    // no nickname and the bubble is on the right.
                    if (order.rewardUser?.user_id == AppContext.instance.source) {
                        itemView.comment_context.text = "\u4f60\u8fdb\u884c\u4e861\u6b21\u6253\u6c7d"
                        itemView.comment_layout.background = itemView.context.resources.getDrawable(R.drawable.bg_play_comment_right)
                    } else {
                        itemView.comment_context.text = "${it.nickname} \u8fdb\u884c\u4e861\u6b21\u6253\u6c7d"
                        itemView.comment_layout.background = itemView.context.resources.getDrawable(2131230895)
                    }
                }

            }
        }
    }
}
