/*
 * Binds each ShareBean in the list to a tile that shows its label and icon, and turns a tap on the
 * tile into the matching share action. On a click the holder reads the bean's type and routes it
 * to a WeChat share, a clipboard copy, a system text share, a browser view intent or the generic
 * share helper. After that, every click also sends one analytics event and calls the
 * dismissCallback supplied by the owner, which closes the hosting dialog.
 */
package com.lormetia.soda.ui.share.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * dismissCallback runs once per tile click, after the action and the analytics event; the bottom
 * dialog passes its own dismiss here.
 */
class ShareWebAdapter(context: Context, val dismissCallback: () -> Unit) : BaseAdapter<ShareBean>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.item_share2))
    }

    inner class ShareHolder(itemView: View):BaseViewHolder<ShareBean>(itemView){
        override fun bind(position: Int, data: ShareBean?) {
            data?.let { shareBean ->
                itemView.findViewById<TextView>(R.id.share_text).text = shareBean.label
                // The bean's id is used as a drawable resource id and set as the view's
                // background, not as its image source.
                itemView.findViewById<ImageView>(R.id.share_image).background = itemView.context.resources.getDrawable(shareBean.id)
                itemView.setOnClickListener {
                    // The when has no else branch, so a type outside these cases runs no action
                    // but still reaches the event and dismiss below.
                    when (shareBean.type) {
                        ShareBean.WX, ShareBean.WX_MOMENTS -> {
                            ShareHelper.shareToWeChat(context, shareBean)
                        }
                        ShareBean.COPY_LINK -> {
                            ToastUtils.showShort(context, "链接已复制")
                            ClipboardUtils.copyText(context, "link", shareBean.webPageUrl)
                        }
                        ShareBean.MORE -> {
                            ShareHelper.shareText(context, shareBean.webPageUrl!!)
                        }
                        ShareBean.BROWSER_OPEN -> {
                            //跳转
                            try {
                                // A missing URL becomes an empty string instead of null. Any
                                // exception from parsing or from startActivity, such as no app
                                // handling the intent, is caught, so the click still logs and
                                // dismisses.
                                val uri = Uri.parse(shareBean.webPageUrl ?: "")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                this@ShareHolder.itemView.context.startActivity(
                                        intent
                                )
                            } catch (e: Exception) {
                            }
                        }
                        ShareBean.WEI_BO -> {
                            ShareHelper.share(context,shareBean)
                        }
                    }

                    // Runs for every click whatever the type, with the bean passed to the
                    // parameter builder.
                    QsAppLogWrapper.sendEvent("share_scene_click", QsAppLogWrapper.buildShareParams("链接", "分享h5", shareBean))
                    dismissCallback()
                }
            }
        }

    }

}
