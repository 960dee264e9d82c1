/*
 * Shows a horizontal strip of listener avatars, capped at maxCount. Every avatar after the first
 * is pulled 6dp left so it overlaps its neighbour. Each bind loads the avatar, shows or hides the
 * author badge, and makes a tap on the avatar open that user's profile.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.min

class BannerListenerAdapter(context: Context) : BaseAdapter<User>(context) {
    /**
     * Upper bound on rows shown; items past it stay in the list but are never bound.
     */
    var maxCount = 10

    /**
     * Example: 25 listeners with maxCount 10 shows 10, while 3 listeners shows 3.
     */
    override fun getItemCount() = min(maxCount, items.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(inflateView(parent, R.layout.item_listener_layout))
    }

    inner class ListenerViewHolder (itemView: View) : BaseViewHolder<User>(itemView) {

        override fun bind(position: Int, user: User?) {
            if (user == null)
                return

            // Both branches set the margin because holders are recycled, so a holder that was last
            // at position 0 must get the overlap back at any other position.
            if (position == 0) setLeftMargin(itemView.findViewById(R.id.root), 0)
            else setLeftMargin(itemView.findViewById(R.id.root), DensityUtils.dpToPx(itemView.context, -6f))

            ImageLoader.loadWithOptions(itemView.context, itemView.findViewById<CircleImageView>(R.id.user_image), user.avatar_image?.mini_size_url, errorId = R.drawable.ic_avatar)

            when(user.is_podcast_author || user.is_official) {
                true -> itemView.findViewById<ImageView>(R.id.ic_is_auther).visibility = View.VISIBLE
                false -> itemView.findViewById<ImageView>(R.id.ic_is_auther).visibility = View.GONE
            }

            // The listener captures the user of this bind, and each rebind replaces it with the
            // current one.
            itemView.findViewById<CircleImageView>(R.id.user_image).setOnClickListener {
                ProfileActivity.launch(itemView.context, user.user_id)
            }

        }

        /**
         * Only views whose layoutParams are MarginLayoutParams change. Reassigning the params and
         * requesting layout makes the new margin take effect.
         */
        fun setLeftMargin(v: View, leftMargin: Int) {
            if (v.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams: ViewGroup.MarginLayoutParams =
                    v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = leftMargin
                v.layoutParams = layoutParams
                v.requestLayout()
            }
        }

    }
}
