/*
 * Feeds a login background list that reports Int.MAX_VALUE items and maps each position onto
 * localData, so the images repeat without end.
 */
package com.lormetia.soda.ui.login

import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.utils.ImageLoader
import kotlinx.android.synthetic.main.item_login_bg.view.*

class LoginBgAdapter protected constructor() : BaseAdapter<String>(null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return LoginViewHolder(parent.inflateLayout(R.layout.item_login_bg))
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    inner class LoginViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

        override fun bind(itemType: Int, data: String) {
            // Looks up the drawable by name at runtime. With three names, position 7 maps to index
            // 7 % 3 = 1. An unknown name makes getIdentifier return 0.
            val icon_id =
                itemView.context.resources.getIdentifier(
                    localData[itemType % localData.size],
                    "drawable", itemView.context.packageName
                )

            ImageLoader.load(itemView.context, itemView.login_item, resId = icon_id)
        }

    }
}
