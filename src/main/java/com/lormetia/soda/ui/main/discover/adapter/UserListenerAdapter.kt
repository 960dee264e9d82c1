/*
 * Shows a row of user avatars, capped at maxItemCount, each with an optional badge and name. The
 * view holder sizes the avatar and badge once when it is created. bind then sets spacing, avatar,
 * badge, click target and name for the user at that position. Every bind resets each of these,
 * because holders are reused for other positions and users.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView
import kotlin.math.min

/**
 * Sizes and spacing go through DensityUtils.dp2px, while nameTextSize is a TextView text size. A
 * negative itemSpacing, such as the default -3, pulls each item back over its neighbour.
 * spacingOnLast chooses whether the last item or the first gets zero margin.
 */
class UserListenerAdapter(
    context: Context,
    val userImageSize: Float = 24f,
    val badgeSize: Float = 8f,
    val itemSpacing: Float = -3f,
    val spacingOnLast: Boolean = false,
    val nameTextSize: Float = 0f
) : BaseAdapter<User>(context) {
    var maxItemCount: Int = 10

    override fun getItemCount(): Int {
        // With 25 users and the default cap this returns 10; with 3 users it returns 3; with none
        // it returns 0.
        return min(maxItemCount,getDataList().size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(inflateView(parent, R.layout.item_listener_user))
    }

    inner class ListenerViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
        /**
         * The sizes come from constructor values, so they are applied once per holder rather than
         * on every bind. The layout params from item_listener_user are resized in place.
         */
        init {
            itemView.findViewById<ImageView>(R.id.is_auther).layoutParams.run {
                width= DensityUtils.dp2px(itemView.context, badgeSize)
                height=DensityUtils.dp2px(itemView.context, badgeSize)
            }
            itemView.findViewById<RoundedImageView>(R.id.user_image).layoutParams.run {
                width= DensityUtils.dp2px(itemView.context, userImageSize)
                height=DensityUtils.dp2px(itemView.context, userImageSize)
            }
        }

        /**
         * A null user leaves the holder showing whatever it last displayed.
         */
        override fun bind(position: Int, user: User?) {
            user?.let {
                // Exactly one item gets zero margin and the rest get itemSpacing. With 3 items and
                // spacingOnLast false, position 0 gets 0 and positions 1 and 2 get -3. With
                // spacingOnLast true, positions 0 and 1 get -3 and position 2 gets 0.
                if (spacingOnLast) {
                    if (position == itemCount - 1) {
                        itemView.findViewById<LinearLayout>(R.id.root).setLeftMargin(0f)
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.root).setLeftMargin(itemSpacing)
                    }
                } else {
                    if (position == 0) {
                        itemView.findViewById<LinearLayout>(R.id.root).setLeftMargin(0f)
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.root).setLeftMargin(itemSpacing)
                    }
                }

                val userImage = itemView.findViewById<RoundedImageView>(R.id.user_image)
                ImageLoader.loadWithOptions(
                    itemView.context,
                    userImage,
                    user.avatar_image?.mini_size_url,
                    placeholderId = R.drawable.shape_cover_default
                )
                // The badge shows for podcast authors or official users. The GONE branch clears a
                // badge left by a previous user.
                if (user.is_podcast_author || user.is_official) {
                    itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.VISIBLE

                } else {
                    itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
                }
                // This is set again on each bind, so a tap opens the profile of the user bound
                // now.
                userImage.setOnClickListener {
                    ProfileActivity.launch(this.itemView.context,user.user_id)
                }

                // a text size of 0 hides the name
                if (nameTextSize == 0f) {
                    itemView.findViewById<TextView>(R.id.user_name).visibility = View.GONE
                } else {
                    // The textSize property is in scaled pixels, unlike the dp sizes above.
                    itemView.findViewById<TextView>(R.id.user_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.user_name).run {
                        text = user.nickname
                        textSize = nameTextSize
                    }
                }
            }
        }

        /**
         * Views whose layout params are not MarginLayoutParams are left unchanged.
         */
        fun View.setLeftMargin(margin: Float) {
            if (this.layoutParams is ViewGroup.MarginLayoutParams) {
                (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    DensityUtils.dp2px(this.context, margin)
            }
        }
    }
}
