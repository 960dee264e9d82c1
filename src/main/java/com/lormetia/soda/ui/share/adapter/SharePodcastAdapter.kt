/*
 * Builds the row of share options for sharing a podcast as an image. Each row shows the bean's
 * label and drawable. A tap asks for read and write external storage permission, then picks an
 * action by the bean's type. BITMAP and MORE hand the bean back to the ShareContent callback
 * through showShare. WX, WX_MOMENTS and WEI_BO take the callback's share bitmap, blend it with
 * ImageUtils.toWhiteBlendedBitmap, store it on the bean and pass the bean to ShareHelper. The bean
 * is changed in place, so its bitmap and title hold whatever the latest tap wrote.
 */
package com.lormetia.soda.ui.share.adapter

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
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * podcast may be null and only its title is read, for WEI_BO, so a null podcast leaves that title
 * null; saveCallback supplies both the rendered bitmap and the showShare action.
 */
class SharePodcastAdapter(context: Context, val podcast: Podcast?, val saveCallback: ShareContent) :
    BaseAdapter<ShareBean>(
        context
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflateView(parent, 2131624491))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            bean?.run {
                itemView.findViewById<TextView>(R.id.share_text).text = bean.label
                // The bean's id is used as a drawable resource id, so every bean must carry a
                // valid drawable id or getDrawable throws while binding.
                itemView.findViewById<ImageView>(R.id.share_image).background =
                    itemView.context.resources.getDrawable(bean.id)
                itemView.setOnClickListener {
                    bean.let {
                        // The cast needs the row to be inflated with an Activity context; any
                        // other context throws ClassCastException on tap.
                        val activity = itemView.context as Activity
                        RxPermissions(activity).request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe { granted ->
                            if (granted) {
                                // Runs only when both permissions are granted; a denial ends the
                                // tap with no share action.
                                shareByType(bean.type, bean)
                            }
                        }
                        // The event is sent on every tap, outside the subscribe block, so it does
                        // not wait for or depend on the permission result.
                        QsAppLogWrapper.sendEvent(
                            "share_scene_click",
                            QsAppLogWrapper.buildShareMap("图片", "分享节目", bean)
                        )
                    }
                }
            }
        }

        /**
         * Types other than the five handled here fall through and do nothing; a null bean is
         * ignored.
         */
        private fun shareByType(type: Int, bean: ShareBean?) {
            bean?.run {
                when (type) {
                    ShareBean.BITMAP -> {
                        saveCallback.showShare(bean)
                    }
                    ShareBean.WX -> {
                        // The WX and WX_MOMENTS branches are the same here; the bean still carries
                        // its own type when ShareHelper.shareToWeChat receives it.
                        bean.bitmap =
                            ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                        ShareHelper.shareToWeChat(getContext(), bean)
                    }
                    ShareBean.WX_MOMENTS -> {
                        bean.bitmap =
                            ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                        ShareHelper.shareToWeChat(getContext(), bean)
                    }
                    ShareBean.WEI_BO -> {
                        // WEI_BO is the only branch that writes a title; the title and bitmap are
                        // both set before ShareHelper.share reads the bean.
                        bean.title = podcast?.title
                        bean.bitmap =
                            ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                        ShareHelper.share(getContext(), bean)
                    }
                    ShareBean.MORE -> {
                        saveCallback.showShare(bean)
                    }
                }
            }
        }
    }
}
