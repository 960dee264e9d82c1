/*
 * Binds a list of users to a row of overlapping avatar images and shows at most maxItems of them.
 * getItemCount caps the list. Each view holder loads the user's small avatar with a placeholder
 * and sets a negative left margin on every item except the last one shown. Tapping an avatar opens
 * that user's profile.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import kotlinx.android.synthetic.main.item_user_image.view.*

class ListenerAdapter(context: Context) :
    BaseAdapter<User>(context) {
    
    // Upper bound on how many avatars are shown; both getItemCount and the last-item check in
    // bindData read it.
    var maxItems: Int = 10
    
    override fun getItemCount(): Int {
        // With 15 users and maxItems 10 this returns 10; an empty list gives 0.
        return minOf(maxItems, getDataList().size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(
            inflateView(
                parent,
                R.layout.item_user_image
            )
        )
    }

    inner class ListenerViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
        override fun bindData(position: Int, value: User?) {
            value?.let { user ->
                // Avatars overlap by 2dp, except the last visible one.
                if (position == minOf(getItemCount(), maxItems) - 1) {
                    // With 10 items shown, only position 9 reaches this branch. Both branches
                    // write the margin, so a reused holder never keeps the other branch's value.
                    applyLeftMargin(itemView.root, 0)
                } else {
                    applyLeftMargin(itemView.root, DensityUtils.dp2px(itemView.context, -2f))
                }
                ImageLoader.loadImage(
                    itemView.context,
                    itemView.user_image,
                    user.avatar_image?.mini_size_url,
                    placeholder = R.drawable.bg_default_round
                )
                // A new listener is set on every bind, so a reused view opens the profile of the
                // user it currently shows.
                itemView.user_image.setOnClickListener(ProfileClickListener(user, this, position, user))
            }
        }

        inner class ProfileClickListener(private val user: User, private val holder: ListenerViewHolder, position: Int, user1: User) : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the profile for the bound user's user_id, using the holder's context.
                ProfileActivity.launch(holder.itemView.context, user.user_id)
            }
        }
    }

    // Acts only when the view's layout params are MarginLayoutParams and otherwise leaves the view
    // untouched. Reassigning layoutParams and requesting layout make the new margin take effect.
    fun applyLeftMargin(view: View, leftMargin: Int) {
        view.let {
            if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = leftMargin
                it.layoutParams = params
                it.requestLayout()
            }
        }
    }
}
