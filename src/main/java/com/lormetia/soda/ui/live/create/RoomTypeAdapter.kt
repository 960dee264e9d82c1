/*
 * Shows room types as selectable chips and highlights the row at selectedPosition. A click stores
 * that row's position, pushes its RoomTyp into typeRelay and rebinds all rows, so only the new row
 * stays orange. Unlike RoomSecondTypeAdapter, it has no position callback, so the relay is the
 * only way out for a selection.
 */
package com.lormetia.soda.ui.live.create

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.CreateRoomTypeItemBinding
import com.lormetia.soda.ui.live.bean.RoomTyp

class RoomTypeAdapter(context: Context) : BaseAdapter<RoomTyp>(context) {

    /**
     * Empty until the first click, then replays the latest clicked type to each new subscriber.
     */
    var typeRelay: BehaviorRelay<RoomTyp> = BehaviorRelay.create()

    /**
     * -1 means nothing is selected, and no row is highlighted.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomTyp> {
        return RoomTypeViewHolder(inflateView(parent,R.layout.create_room_type_item))
    }

    inner class RoomTypeViewHolder(itemView: View) :
        BindViewHolder<RoomTyp, CreateRoomTypeItemBinding>(itemView) {

        override fun bindData(position: Int, item: RoomTyp?) {
            val adapter = this@RoomTypeAdapter
            getBinding()?.let { layout ->
                item?.let { typ ->
                    layout.typeText.text = typ.name
                    if (adapter.selectedPosition == position){
                        layout.typeText.background = ContextCompat.getDrawable(itemView.context,R.drawable.big_orange_conner_bg)
                        layout.typeText.setTextColor(ContextCompat.getColor(itemView.context,R.color.btn_text_color))
                    }else{
                        layout.typeText.background = ContextCompat.getDrawable(itemView.context,R.drawable.white_conner_bg)
                        layout.typeText.setTextColor(ContextCompat.getColor(itemView.context,R.color.black))
                    }
                    layout.root.setOnClickListener {
                        // Setting this before the rebind makes bindData draw the new row orange
                        // and the old one white.
                        adapter.selectedPosition = position
                        adapter.typeRelay.accept(typ)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }
}
