/*
 * Renders the grid of share targets for an invitation image and runs the chosen action. bind
 * builds the invite link from a debug or release host and the code value. It then formats the
 * link, the code and the cached user's nickname into share_invite_content and stores that text as
 * both desc and title. A tap requests storage permissions, logs an event and calls dismiss.
 * performShareAction runs only after permission is granted. It either hands the bean to
 * saveCallback or attaches saveCallback's bitmap and shares through ShareHelper.
 */
package com.lormetia.soda.ui.share.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.invitation.InviteCodeBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareInvitationImageAdapter constructor(
    context: Context,
    val inviteCode: InviteCodeBean?,
    val saveCallback: ShareContent,
    val dismiss: () -> Unit
) : BaseAdapter<ShareBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.adapter_share))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        /**
         * The user is loaded once, when the holder is created, so holders that already exist do
         * not see a later nickname change.
         */
        val user = User.loadCachedUser()
        override fun bind(position: Int, data: ShareBean?) {
            data ?: return
            itemView.findViewById<TextView>(R.id.share_text).text = data.label
            itemView.findViewById<ImageView>(R.id.share_image)
                .background = itemView.context.resources.getDrawable(data.id)
            val host = if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/"
            // For code value AB12, the link is the host followed by download/?code=AB12.
            val link = "${host}download/?code=${inviteCode?.code_value}"
            data.desc = context.getString(R.string.share_invite_content, inviteCode?.code_value, link, user?.nickname)
            data.title = data.desc

            itemView.setOnClickListener {
                // The row's context must be an Activity; the cast throws otherwise.
                val activity = itemView.context as Activity
                RxPermissions(activity)
                    .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe {
                        if (it) {
                            performShareAction(data.type, data)
                        }
                    }
                QsAppLogWrapper.sendEvent(
                    "share_scene_click",
                    QsAppLogWrapper.buildShareMap("图片", "分享邀请码", data)
                )
                // dismiss is called in the same tap, without waiting for the permission result
                // that triggers the share.
                dismiss?.invoke()
            }
        }

        private fun performShareAction(shareType: Int, data: ShareBean?) {
            data?.run {
                when (shareType) {
                    ShareBean.BITMAP -> {
                        saveCallback.showShare(this)
                    }
                    ShareBean.WX -> {
                        // The bitmap from saveCallback is used as it is, with no blending, and is
                        // fetched when the user taps.
                        bitmap = saveCallback.getShareBitmap()
                        ShareHelper.shareToWeChat(context, this)
                    }
                    ShareBean.WX_MOMENTS -> {
                        bitmap = saveCallback.getShareBitmap()
                        ShareHelper.shareToWeChat(context, this)
                    }
                    ShareBean.WEI_BO -> {
                        bitmap = saveCallback?.getShareBitmap()
                        ShareHelper.share(context, this)
                    }
                    ShareBean.MORE ->{
                        saveCallback.showShare(this)
                    }
                }
            }
        }

    }
}
