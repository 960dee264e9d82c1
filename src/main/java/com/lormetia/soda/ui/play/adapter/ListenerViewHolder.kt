/*
 * Binds one User into a listener row: it loads the avatar, shows a badge for podcast authors or
 * official users, and opens that user's profile when the avatar is tapped.
 */
package com.lormetia.soda.ui.play.adapter

import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.ImageLoader
import kotlinx.android.synthetic.main.item_play_listener.view.*

class ListenerViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {

    override fun bindData(position: Int, user: User?) {
        // A null user binds nothing, so a reused row keeps what an earlier bind set.
        if (user != null) {
            ImageLoader.load(itemView.context, itemView.user_image, user.avatar_image?.mini_size_url, errorRes = R.drawable.default_avatar_small)
            // Either flag shows the badge, and the else branch hides it again so a reused row
            // drops a badge left by an earlier user.
            if (user.is_podcast_author || user.is_official) {
                itemView.ic_is_auther.visibility = View.VISIBLE
            } else {
                itemView.ic_is_auther.visibility = View.GONE
            }

            // The listener is set again on each bind so that it holds the current user, and each
            // tap is tracked before the profile opens.
            itemView.user_image.setOnClickListener {
                com.bytedance.applog.tracker.Tracker.onClick(it)
                openProfile(user)
            }
        }
    }

    private fun openProfile(user: User) {
        ProfileActivity.launch(itemView.context, user.user_id)
    }
}
