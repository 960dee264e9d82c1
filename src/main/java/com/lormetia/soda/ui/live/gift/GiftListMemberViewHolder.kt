/*
 * Binds one row of a gift contribution ranking from a UserRanking: contributed value, rank number,
 * avatar, nickname, author badge, sex icon and a medal for the top three. Everything is set inside
 * the null checks on data and user, so if either is null, those views keep their earlier content.
 */
package com.lormetia.soda.ui.live.gift

import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.GiftListItemBinding
import com.lormetia.soda.ui.live.bean.UserRanking
import com.lormetia.soda.ui.live.setting.RoomDetailUserDialog
import com.lormetia.soda.utils.ImageLoader

class GiftListMemberViewHolder(itemView: View) : BindViewHolder<UserRanking, GiftListItemBinding>(itemView) {
    override fun bindData(position: Int, data: UserRanking?) {
        getBinding()?.apply {
            data?.apply {
                // A zero value shows the "暂无贡献" placeholder text and hides firstImage instead of
                // printing 0.
                if (this.valueBubble == 0L) {
                    secondText.text = "暂无贡献"
                    firstImage.visibility = View.GONE
                } else {
                    firstImage.visibility = View.VISIBLE
                    secondText.text = this.valueBubble.toString()
                }
                val user = data.user;
                if (user != null) {
                    thirdText.text = user.user.nickname
                    ImageLoader.load(itemView.context, avatar, user.user?.avatar_image?.middle_size_url, placeholder = R.mipmap.placeholder_album_nor)
                    // Rank text is one-based, so position 0 shows "1", and -1 shows "-".
                    firstText.text = if(position == -1) "-" else (position + 1).toString()
                    fourthImage.visibility = if (user.user.isAuthor()) View.VISIBLE else View.GONE

                    // Tracker.onClick records the click before the profile dialog opens.
                    avatar.setOnClickListener {
                        Tracker.onClick(it)
                        RoomDetailUserDialog(itemView.context).showUser(user)
                    }

                    // Sex 1 and 2 pick the man and woman icons, and any other value hides the
                    // icon.
                    when (user.user.sex) {
                        1 -> {
                            thirdImage.visibility = View.VISIBLE
                            thirdImage.background = ContextCompat.getDrawable(itemView.context, R.mipmap.ic_member_man)
                        }
                        2 -> {
                            thirdImage.visibility = View.VISIBLE
                            thirdImage.background = ContextCompat.getDrawable(itemView.context, R.mipmap.ic_member_woman)
                        }
                        else -> {
                            thirdImage.visibility = View.GONE
                        }
                    }

                    // Positions 0 to 2 get the ic_1 to ic_3 medals. From position 3 on, and for
                    // -1, the medal is hidden.
                    when(position) {
                        0 -> {
                            secondImage.visibility = View.VISIBLE
                            secondImage.background = ContextCompat.getDrawable(itemView.context, R.mipmap.ic_1)
                        }
                        1 -> {
                            secondImage.visibility = View.VISIBLE
                            secondImage.background = ContextCompat.getDrawable(itemView.context, R.mipmap.ic_2)
                        }
                        2 -> {
                            secondImage.visibility = View.VISIBLE
                            secondImage.background = ContextCompat.getDrawable(itemView.context, R.mipmap.ic_3)
                        }
                        else -> {
                            secondImage.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
