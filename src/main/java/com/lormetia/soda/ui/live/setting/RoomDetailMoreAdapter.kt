/*
 * Binds the room's "more" settings list: each row shows a bean's name and drawable and passes taps
 * to a single listener set by the owner.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomDetailMoreItemBinding

class RoomDetailMoreAdapter(context: Context) :
    BaseAdapter<RoomMoreSettingBean>(context) {
    /**
     * The listener is read when a tap happens, so assigning it after rows are bound still takes
     * effect.
     */
    var itemClickListener: ((RoomMoreSettingBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomMoreSettingBean> {
        return RoomDetailMoreViewHolder(inflateView(parent, R.layout.room_detail_more_item))
    }

    inner class RoomDetailMoreViewHolder(view: View) :
        BindViewHolder<RoomMoreSettingBean, RoomDetailMoreItemBinding>(view) {
        override fun bind(position: Int, bean: RoomMoreSettingBean?) {
            binding?.run {
                bean?.let {
                    titleText.text = it.name
                    // image is a drawable resource id and is applied as the view's background.
                    imageView.background = ContextCompat.getDrawable(this@RoomDetailMoreAdapter.context, it.image)
                    // The click handler is reattached on each bind so a recycled row reports its
                    // current bean. A null bean skips the update and leaves the row as it was last
                    // bound.
                    itemView.setOnClickListener {
                        itemClickListener?.invoke(bean)
                    }
                }

            }
        }
    }
}
