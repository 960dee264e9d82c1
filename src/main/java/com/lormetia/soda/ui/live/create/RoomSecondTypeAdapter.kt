/*
 * Shows room subjects as selectable chips, at most one of them highlighted. A click stores the
 * row's position, reports it through onPositionSelected, pushes the subject into subjectRelay and
 * rebinds every row. The selected row gets the orange background and button text colour, and every
 * other row gets the white background and black text.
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
import com.lormetia.soda.databinding.CreateRoomSecondTypeItemBinding
import com.lormetia.soda.ui.live.bean.RoomSubject

class RoomSecondTypeAdapter(context: Context) : BaseAdapter<RoomSubject>(context) {

    /**
     * Holds no value until the first click. After that it replays the latest clicked subject to
     * each new subscriber.
     */
    var subjectRelay: BehaviorRelay<RoomSubject> = BehaviorRelay.create()

    /**
     * -1 matches no row, so every chip starts white.
     */
    var selectedPosition = -1
    var onPositionSelected: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomSubject> {
        return RoomTypeViewHolder(inflateView(parent,R.layout.create_room_second_type_item))
    }

    inner class RoomTypeViewHolder(itemView: View) :
        BindViewHolder<RoomSubject, CreateRoomSecondTypeItemBinding>(itemView) {

        override fun bindData(position: Int, item: RoomSubject?) {
            val adapter = this@RoomSecondTypeAdapter
            getBinding()?.let { layout ->
                item?.let { subject ->
                    layout.typeText.text = subject.name
                    // With selectedPosition 2 and five rows, only row 2 is orange and rows 0, 1, 3
                    // and 4 are white.
                    if (adapter.selectedPosition == position){
                        layout.typeText.background = ContextCompat.getDrawable(itemView.context,R.drawable.big_orange_conner_bg)
                        layout.typeText.setTextColor(ContextCompat.getColor(itemView.context,R.color.btn_text_color))
                    }else{
                        layout.typeText.background = ContextCompat.getDrawable(itemView.context,R.drawable.white_conner_bg)
                        layout.typeText.setTextColor(ContextCompat.getColor(itemView.context,R.color.black))
                    }
                    // Captures the position given at bind time; the full rebind after each click
                    // refreshes every captured value.
                    layout.root.setOnClickListener {
                        adapter.selectedPosition = position
                        adapter.onPositionSelected?.invoke(adapter.selectedPosition)
                        adapter.subjectRelay.accept(subject)
                        // A full rebind is needed because the previously selected row must go back
                        // to white.
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }
}
