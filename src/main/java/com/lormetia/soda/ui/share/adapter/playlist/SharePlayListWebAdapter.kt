/*
 * Shows share targets for a playlist as a link to a web page, not an image. In bind, each row
 * fills its ShareBean with the playlist title, an optional "recommended by" description, the
 * shareBitmap and the web page URL. A tap then sends that bean to ShareHelper, the clipboard, a
 * flomo note or the image share screen. Each click ends by logging the event and calling dismiss,
 * so the host can close the sheet.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.playlist.SharePlayListActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class SharePlayListWebAdapter(context: Context, val playlist: DiscoverBean, val shareBitmap: Bitmap?, val dismiss: () -> Unit): BaseAdapter<ShareBean>(context) {
    inner class ShareHolder(itemView : View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            if (bean!=null){
                itemView.findViewById<TextView>(R.id.share_text).text = bean.label
                itemView.findViewById<ImageView>(R.id.share_image).background = itemView.context.resources.getDrawable(bean.id)
                // These fields are written again on every bind, which overwrites any title a Weibo
                // click changed earlier.
                bean.title = playlist.title
                if (!playlist.authors.isNullOrEmpty()) {
                    // Uses only the first author. If there are no authors or the nickname is null,
                    // desc keeps whatever value the bean already had.
                    playlist.authors?.get(0)?.nickname?.let { bean.desc = "$it 推荐" }
                }
                bean.bitmap = shareBitmap
                // AppContext.isDebug() picks the beta host or the release host; the path is
                // "playlist/" followed by the playlist id.
                bean.webPageUrl = (if (AppContext.isDebug()) "https://beta-h5.podcast-share.example/" else "https://h5.podcast-share.example/")+"playlist/"+playlist?.id
                itemView.setOnClickListener{

                    when(bean.type){
                        ShareBean.BITMAP->{
                            // The image share screen needs storage access. The request goes
                            // through the top activity on ActivityStack, and SharePlayListActivity
                            // starts only if both permissions are granted.
                            RxPermissions(ActivityStack.getInstance().topActivity)
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe {
                                    if (it)
                                        SharePlayListActivity.start(itemView.context,playlist)
                                }
                        }
                        ShareBean.WX->{
                            ShareHelper.shareToWeChat(context,bean)
                        }
                        ShareBean.WX_MOMENTS->{
                            ShareHelper.shareToWeChat(context,bean)
                        }
                        ShareBean.WEI_BO->{
                            // Puts the title and the URL into one text for Weibo. This rewrites
                            // bean.title until the row is bound again.
                            bean.title ="分享一个合集："+playlist.title+ " "+bean.webPageUrl+" ，来一起听～（Via @回声App）"
                            ShareHelper.share(context,bean)
                        }
                        ShareBean.COPY_LINK->{
                            // The toast is shown before the copy call.
                            ToastUtils.showShort(context,"链接已复制")
                            ClipboardUtils.copyText(context,"link",bean.webPageUrl)
                        }
                        ShareBean.MORE->{
                            // webPageUrl is always set during bind, so the non-null assertion
                            // holds here.
                            ShareHelper.shareText(context, bean.webPageUrl!!)
                        }
                        ShareBean.FLOMO->{
                            ShareHelper.createFlomoNote(context,"#回声\n\n分享一个合集：\n\n${playlist.title} ${bean.webPageUrl}\n\n快来一起听!")
                        }

                    }
                    QsAppLogWrapper.sendEvent(
                        "share_scene_click",
                        QsAppLogWrapper.buildShareMap("链接","分享播单",bean)
                    )
                    // Called after every click, including unmatched types and the permission path,
                    // whose result may arrive later.
                    dismiss?.invoke()

                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.item_share))
    }
}
