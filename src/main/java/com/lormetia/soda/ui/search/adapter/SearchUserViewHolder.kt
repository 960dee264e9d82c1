/*
 * Binds one user row in the search results. It sets the nickname highlighted against the live
 * keyword, the signature (hidden when empty), the avatar, the author or official badge and a
 * follow button. The button is hidden for the current user and styled by is_followed. Both view
 * models come from the activity scope, so every row talks to the same instances. Tapping the
 * button delegates to SearchUserViewModel.followUser. Tapping the row sets
 * searchViewModel.finished and opens the profile.
 */
package com.lormetia.soda.ui.search.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchUserViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class SearchUserViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
    val userViewModel: SearchUserViewModel

    val searchViewModel: SearchViewModel


    init {
        userViewModel = ViewModelProvider(itemView.context as AppCompatActivity)[SearchUserViewModel::class.java]
        searchViewModel =  ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)
    }

    override fun bindData(position: Int, bean: SearchBean?) {
        // A null bean, data or user skips binding entirely, leaving recycled views as they were.
        val user = bean?.data?.user ?: return

        itemView.findViewById<TextView>(R.id.user_name).text =
            searchViewModel.highlightWithLiveKeyword(itemView.context, user.nickname)
        if (user.sign.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.follow_user_desc).visibility = View.VISIBLE
        }
        // The text is assigned even when the view is hidden, so a null or empty sign simply clears
        // it.
        itemView.findViewById<TextView>(R.id.follow_user_desc).text = user.sign
        ImageLoader.loadWithOptions(
            itemView.context,
            itemView.findViewById<CircleImageView>(R.id.follow_head),
            user.avatar_image?.base_url,
            placeholderId = 2131231722)
        // Visibility is decided before styling, so a current user's row still gets a label and
        // colors, just not shown.
        if (User.isCurrentUser(user)) {
            itemView.findViewById<TextView>(R.id.follow_button).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.follow_button).visibility = View.VISIBLE
        }
        if (user.is_podcast_author || user.is_official) {
            itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.is_auther).visibility = View.GONE
        }
        // Label, background and text color are all swapped together so a recycled row never mixes
        // the followed and unfollowed styles.
        if (user.is_followed) {
            itemView.findViewById<TextView>(R.id.follow_button).text = "已关注"
            itemView.findViewById<TextView>(R.id.follow_button).setBackground(itemView.context.resources.getDrawable(2131230830))
            itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099750))
        } else {
            itemView.findViewById<TextView>(R.id.follow_button).text = "关注"
            itemView.findViewById<TextView>(R.id.follow_button).setBackground(itemView.context.resources.getDrawable(2131230831))
            itemView.findViewById<TextView>(R.id.follow_button).setTextColor(itemView.context.resources.getColor(2131099683))
        }
        // The lambda reads user.is_followed when clicked, not when bound. This holder does not
        // restyle the button itself, so its look changes only on a later bind.
        itemView.findViewById<TextView>(R.id.follow_button).setOnClickListener {
            userViewModel.followUser(user, user.is_followed)
        }
        itemView.setOnClickListener {
            // The flag is set before the profile launch so it is already true when the new screen
            // opens.
            searchViewModel.finished = true
            ProfileActivity.launch(itemView.context, user.user_id)
        }
    }
}
