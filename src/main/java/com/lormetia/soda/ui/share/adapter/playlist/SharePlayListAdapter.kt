/*
 * Shows a list of share targets for a playlist and turns a tap on one into an image share. Each
 * ShareHolder fills its row from a ShareBean and attaches a click listener. The listener picks a
 * path by bean.type. Saving and "more" go back to the ShareContent callback. The WeChat and Weibo
 * paths first take the current bitmap from saveCallback, blend it onto white, and then hand the
 * bean to ShareHelper. A log event follows every click.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * playlist may be null. Its only use is as the Weibo title, which becomes null in that case.
 */
class SharePlayListAdapter(context: Context, public val playlist: DiscoverBean?, val saveCallback: ShareContent) : BaseAdapter<ShareBean>(context) {

    inner class ShareHolder(itemView : View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            if (bean!=null){
                itemView.findViewById<TextView>(R.id.share_text).text = bean.label
                // bean.id is used as a drawable resource id, so every ShareBean must carry a valid
                // drawable id.
                itemView.findViewById<ImageView>(R.id.share_image).background = itemView.context.resources.getDrawable(bean.id)
                itemView.setOnClickListener {
                    // A type that matches no branch shares nothing, but the click is still logged
                    // below.
                    when(bean.type){
                        ShareBean.BITMAP->{
                            saveCallback.showShare(bean)

                        }
                        ShareBean.WX->{
                            // The bitmap is fetched when the user taps, not when the row is bound,
                            // so the share gets whatever saveCallback renders at that moment.
                            bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                            ShareHelper.shareToWeChat(context,bean)
                        }
                        // Runs the same steps as WX. Both call shareToWeChat with the same bean.
                        ShareBean.WX_MOMENTS->{
                            bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                            ShareHelper.shareToWeChat(context,bean)
                        }
                        ShareBean.WEI_BO->{
                            bean.title = playlist?.title
                            bean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                            ShareHelper.share(context,bean)
                        }

                        ShareBean.MORE->{
                            saveCallback.showShare(bean!!)

                        }

                    }
                    // Sent after every click, whatever the type, once the share call has returned.
                    QsAppLogWrapper.sendEvent(
                        "share_scene_click",
                        QsAppLogWrapper.buildShareMap("图片","分享播单",bean)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.item_share))
    }
}
