/*
 * Shows share targets as a list of rows and runs the share step for the tapped one. Each
 * ShareHolder binds a ShareBean's label and icon. A tap requests storage permissions and, once
 * they are granted, calls clickSwitch, which stores a per-type defaultAction but runs customAction
 * instead when one is set. Image-based targets take the bitmap from the ShareContent callback and
 * blend it to white before handing it on.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * saveCallback supplies the share bitmap and the showShare step used by the actions below.
 */
class ShareSodaDailyBottomAdapter(context: Context, val saveCallback: ShareContent) :
    BaseAdapter<ShareBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflateView(parent, R.layout.share_to_item))
    }


    /**
     * Rewritten on every clickSwitch call for a matched type and read right after.
     */
    var defaultAction: (() -> Unit)? = null
    /**
     * Set from outside; while non-null it overrides the default for every type.
     */
    var customAction: (() -> Unit)? = null

    fun clickSwitch(type: Int, shareBean: ShareBean) {
        when (type) {
            ShareBean.BITMAP -> {
                // BITMAP passes the bean on without setting its bitmap.
                defaultAction = { saveCallback.showShare(shareBean) }
            }

            ShareBean.WX -> {
                defaultAction = {
                    shareBean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                    ShareHelper.shareToWeChat(activity, shareBean)
                }
            }

            // Same steps as WX; any difference reaches ShareHelper only through shareBean.
            ShareBean.WX_MOMENTS -> {
                defaultAction = {
                    shareBean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                    ShareHelper.shareToWeChat(activity, shareBean)
                }
            }

            ShareBean.WEI_BO -> {
                defaultAction = {
                    shareBean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                    ShareHelper.share(activity, shareBean)
                }
            }

            ShareBean.MORE -> {
                defaultAction = {
                    shareBean.bitmap = ImageUtils.toWhiteBlendedBitmap(saveCallback.getShareBitmap())
                    saveCallback.showShare(shareBean)
                }
            }
        }
        // A custom action, when set, runs instead of the default one
        this.customAction?.let {
            // let yields invoke's Unit, which is never null, so the elvis branch runs only when
            // customAction is null.
            it.invoke()
        } ?: run {
            this.defaultAction?.invoke()
        }
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            // A null bean leaves the row as it is.
            bean ?: return
            val tvShare: TextView = itemView.findViewById(R.id.share_text)
            val ivShare: ImageView = itemView.findViewById(R.id.share_image)
            tvShare.text = bean.label
            // bean.id must be a drawable resource id.
            ivShare.background = itemView.context.resources.getDrawable(bean.id)
            itemView.setOnClickListener {
                // The cast requires the row to be inflated with an Activity context.
                RxPermissions(itemView.context as Activity)
                    .request(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    .subscribe { aBoolean ->
                        if (aBoolean)
                            this@ShareSodaDailyBottomAdapter.clickSwitch(
                                bean.type,
                                bean
                            )
                    }
                // Logged on every tap, before and regardless of the permission result.
                QsAppLogWrapper.logEvent(
                    "share_scene_click",
                    QsAppLogWrapper.shareSceneParams("图片", "SodaDaily分享", bean)
                )
            }
        }
    }
}
