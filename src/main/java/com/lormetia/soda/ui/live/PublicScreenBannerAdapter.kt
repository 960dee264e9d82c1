/*
 * Banner adapter that shows public screen images from URL strings, each loaded into its own
 * inflated image item. With more than one image it reports Int.MAX_VALUE items and maps each
 * position back by modulo, so the banner can keep scrolling.
 */
package com.lormetia.soda.ui.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.banner.adapter.BannerAdapter
import com.lormetia.soda.databinding.PublicScreenImageItemBinding
import com.lormetia.soda.utils.ImageLoader

class PublicScreenBannerAdapter(private val context: Context) :
    BannerAdapter<String, PublicScreenBannerAdapter.BannerViewHolder>(ArrayList<String>()) {

    /**
     * Example: with 3 images, position 7 gives 7 % 3 = 1.
     */
    override fun getRealPosition(position: Int): Int = position % realCount
    // More than one item scrolls endlessly
    override fun getItemCount(): Int = if (realCount <= 1) realCount else Int.MAX_VALUE
    /**
     * The view type is the real index, so each image index gets its own view type.
     */
    override fun getItemViewType(position: Int): Int = getRealPosition(position)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // Inflated without a parent, so the layout params below make it fill the banner.
        val view: View = View.inflate(parent.context, R.layout.public_screen_image_item, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        holder?.bind(position, data)
    }

    inner class BannerViewHolder(itemView: View) :
        BindViewHolder<String?, PublicScreenImageItemBinding?>(itemView) {
        public override fun bind(position: Int, t: String?) {
            ImageLoader.loadWithOptions(
                itemView.context,
                binding?.imageView,
                t,
            )
        }
    }
}
