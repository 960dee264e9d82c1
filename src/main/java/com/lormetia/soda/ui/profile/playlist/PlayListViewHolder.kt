/*
 * Fills one playlist row from a DiscoverBean: up to three episode covers, the first author's
 * avatar, name and badge, the title, a play count and an audit label. A null bean leaves the row
 * untouched. Both click targets capture data from the bean being bound. ProfilePlayListAdapter and
 * ProfilePlayListFragmentAdapter both create it for their playlist rows.
 */
package com.lormetia.soda.ui.profile.playlist

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class PlayListViewHolder(itemView: View, mDatas: ArrayList<DiscoverBean>) :
    BaseViewHolder<DiscoverBean>(
        itemView
    ) {
    private var datas: ArrayList<DiscoverBean> = mDatas
    override fun bind(position: Int, bean: DiscoverBean?) {
        bean?.let { discoverBean ->
            if (discoverBean.top_episode_list.isNullOrEmpty()) {
                // With no episodes the three slots are cleared, so a recycled row does not keep
                // covers from an earlier bean.
                itemView.findViewById<ImageView>(R.id.image1)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.image2)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.image3)?.setImageDrawable(null)
            } else {
                // Three cover slots, repeating episodes when the list is shorter
                discoverBean.top_episode_list!!.apply {
                    // Index i % size picks the episode. With two episodes the slots show 0, 1, 0,
                    // and with one episode all three show the same cover. size is at least 1 here
                    // because the empty case is handled above.
                    ImageLoader.loadWithOptions(
                        itemView.context, itemView.findViewById<RoundedImageView>(R.id.image1),
                        get(0 % size).cover_image?.middle_size_url
                    )
                    ImageLoader.loadWithOptions(
                        itemView.context, itemView.findViewById<RoundedImageView>(R.id.image2),
                        get(1 % size).cover_image?.middle_size_url
                    )
                    ImageLoader.loadWithOptions(itemView.context,
                        itemView.findViewById<RoundedImageView>(R.id.image3),
                        get(2 % size).cover_image?.middle_size_url
                    )
                }
            }
            if (!discoverBean.authors.isNullOrEmpty()) {
                // Only the first author is used. If authors is null or empty, or its first entry
                // is null, no author view is updated in this bind.
                discoverBean.authors!!.apply {
                    this[0]?.let { user ->
                        ImageLoader.loadWithOptions(
                            itemView.context, itemView.findViewById<RoundedImageView>(R.id.user_image),
                            user.avatar_image?.middle_size_url, placeholderId = 2131231722
                        )
                        // The badge is set both ways, so a recycled row never keeps a badge from
                        // another author.
                        if (user.is_official || user.is_podcast_author) {
                            itemView.findViewById<ImageView>(R.id.ic_auther)?.visibility =
                                View.VISIBLE
                        } else {
                            itemView.findViewById<ImageView>(R.id.ic_auther)?.visibility =
                                View.GONE
                        }
                        itemView.findViewById<FrameLayout>(R.id.user_layout).setOnClickListener {
                            ProfileActivity.launch(itemView.context, user.user_id)
                        }
                        itemView.findViewById<TextView>(R.id.author_name).text = user.nickname
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.play_list_name).text = discoverBean.title
            // A missing stat counts as zero plays, and a count of 0 hides the view further down.
            val count = discoverBean.stat?.play_count ?: 0
            itemView.findViewById<TextView>(R.id.play_list_count).text =
                "${NumberFormatter.formatCount(count)}人收听"
            // The layout may lack the state label, so it is checked before being shown for
            // is_audit beans.
            if (itemView.findViewById<TextView>(R.id.play_list_state) != null) {
                if (discoverBean.is_audit) {
                    itemView.findViewById<TextView>(R.id.play_list_state).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.play_list_state).visibility = View.GONE

                }
            }
            if (count == 0) {
                itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.VISIBLE
            }
            // Tapping the author area opens the profile, while any other tap on the row opens this
            // playlist's detail screen.
            itemView.setOnClickListener {
                PlayListDetailActivity.start(itemView.context, discoverBean)
            }
        }
    }

}
