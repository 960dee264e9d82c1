/*
 * Shows at most maxCount users as a row of small avatars with a negative left margin between them.
 * getItemCount caps the count, and bind uses the same cap to find the last visible item, which
 * gets no negative margin. Each holder loads the avatar, shows a badge for podcast authors or
 * official accounts, and opens the user's profile on tap. setLeftMargin is the shared helper that
 * applies the margins.
 */
package com.lormetia.soda.ui.notice.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView
import kotlin.math.min

class NoticeListenerAdapter(context: Context):BaseAdapter<User>(context) {
    /**
     * Caps the number of users shown; with 15 users and maxCount 10, only the first 10 are shown.
     */
    var maxCount=10

    override fun getItemCount(): Int {
        return min(maxCount,items.size)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(parent.inflateView(2131624315))
    }


      inner class ListenerViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
          override fun bind(position: Int, user: User?) {
              user?.let {
                  // The last visible index is min(items.size, maxCount) - 1; with 3 users, index 2
                  // gets margin 0 while indices 0 and 1 get -7dp.
                  if (position== min(items.size,maxCount)-1){
                      // Both branches set the margin, so a recycled view never keeps the margin
                      // from its earlier position.
                      setLeftMargin(itemView.findViewById<LinearLayout>(R.id.root), 0)
                  }else{
                      setLeftMargin(itemView.findViewById<LinearLayout>(R.id.root),
                          DensityUtils.dpToPx(itemView.context,-7f))
                  }
            ImageLoader.load(itemView.context,itemView.findViewById<RoundedImageView>(R.id.user_image),it.avatar_image?.mini_size_url,placeholder = 2131231722)
              // Both branches set the badge, so a recycled view never keeps a stale badge.
              if (it.is_podcast_author||it.is_official) {
                  itemView.findViewById<ImageView>(R.id.is_auther)!!.visibility=View.VISIBLE
              }else{
                  itemView.findViewById<ImageView>(R.id.is_auther)!!.visibility=View.GONE
              }
              // A tap on the avatar opens the profile for this user's user_id.
              itemView.findViewById<RoundedImageView>(R.id.user_image)!!.setOnClickListener {x->
                  com.bytedance.applog.tracker.Tracker.onClick(x)

                  ProfileActivity.launch(
                      itemView.context,
                      it.user_id
                  )
              }
              }
          }
      }

    /**
     * Does nothing when the view's layout params are not MarginLayoutParams; otherwise it writes
     * the params back and requests a layout so the new margin takes effect.
     */
    fun setLeftMargin(v: View, leftMargin: Int) {
        if (v.layoutParams is MarginLayoutParams) {
            val p = v.layoutParams as MarginLayoutParams
            p.leftMargin = leftMargin
            v.layoutParams = p
            v.requestLayout()
        }
    }
}
