/*
 * Binds User items into cell_interlocutor_user cells: an avatar loaded through ImageLoader, an
 * author badge and a nickname. The badge is shown only for podcast authors or official users.
 * Sizes for the avatar, badge and name text come from the adapter's fields and are applied on
 * every bind, so a change affects cells bound after it. Tapping the avatar passes that cell's user
 * to itemClickListener.
 */
package com.lormetia.soda.view.inputlayout

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader

/**
 * Sizes and the click listener are set by the adapter's owner; a size left at zero gives 0 px.
 */
class UserListenerAdapter constructor() :
    BaseAdapter<User>(null) {
    /**
     * Avatar width and height in dp, converted to pixels with DensityUtils.dp2px on each bind.
     */
    var avatarSize = 0f
    /**
     * Zero hides the name view; any other value is passed to TextView.textSize, which reads it as
     * sp.
     */
    var nameTextSize = 0f
    /**
     * Badge width and height in dp, converted the same way as avatarSize.
     */
    var authorIconSize = 0f


    /**
     * While null, avatar taps do nothing.
     */
    var itemClickListener: ((user: User) -> Unit)? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(
                getView(
                        parent,
                        R.layout.cell_interlocutor_user
                )
        )
    }

    inner class ListenerViewHolder constructor(itemView: View) :
        BaseViewHolder<User>(itemView) {
        override fun bind(position: Int, data: User?) {
            // A null item leaves the recycled views exactly as the previous bind set them.
            if (null != data) {
                ImageLoader.load(
                        itemView.context,
                        itemView.findViewById(
                                R.id.user_image
                        ), data.avatar_image?.mini_size_url,
                        placeholder = 2131231722
                )
                if (data.is_podcast_author || data.is_official) {
                    itemView
                            .findViewById<View>(R.id.is_auther).visibility = View.VISIBLE
                } else {
                    itemView
                            .findViewById<View>(R.id.is_auther).visibility = View.GONE
                }
                // The listener is replaced on every bind, so a recycled holder reports the user it
                // currently shows.
                itemView.findViewById<View>(R.id.user_image)
                        .setOnClickListener { v: View? ->
                            itemClickListener?.invoke(data)
                        }
                // The badge's existing layout params are edited and reassigned so the view
                // requests a new layout with the new size.
                val layoutParams1 = itemView
                        .findViewById<View>(R.id.is_auther)
                        .layoutParams
                layoutParams1.width =
                        DensityUtils.dp2px(itemView.context, authorIconSize)
                layoutParams1.height =
                        DensityUtils.dp2px(itemView.context, authorIconSize)
                itemView
                        .findViewById<View>(R.id.is_auther)
                        .layoutParams = layoutParams1
                val layoutParams = itemView
                        .findViewById<View>(R.id.user_image)
                        .layoutParams
                layoutParams.width =
                        DensityUtils.dp2px(itemView.context, avatarSize)
                layoutParams.height =
                        DensityUtils.dp2px(itemView.context, avatarSize)
                itemView
                        .findViewById<View>(R.id.user_image)
                        .layoutParams = layoutParams
                // With nameTextSize at zero, the nickname is never written, so the hidden view
                // keeps whatever text it had before.
                if (nameTextSize == 0f) {
                    itemView
                            .findViewById<View>(R.id.user_name).visibility = View.GONE
                } else {
                    itemView
                            .findViewById<View>(R.id.user_name).visibility = View.VISIBLE
                    (itemView
                            .findViewById<View>(R.id.user_name) as TextView).text =
                            data.nickname
                    (itemView
                            .findViewById<View>(R.id.user_name) as TextView).textSize =
                            nameTextSize
                }
            }
        }
    }
}
