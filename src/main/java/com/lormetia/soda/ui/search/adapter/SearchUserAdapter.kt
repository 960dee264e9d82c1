/*
 * Binds user search results into list rows. Each row shows the nickname with the search keyword
 * highlighted by SearchViewModel, an optional signature, an avatar, an author badge, and a follow
 * button whose label and colours follow user.is_followed. Both view models come from the hosting
 * activity's ViewModelProvider, so every row shares the same instances with the rest of that
 * activity. A tap on the follow button goes to SearchUserViewModel.toggleFollow, while a tap on
 * the row marks the search result as clicked and then opens the user's profile.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchUserViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class SearchUserAdapter(context: Context) : BaseAdapter<SearchBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SearchBean> {
        return FollowViewHolder(inflate(parent, 2131558699))
    }

    /**
     * The item view's context must be an AppCompatActivity, since both field initialisers cast it
     * and throw when the holder is created otherwise.
     */
    inner class FollowViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
        val searchUserViewModel: SearchUserViewModel =
            ViewModelProvider(itemView.context as AppCompatActivity).get(
                SearchUserViewModel::class.java
            )
        val searchViewModel: SearchViewModel =
            ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)

        override fun bindData(index: Int, searchBean: SearchBean?) {
            // A row whose bean, data or user is null is left as it was.
            val user = searchBean?.data?.user ?: return

            itemView.findViewById<TextView>(R.id.user_name).text =
                searchViewModel.highlightKeyword(itemView.context, user.nickname)
            // Each visibility and style below is set in both branches, because holders are reused
            // across rows and would otherwise keep the previous user's state.
            if (user.sign.isNullOrEmpty()) itemView.findViewById<TextView>(R.id.follow_user_desc).visibility =
                View.GONE
            else itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.follow_user_desc).text = user.sign
            // Avatar with a default placeholder image
            ImageLoader.loadImage(
                itemView.context,
                itemView.findViewById<CircleImageView>(R.id.follow_head),
                user.avatar_image?.base_url,
                placeholder = 2131231423,
            )
            // No follow button on the current user's own entry
            if (User.isCurrentUser(user)) itemView.findViewById<TextView>(R.id.follow_button).visibility =
                View.GONE
            else itemView.findViewById<TextView>(R.id.follow_button).visibility = View.VISIBLE
            // The badge shows when either flag is set.
            if (user.is_podcast_author || user.is_official) itemView.findViewById<ImageView>(R.id.is_auther).visibility =
                View.VISIBLE
            else itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
            if (user.is_followed) {
                itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
                itemView.findViewById<TextView>(R.id.follow_button).background =
                    itemView.context.resources.getDrawable(2131230823)
                itemView.findViewById<TextView>(R.id.follow_button)
                    .setTextColor(itemView.context.resources.getColor(2131099735))
            } else {
                itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
                itemView.findViewById<TextView>(R.id.follow_button).background =
                    itemView.context.resources.getDrawable(2131230824)
                itemView.findViewById<TextView>(R.id.follow_button)
                    .setTextColor(itemView.context.resources.getColor(2131099684))
            }
            itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener {
                // The lambda reads is_followed from the user object when tapped, not the value it
                // had at bind time.
                searchUserViewModel.toggleFollow(user, user.is_followed)
            }
            itemView.setOnClickListener {
                // The clicked flag is set before the profile opens for user_id.
                searchViewModel.setResultClicked(true)
                ProfileActivity.start(itemView.context, user.user_id)
            }
        }
    }
}
