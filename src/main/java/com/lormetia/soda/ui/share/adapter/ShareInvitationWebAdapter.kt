/*
 * Renders the grid of link-share targets for an invitation code and performs the picked action.
 * bind builds the invite URL from a debug or release host and the code value. It then formats the
 * URL, the code and the cached user's nickname into share_invite_content and stores that text as
 * both desc and title. A tap switches on the bean's type, then logs an event and invokes the
 * optional dismissCallback. Only subclasses can create this adapter, because the constructor is
 * protected.
 */
package com.lormetia.soda.ui.share.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.invitation.InviteCodeBean
import com.lormetia.soda.ui.share.invitation.ShareInvitationCodeImageActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * dismissCallback defaults to null; in that case a tap only performs the action and logs it.
 */
open class ShareInvitationWebAdapter protected constructor(
    context: Context,
    val inviteCode: InviteCodeBean?,
    val dismissCallback: (() -> Unit)? = null
) : BaseAdapter<ShareBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.adapter_share))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        /**
         * The user is read once, when the holder is created, and later binds reuse that value.
         */
        val user = User.loadCachedUser()
        override fun bind(position: Int, data: ShareBean?) {
            data ?: return
            itemView.findViewById<TextView>(R.id.share_text).text = data.label
            itemView.findViewById<ImageView>(R.id.share_image)
                .background = itemView.context.resources.getDrawable(data.id)
            val host = if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/"
            // The click lambda captures this URL, and only the WEI_BO branch reads it, copying it
            // into webPageUrl.
            var webUrl = "${host}download/?code=${inviteCode?.code_value}"
            data.desc =  context.getString(R.string.share_invite_content, inviteCode?.code_value, webUrl, user?.nickname)
            data.title = data.desc

            itemView.setOnClickListener {
                when (data.type) {
                    ShareBean.BITMAP -> {
                        // Image sharing needs an invite code. With a null inviteCode this branch
                        // does nothing, but the tap still logs and dismisses.
                        inviteCode?.run {
                            RxPermissions(ActivityStack.getInstance().topActivity)
                                .request(
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                                )
                                .subscribe {
                                    if (it) {
                                        val context = itemView.context
                                        // The screen receives the invite code bean and the
                                        // formatted text, or an empty string when desc is null.
                                        ShareInvitationCodeImageActivity.start(
                                            context,
                                            this,
                                            data.desc ?: ""
                                        )
                                    }
                                }
                        }
                    }
                    ShareBean.COPY_LINK ->{
                        ToastUtils.showShort(context, "邀请码已复制")
                        // This copies the whole invitation message, not just the URL.
                        ClipboardUtils.copyText(context, "text", data.desc)
                    }
                    ShareBean.WX -> {
                        ShareHelper.shareToWeChat(context, data)
                    }
                    ShareBean.WX_MOMENTS -> {
                        ShareHelper.shareToWeChat(context, data)
                    }
                    ShareBean.WEI_BO -> {
                        data.webPageUrl = webUrl
                        ShareHelper.share(context, data)
                    }
                    ShareBean.MORE -> {
                        ShareHelper.shareText(context, data.webPageUrl!!)
                    }
                }

                QsAppLogWrapper.sendEvent(
                    "share_scene_click",
                    QsAppLogWrapper.buildShareMap("链接", "分享邀请码", data)
                )
                // dismissCallback is invoked after every tap, before the permission result for
                // image sharing arrives.
                dismissCallback?.invoke()
            }
        }
    }
}
