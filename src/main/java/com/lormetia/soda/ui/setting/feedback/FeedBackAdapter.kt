/*
 * Shows feedback images in a grid of at most maxCount cells, in which an empty string marks the
 * add tile. getItemCount caps the visible entries, so a trailing empty entry after four images
 * stays hidden. Image tiles open a preview of all images and can be deleted. Each deletion then
 * notifies onDeleted. The add tile opens the picker with the current images preselected, and the
 * activity replaces the list with the result.
 */
package com.lormetia.soda.ui.setting.feedback

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class FeedBackAdapter(context: Context) : BaseAdapter<String>(context) {
    val maxCount = 4
    var onDeleted: (() -> Unit)? = null
    override fun getItemCount(): Int {
        return Math.min(getDataList().size, this.maxCount)
    }

    override fun getItemViewType(position: Int): Int {
       // Type 0 is the add tile for a null or empty entry, and type 1 is an image.
       return if (getDataList()[position].isNullOrEmpty()) 0 else 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return if (viewType == 0) FeedBackAddViewHolder(
            inflateView(parent, R.layout.item_feedback_add)
        )
        else FeedBackViewHolder(
            inflateView(parent, R.layout.item_feedback)
        )
    }

    inner class FeedBackViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(position: Int, data: String?) {
            itemView.setOnClickListener {
                // Only the pictures are previewed, as the add tile hands the picker, not the add
                // tile's empty entry.
                MediaPickerHelper.previewImages(
                    this@FeedBackAdapter.getContext() as Activity?,
                    position,
                    ArrayList(this@FeedBackAdapter.getDataList().filter { it.isNotEmpty() })
                )
            }
            ImageLoader.load(this@FeedBackAdapter.getContext(), itemView.findViewById<RoundedImageView>(R.id.imageView), localPath = data)
            itemView.findViewById<ImageView>(R.id.feedback_item_delete).setOnClickListener {
                // For example, deleting the last visible slot in [a, b, c, d, ""] blanks it to [a,
                // b, c, "", ""], so that slot becomes an add tile. Elsewhere removeAt shifts the
                // later entries up and the trailing empty entry becomes visible.
                if (position == maxCount - 1) {
                    getDataList()[position] = ""
                } else this@FeedBackAdapter.getDataList().removeAt(position)
                notifyDataSetChanged()
                onDeleted?.invoke()
            }

        }
    }

    inner class FeedBackAddViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(position: Int, data: String?) {
            itemView.setOnClickListener {
                // Empty entries are dropped so that only real images are passed as the
                // preselection, with at most four chosen.
                val upload = ArrayList(getDataList().filterNotNull().filter { it.isNotEmpty() })
                MediaPickerHelper.selectMedia(
                    this@FeedBackAdapter.getContext() as Activity?,
                    upload,
                    maxChooseMedia = 4
                )
            }
        }

    }
}
