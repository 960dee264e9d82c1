/*
 * Binds AccountBean rows, showing an image, a blurred card background, a tinted type badge, the
 * balance and a name for each account. For personal accounts the data comes from the admin user,
 * and for other types it comes from the podcast. Tapping a row opens AccountActivity for that
 * account.
 */
package com.lormetia.soda.ui.profile.account

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.ImageLoader
import kotlinx.android.synthetic.main.item_account.view.*

class AccountListAdapter(context: Context): BaseAdapter<AccountBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AccountBean> {
        return AccountViewHolder(inflate(parent, R.layout.item_account))
    }

    class AccountViewHolder(itemView: View) : BaseViewHolder<AccountBean>(itemView) {
        /**
         * A null bean leaves the row unbound, so it also gets no click listener.
         */
        override fun bind(position: Int, bean: AccountBean?) {
            if (bean == null) return
            // Any type other than PERSONAL takes the podcast branch for the images. The label
            // below, however, checks for PODCAST explicitly.
            if (bean.accountType == AccountType.ACCOUNT_TYPE_PERSONAL) {
                // If admin is null, this row sets no images and no badge tint.
                bean.admin?.let {
                    ImageLoader.loadImage(itemView.context, itemView.account_image, it.avatar_image?.middle_size_url ?: "", placeholder = R.drawable.default_bg)
                    // The same avatar URL is also drawn as the card background with an 11f corner
                    // radius and a blur radius of 2.
                    ImageLoader.loadImage(itemView.context, itemView.account_card_bg, it.avatar_image?.middle_size_url ?: "", cornerRadius = 11f, blurRadius = 2, placeholder = R.drawable.bg_account)
                    // The badge drawable is tinted with the avatar's main_color, which is parsed
                    // from a hex string.
                    itemView.account_list_type.background = ColorUtils.getTintedDrawable(
                        itemView.context,
                        R.drawable.icon_account_type,
                        ColorUtils.parseHexColor(it.avatar_image?.main_color)
                    )
                }
            } else {
                bean.podcast?.let {
                    // If the podcast or its cover image is null, the images and the badge tint are
                    // skipped.
                    it.cover_image?.let { image ->
                        ImageLoader.loadImage(itemView.context, itemView.account_image, image.middle_size_url ?: "", placeholder = R.drawable.default_bg)
                        ImageLoader.loadImage(itemView.context, itemView.account_card_bg, image.middle_size_url ?: "", cornerRadius = 11f, blurRadius = 2, placeholder = R.drawable.bg_account)
                        itemView.account_list_type.background = ColorUtils.getTintedDrawable(
                            itemView.context,
                            R.drawable.icon_account_type,
                            ColorUtils.parseHexColor(image.main_color)
                        )
                    }

                }
            }
            // The balance is shown as its raw toString() form, with no formatting.
            itemView.account_list_amount.text = bean.balance.toString()
            // This expression sets the name as a side effect and yields the podcast-account label.
            // Every non-PODCAST type falls to the personal-account label and the admin nickname.
            itemView.account_list_type.text = if (bean.accountType  == AccountType.ACCOUNT_TYPE_PODCAST) {
                bean.podcast?.let {
                    itemView.account_name.text = it.title
                }
                "节目账户"
            } else {
                bean.admin?.let {
                    itemView.account_name.text = it.nickname
                }
                "个人账户"
            }
            itemView.setOnClickListener {
                // The same bean that was bound to the row is passed on to AccountActivity.
                AccountActivity.start(itemView.context as Activity, bean)
            }
        }
    }
}
