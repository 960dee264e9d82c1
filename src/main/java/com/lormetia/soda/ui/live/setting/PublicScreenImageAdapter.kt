/*
 * Binds each string in a list to an image view, treating the string either as a remote address or
 * as a local file path.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.PublicScreenImageItemBinding
import com.lormetia.soda.utils.ImageLoader

class PublicScreenImageAdapter(context: Context) :
    BaseAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(inflateView(parent, R.layout.public_screen_image_item))
    }

    inner class ImageViewHolder(itemView: View) :
        BindViewHolder<String?, PublicScreenImageItemBinding>(itemView) {
        override fun bindData(position: Int, bean: String?) {
            val binding = getBinding()
            binding?.let {
                bean?.let {
                    val context = itemView.context
                    // Any string with the http prefix, including https, is loaded as a URL, and
                    // everything else goes through the localPath parameter. A null item or a
                    // missing binding leaves the view untouched.
                    if (bean.startsWith("http")) {
                        ImageLoader.load(context, binding.imageView, bean)
                    } else {
                        ImageLoader.load(context, binding.imageView, localPath = bean)
                    }
                }
            }
        }
    }
}
