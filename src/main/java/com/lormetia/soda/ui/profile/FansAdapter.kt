/*
 * Binds each User to a list row with name, signature, avatar, badge and a follow button styled by
 * is_followed. Follow taps are reported to the TraceCallback given at construction, and row taps
 * open ProfileActivity. Every visibility is set both ways on each bind, because recycled holders
 * keep whatever state the previous user left.
 */
package com.lormetia.soda.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class FansAdapter(context: Context, val iView: TraceCallback): BaseAdapter<User>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        // Each holder inflates the same row layout, and bind fills it in later.
        return FollowViewHolder(inflate(parent, 2131624077))
    }

    inner class FollowViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
        override fun bind(position: Int, t: User?) {
            // A null item returns early, leaving whatever the recycled row showed before.
            if (t == null) return
            itemView.findViewById<TextView>(R.id.user_name).text = t.nickname
            itemView.findViewById<TextView>(R.id.follow_user_desc).text = t.sign
            // Hidden when sign is null or empty, so an empty line takes no space.
            if (t.sign.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.VISIBLE
            }

            // The URL is null when avatar_image is missing, and the placeholder is shown then.
            ImageLoader.load(itemView.context, itemView.findViewById<CircleImageView>(R.id.follow_head) ,t.avatar_image?.base_url, placeholder = 2131231722)

            // The signed-in user's own row gets no follow button.
            if (User.isCurrentUser(t)) {
                itemView.findViewById<TextView>(R.id.follow_button).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.follow_button).visibility = View.VISIBLE
            }

            // The badge shows if either flag is set.
            if (t.is_podcast_author||t.is_official) {
                itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
            }

            if (t.is_followed) {
                itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
                itemView.findViewById<TextView>(R.id.follow_button).background= itemView.context.resources.getDrawable(2131230830)
                itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099750))
            } else {
                itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
                itemView.findViewById<TextView>(R.id.follow_button).background= itemView.context.resources.getDrawable(2131230831)
                itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099683))
            }

            // Position and is_followed are captured at bind time. After updateFollowState calls
            // notifyItemChanged, the rebind installs a listener holding the new state.
            itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener {
                iView.onTrace(t.user_id, t.is_followed, position, t.base_trace)
            }

            itemView.setOnClickListener {
                // Opening through launch also sends its analytics events.
                ProfileActivity.launch(itemView.context, t.user_id)
            }
        }
    }
}
