/*
 * Shows share targets for an episode recommendation rendered as an image. Every tap first asks for
 * read and write storage permissions, and the share runs only if both are granted. handleShare
 * then routes by type: saving and "more" go back to the ShareContent callback, and the WeChat and
 * Weibo paths get a white-blended copy of saveCallback's bitmap and pass it to ShareHelper.
 */
package com.lormetia.soda.ui.share.adapter.playlist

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
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareRecommendAdapter(context: Context, val episode: Episode?, val saveCallback: ShareContent) : BaseAdapter<ShareBean>(context) {
    inner class ShareHolder(itemView : View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            if (bean!=null){
                itemView.findViewById<TextView>(R.id.share_text).text = bean.label
                itemView.findViewById<ImageView>(R.id.share_image).background = itemView.context.resources.getDrawable(bean.id)

                itemView.setOnClickListener{
                    // The item view's context must be an Activity, or this cast throws.
                    RxPermissions(itemView.context as Activity)
                        .request(android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            // On denial nothing is shared, but the click is still logged.
                            if (it)
                            handleShare(bean.type, bean)
                        }

                    // Sent right after the permission request is made, without waiting for the
                    // result.
                    QsAppLogWrapper.sendEvent(
                        "share_scene_click",
                        QsAppLogWrapper.buildShareMap("图片","推荐语分享",bean)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.item_share))
    }

    /**
     * This public method applies no permission check of its own, so a direct caller must ensure
     * storage access first. A type that matches no branch does nothing.
     */
    fun handleShare(type: Int, bean: ShareBean) {
        when(type){
            ShareBean.BITMAP->{
                saveCallback.showShare(bean)

            }
            ShareBean.WX->{
                bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.shareToWeChat(context,bean)
            }
            ShareBean.WX_MOMENTS->{
                bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.shareToWeChat(context,bean)
            }
            ShareBean.WEI_BO->{
                // If episode is null, the Weibo title is set to null.
                bean.title = episode?.title
                bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.share(context,bean)
            }

            ShareBean.MORE->{
                saveCallback.showShare(bean!!)

            }

        }
    }
}
