/*
 * Supplies UserRanking rows to a list, inflating every row from the gift_list_member_item layout.
 * It ignores viewType, so all rows are created the same way.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.live.bean.UserRanking

class LiveRoomGiftListUserAdapter(context: Context): BaseAdapter<UserRanking>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<UserRanking> {
        return GiftListMemberViewHolder(inflateView(parent, R.layout.gift_list_member_item))
    }

}
