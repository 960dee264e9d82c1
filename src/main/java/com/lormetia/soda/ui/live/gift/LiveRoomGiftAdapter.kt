/*
 * Shows the gift goods as selectable items and reports which gift the user picked. Each bound item
 * shows the gift's image, name and price. It also shows a selection marker, but only when its
 * position equals selectedPosition. Tapping a different item emits that Goods on giveGiftRelay,
 * stores its position and rebinds every item so the old marker disappears.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.GiftItemBinding
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.utils.ImageLoader

class LiveRoomGiftAdapter(context: Context):BaseAdapter<Goods>(context) {

    /**
     * A BehaviorRelay keeps the last gift tapped, so getValue() and later subscribers see the
     * current choice. It holds no value until the first tap, which keeps combineLatest in the
     * dialog from emitting until then.
     */
    var giveGiftRelay = BehaviorRelay.create<Goods>()
        private set

    /**
     * -1 matches no adapter position, so no item shows the marker until one is tapped.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Goods> {
        return GiftSelectMemberViewHolder(inflateView(parent, R.layout.gift_item))
    }

    inner class GiftSelectMemberViewHolder(itemView: View):
        BindViewHolder<Goods, GiftItemBinding>(itemView) {

        override fun bindData(position: Int, data: Goods?) {
            getBinding()?.let { binding ->
                data?.let { goods ->
                    binding.apply {
                        ImageLoader.loadWithOptions(itemView.context, firstImage, goods.image?.middle_size_url,
                            placeholderId = R.mipmap.avatar_placeholder)
                        firstText.text = goods.name
                        // A price of zero shows a fixed label in place of the number, while a
                        // price of 30 shows "30".
                        secondText.text = if (goods.payBubble == 0L) "免费" else goods.payBubble.toString()
                        if (selectedPosition == position) {
                            secondImage.visibility = View.VISIBLE
                        }
                        else {
                            secondImage.visibility = View.GONE
                        }
                    }
                    // The listener is set again on every bind so that it captures this item's
                    // current position.
                    itemView.setOnClickListener {
                        // Tapping the item that is already selected does not emit the same gift
                        // again.
                        if (selectedPosition != position) {
                            giveGiftRelay.accept(goods)
                        }
                        selectedPosition = position
                        // A full refresh is needed because the previously selected item, wherever
                        // it is, must hide its marker.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
