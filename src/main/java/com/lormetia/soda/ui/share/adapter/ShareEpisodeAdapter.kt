/*
 * Renders the grid of share targets for an episode image share and runs the target the user picks.
 * onCreateViewHolder inflates one ShareHolder per row. bind copies the episode title and the
 * podcast summary title into the row's ShareBean, sets the label text, and uses the drawable at
 * data.id as the image background. Each tap asks for storage permissions before performShareAction
 * switches on the bean's type. The WX, WX_MOMENTS and WEI_BO branches fetch the picture from
 * saveCallback at tap time, while BITMAP and MORE hand the bean to saveCallback.showShare.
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
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareEpisodeAdapter constructor(
    context: Context,
    val episode: Episode,
    val saveCallback: ShareContent
) : BaseAdapter<ShareBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.adapter_share))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {

        override fun bind(position: Int, data: ShareBean?) {
            data ?: return
            // This writes into the list's own bean, so the values stay on that item after binding
            // and are what the later share call reads.
            data.title = episode.title
            data.desc = episode.podcast_summary?.title
            itemView.findViewById<TextView>(R.id.share_text).text = data.label
            itemView.findViewById<ImageView>(R.id.share_image)
                .background = itemView.context.resources.getDrawable(data.id)
            itemView.setOnClickListener {
                // The row's context must be an Activity, because RxPermissions is built from one;
                // the cast throws otherwise.
                val activity = itemView.context as Activity
                RxPermissions(activity)
                    .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe {
                        // The value is true only when both storage permissions are granted. A
                        // refusal drops the tap without any feedback.
                        if (it) {
                            performShareAction(data.type, data)
                        }
                    }
                // The event is logged on every tap, right away, without waiting for the permission
                // result.
                QsAppLogWrapper.sendEvent(
                    "share_scene_click",
                    QsAppLogWrapper.buildShareMap("图片", "分享单集", data)
                )
            }
        }

        private fun performShareAction(shareType: Int, data: ShareBean?) {
            data?.run {
                when (shareType) {
                    ShareBean.BITMAP -> {
                        saveCallback.showShare(this)
                    }
                    ShareBean.WX -> {
                        // The bitmap is fetched when the user taps and passed through
                        // toWhiteBlendedBitmap before it is stored on the bean.
                        bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                        ShareHelper.shareToWeChat(context, this)
                    }
                    ShareBean.WX_MOMENTS -> {
                        bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                        ShareHelper.shareToWeChat(context, this)
                    }
                    ShareBean.WEI_BO -> {
                        title = episode.title
                        bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback?.getShareBitmap())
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
