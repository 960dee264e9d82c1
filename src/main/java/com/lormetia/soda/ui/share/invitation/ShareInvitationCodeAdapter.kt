/*
 * Binds invite codes to cards placed side by side. Each card gets a fixed 274dp width and margins
 * that centre the first and last card in the window. The four-character code is spread over four
 * text views, and a QR code built from the code is drawn on the card. A used marker appears once
 * no uses remain.
 */
package com.lormetia.soda.ui.share.invitation

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils

class ShareInvitationCodeAdapter(context: Context) : BaseAdapter<InviteCodeBean>(context) {
    /**
     * Chosen once per adapter from the debug flag; the QR payload is this host followed by the
     * download path and the code.
     */
    var baseUrl = if (AppContext.isDebug()) {
        "https://beta-h5.lormetia.com/"
    } else {
        "https://h5.lormetia.com/"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InviteCodeBean> {
        return ShareInvitationHolder(inflate(parent, R.layout.item_share_invitation_code))
    }

    inner class ShareInvitationHolder(itemView: View) : BaseViewHolder<InviteCodeBean>(itemView) {
        override fun bind(position: Int, bean: InviteCodeBean?) {
            // The parent must supply margin layout params or this cast throws. The params are
            // edited in place and then assigned back so the new size and margins take effect.
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = DensityUtils.dpToPx(getContext(), 274f)
            val margin = DensityUtils.dpToPx(getContext(), 12f)
            // Outer margin that centers the first and last card on screen
            val leftMargin = (ScreenUtils.getWindowWidth(getContext()) - lp.width) / 2
            // Example: a 1080 px window and 274dp = 822 px at density 3 give (1080 - 822) / 2 =
            // 129 px outside and 12dp between cards. A one-item list takes this branch, so only
            // its left side gets the outer margin.
            if (position == 0) {
                lp.leftMargin = leftMargin
                lp.rightMargin = margin
            } else if (position == getDataList().size - 1) {
                lp.leftMargin = margin
                lp.rightMargin = leftMargin
            } else {
                lp.leftMargin = margin
                lp.rightMargin = margin
            }
            itemView.layoutParams = lp
            // Nothing below runs for a null bean or code. A code of any length other than four
            // leaves the text views as they were but still gets a QR code.
            bean?.code_value?.toCharArray()?.let {
                if (it.size == 4) {
                    itemView.findViewById<TextView>(R.id.share_invitation_text1).text =
                        it[0].toString()
                    itemView.findViewById<TextView>(R.id.share_invitation_text2).text =
                        it[1].toString()
                    itemView.findViewById<TextView>(R.id.share_invitation_text3).text =
                        it[2].toString()
                    itemView.findViewById<TextView>(R.id.share_invitation_text4).text =
                        it[3].toString()
                }
                // Drawn 41dp square, black on transparent.
                val qrBitmap = ImageUtils.createQrCode(
                    baseUrl + "download/?code=" + bean.code_value,
                    DensityUtils.dpToPx(getContext(), 41f),
                    DensityUtils.dpToPx(getContext(), 41f),
                    "UTF-8",
                    "M",
                    "0",
                    Color.BLACK,
                    Color.TRANSPARENT
                )
                // The marker shows when remain is zero or below.
                if (bean.remain > 0) {
                    itemView.findViewById<TextView>(R.id.invitation_used).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.invitation_used).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)
            }
        }
    }

}
