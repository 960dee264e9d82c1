/*
 * Adapter that renders warning records in the warning list dialog. onCreateViewHolder inflates one
 * item layout per row, and the inner holder fills it from a LiveWarn: the operating admin's
 * avatar, name and role label, the remark, and the creation time. Tapping the avatar opens
 * RoomDetailUserDialog for that admin, and the room view model is taken from the hosting activity.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomWarnListItemBinding
import com.lormetia.soda.ui.live.UserRole
import com.lormetia.soda.ui.live.bean.LiveWarn
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.DateUtils

class RoomWarnListAdapter(context: Context) : BaseAdapter<LiveWarn>(context) {
    private val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveWarn> {
        return RoomWarnViewHolder(inflateView(parent, R.layout.room_warn_list_item))
    }

    inner class RoomWarnViewHolder(itemView: View) :
        BindViewHolder<LiveWarn, RoomWarnListItemBinding>(itemView) {

        override fun bind(position: Int, item: LiveWarn?) {
            binding?.let {
                // The avatar, its click and the operator name are set only when the record has an
                // admin. Otherwise these views keep whatever a recycled row last showed.
                item?.admin?.let { admin ->
                    it.userHeader.bind(user = admin.user, true) {
                        RoomDetailUserDialog(itemView.context).showUser(admin)
                    }
                    it.userHeader.applyLayout(
                        38f,
                        borderColor = ContextCompat.getColor(itemView.context, R.color.color_80ffffff)
                    )
                    it.adminName.text = "操作人：${admin.user?.nickname}"
                }
                // Only the super administrator role gets its own label. Every other role,
                // including a missing admin, shows the room owner label.
                it.roleText.text =
                    if (item?.admin?.roomUser?.role == UserRole.USER_LIVE_ROLE_SUPER_ADMINISTER)
                        "超管" else "房主"
                it.remarkText.text = item?.remark
                // An empty or null remark hides its line, so no blank gap is left in the row.
                if (item?.remark.isNullOrEmpty()) {
                    it.remarkText.visibility = View.GONE
                } else {
                    it.remarkText.visibility = View.VISIBLE
                }
                // A missing timestamp falls back to 0 and is formatted like any other value.
                it.timeText.text =
                    DateUtils.formatTimestamp(item?.createdAtTimestamp ?: 0,"yyyy-MM-dd HH:mm")
            }
        }
    }
}
