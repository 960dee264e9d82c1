/*
 * Builds the row of share options for sharing a comment as an image for an episode. It follows the
 * same flow as the podcast image adapter. Binding shows each bean's label and drawable. A tap asks
 * for external storage permission and logs a click event. On a grant, performShare picks an action
 * by type. The WX, WX_MOMENTS and WEI_BO branches store a blended copy of the callback's bitmap on
 * the bean before ShareHelper reads it; BITMAP and MORE go back through showShare.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.Manifest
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

/**
 * episode may be null; only its title is read, as the WEI_BO share title.
 */
class ShareCommentAdapter(
    context: Context,
    val episode: Episode?,
    val saveCallback: ShareContent
) :
    BaseAdapter<ShareBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflateView(parent, 2131624491))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            bean?.run {
                itemView.findViewById<TextView>(R.id.share_text).text = bean.label
                // bean.id must be a valid drawable resource id, or getDrawable throws while
                // binding.
                itemView.findViewById<ImageView>(R.id.share_image).background =
                    itemView.context.resources.getDrawable(bean.id)
                itemView.setOnClickListener {
                    run {
                        // The cast throws on tap unless the row was inflated with an Activity
                        // context.
                        val activity = itemView.context as Activity
                        RxPermissions(activity).request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe { granted ->
                            if (granted) {
                                // Runs only when both permissions are granted; a denial ends the
                                // tap with no share action.
                                performShare(bean.type, bean)
                            }
                        }
                        // The event is sent right away on each tap, before and apart from the
                        // permission result.
                        QsAppLogWrapper.sendEvent(
                            "share_scene_click",
                            QsAppLogWrapper.buildShareMap("图片", "评论分享", bean)
                        )
                    }
                }
            }
        }
    }

    /**
     * performShare is public, so callers outside the holder reach it without the permission
     * request. Types not listed do nothing.
     */
    fun performShare(type: Int, shareBean: ShareBean) {
        when (type) {
            ShareBean.BITMAP -> {
                saveCallback.showShare(shareBean)
            }
            ShareBean.WX -> {
                shareBean.bitmap =
                    ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.shareToWeChat(getContext(), shareBean)
            }
            ShareBean.WX_MOMENTS -> {
                shareBean.bitmap =
                    ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.shareToWeChat(getContext(), shareBean)
            }
            ShareBean.WEI_BO -> {
                // A null episode leaves the title null; the title and bitmap are both set before
                // ShareHelper.share reads the bean.
                shareBean.title = episode?.title
                shareBean.bitmap =
                    ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                ShareHelper.share(getContext(), shareBean)
            }
            ShareBean.MORE -> {
                saveCallback.showShare(shareBean)
            }
        }
    }
}
