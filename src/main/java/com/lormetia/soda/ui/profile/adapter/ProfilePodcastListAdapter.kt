/*
 * Shows a user's podcasts as cards whose size depends on how many there are. With exactly one
 * podcast, the card spans the window width less 32dp and shows a background cover with a mask over
 * it. With more than one, each card is a further 123dp narrower and those two layers are hidden.
 * The last card also gets a 16dp right margin, and the changed layout params are set back on the
 * view so the new size takes effect.
 */
package com.lormetia.soda.ui.profile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class ProfilePodcastListAdapter(context: Context) : BaseAdapter<Podcast>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Podcast> =
        ProfileViewHolder(inflateView(parent, R.layout.item_profile_podcast))

    inner class ProfileViewHolder(itemView: View) : BaseViewHolder<Podcast>(itemView) {
        override fun bind(position: Int, item: Podcast?) {
            // The parent must supply MarginLayoutParams; this same object is edited below and then
            // reassigned to the view.
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            if (item != null) {
                // The size choice depends on the current item count, so adding or removing
                // podcasts needs every card rebound for the earlier ones to resize.
                if (items.size == 1) {
                    ImageLoader.load(
                        context,
                        itemView.findViewById<RoundedImageView>(R.id.profile_podcast_image_bg),
                        url = item.cover_image?.middle_size_url
                    )
                    itemView.findViewById<RoundedImageView>(R.id.profile_podcast_image_bg)
                        .visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.profile_podcast_image_mask).visibility =
                        View.VISIBLE
                    layoutParams.width = (ScreenUtils.getWindowWidth(context) -
                            DensityUtils.dp2px(context, 32f))
                } else {
                    itemView.findViewById<RoundedImageView>(R.id.profile_podcast_image_bg)
                        .visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.profile_podcast_image_mask).visibility =
                        View.GONE
                    layoutParams.width = (ScreenUtils.getWindowWidth(context) -
                            DensityUtils.dp2px(context, 32f) - DensityUtils.dp2px(context, 123f))
                }

                // Both branches write the margin because a reused view may still carry the
                // last-item margin from an earlier position.
                if (position == items.size - 1) {
                    layoutParams.rightMargin = (DensityUtils.dp2px(context, 16f))
                } else {
                    layoutParams.rightMargin = (0)
                }
                itemView.layoutParams = layoutParams

                itemView.findViewById<TextView>(R.id.profile_podcast_item_title).text =
                    item.title
                // The episode count falls back to 0 when stat or its episode_count is null.
                itemView.findViewById<TextView>(R.id.profile_podcast_update).text =
                    context.getString(R.string.podcast_update, item.stat?.episode_count ?: 0)

                itemView.findViewById<CoverImageView>(R.id.profile_podcast_item_image)
                    .bindPodcast(item, radius = 4)

                itemView.setOnClickListener { view ->
                    Tracker.onClick(view)
                    PodcastDetailActivity.open(itemView.context, item)
                }
            }
        }

    }
}
