/*
 * Shows episode cover images in a grid, capped at maxItemCount entries. Each holder loads the
 * episode's middle-size cover into grid_image. It uses a corner radius of 20 when isRounded is
 * set, falls back to the default watermark drawable on error, and passes the podcast's cover URL
 * as listenerUrl.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.ImageLoader

class PlayListGridAdapter(context: Context) : BaseAdapter<Episode>(context) {
    var isRounded: Boolean = false
    /**
     * An upper bound on the number of items shown. With the default of 6, a list of 10 episodes
     * shows 6. Changing it affects only later item-count queries.
     */
    var maxItemCount = 6

    override fun getItemCount(): Int {
        return super.getItemCount().run {
            if (this <= maxItemCount) {
                super.getItemCount()
            } else {
                maxItemCount
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return GridViewHolder(inflateView(parent, R.layout.item_podcast_grid))
    }


    inner class GridViewHolder(itemView: View) : BaseViewHolder<Episode>(itemView) {
        override fun bindData(position: Int, item: Episode?) {
            item?.let {
                // The radius is set as a float and then passed to the loader as an Int, so rounded
                // items get 20 and others 0.
                val radius = if (isRounded) 20f else 0f
                ImageLoader.loadWithOptions(
                    itemView.context,
                    itemView.findViewById<ImageView>(R.id.grid_image),
                    it.cover_image?.middle_size_url,
                    radius = radius.toInt(),
                    errorId = R.drawable.bg_small_watermark_default,
                    listenerUrl = it.podcast_summary?.cover_image?.middle_size_url
                )
            }
        }
    }
}
