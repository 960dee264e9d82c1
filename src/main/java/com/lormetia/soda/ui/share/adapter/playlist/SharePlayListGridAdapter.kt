/*
 * Shows up to six episode covers as a grid of images for a playlist share card. GridViewHolder
 * reads three mutable flags: isCornerEnabled, cornerRadius and isRoundCorners. Set them before the
 * adapter binds, because a bound cell keeps the options it was loaded with. Each cell is one
 * ImageLoader call that takes its URL from the episode's cover image.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.CornerRadii
import com.lormetia.soda.utils.ImageLoader

class SharePlayListGridAdapter(context: Context) : BaseAdapter<Episode>(context) {
    /**
     * When true, the cell is loaded with radius 20. When false, it is loaded with radius 0.
     */
    var isRoundCorners:Boolean = false
    /**
     * Gates the per-position CornerRadii below. When false, every cell gets null.
     */
    var isCornerEnabled:Boolean = false
    var cornerRadius :Float = 0f
    var max = 6

    override fun getItemCount(): Int {
        // Caps the count at 6 whatever the data size. With 9 episodes the grid shows 6, and with 4
        // it shows 4.
        return if (super.getItemCount()<=6) super.getItemCount() else 6
    }
    inner class GridViewHolder(itemView : View) : BaseViewHolder<Episode>(itemView) {
        override fun bind(position: Int, bean: Episode?) {
            // Positions 0, 2, 3 and 5 each put cornerRadius in a different single slot of
            // CornerRadii. For example, cornerRadius 12f at position 2 gives CornerRadii(0, 12, 0,
            // 0). Every other position gets null.
            val cornerRadii: CornerRadii? = if (isCornerEnabled) {
                if (position == 0) {
                    CornerRadii(
                        cornerRadius, 0f, 0f,
                        0f
                    )
                } else if (position == 5) {
                    CornerRadii(
                        0f, 0f, cornerRadius, 0f
                    )
                } else if (position == 2) {
                    CornerRadii(
                        0f, cornerRadius, 0f, 0f
                    )
                } else if (position == 3) {
                    CornerRadii(
                        0f, 0f, 0f, cornerRadius
                    )
                } else {
                    null
                }
            } else {
                null
            }
            val padding: Float = if (isRoundCorners) 20f else 0f
            if (bean != null) {
                // The episode's own middle-size cover is the image to show. The podcast summary's
                // cover is passed separately as listenerUrl, and both may be null.
                ImageLoader.loadWithOptions(
                    itemView.context, itemView.findViewById(R.id.grid_image),
                    bean.cover_image?.middle_size_url,
                    cornerRadii = cornerRadii,
                    radius = padding.toInt(),
                    centerCrop = true,
                    placeholderId = R.mipmap.qs_cover,
                    listenerUrl = bean.podcast_summary?.cover_image?.middle_size_url
                )
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return GridViewHolder(inflate(parent, R.layout.item_share_playlist_grid))
    }
}
