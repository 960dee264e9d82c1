/*
 * Renders the grid of link-share targets for an episode and performs the picked action. bind fills
 * the row's ShareBean with the summary title, the cover image, the play URL and a web page URL, so
 * the share branches read ready values. The web page URL joins a debug or release host with the
 * episode id. A tap switches on the bean's type. Image sharing opens ShareEpisodeActivity once
 * storage permissions are granted, copy-link goes through the clipboard, and the other targets use
 * ShareHelper. After the branch runs, every tap logs an event and calls dismiss.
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
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.episode.ShareEpisodeActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareEpisodeWebAdapter constructor(
    context: Context,
    val episode: Episode,
    val dismiss: () -> Unit
) : BaseAdapter<ShareBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(inflate(parent, R.layout.adapter_share))
    }

    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {

        override fun bind(position: Int, data: ShareBean?) {
            data ?: return
            itemView.findViewById<TextView>(R.id.share_text).text = data.label
            itemView.findViewById<ImageView>(R.id.share_image)
                .background = itemView.context.resources.getDrawable(data.id)
            data.desc = episode.podcast_summary?.title
            data.imageUri = episode?.cover_image?.base_url
            data.audioUrl = episode?.play_url
            // If the episode has no cover, the podcast's cover is used instead. A null or empty
            // string counts as no cover.
            if (data.imageUri.isNullOrEmpty()) {
                data.imageUri = episode?.podcast_summary?.cover_image?.base_url
            }
            val host = if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/"
            // For episode id 42, the result is the chosen host followed by episodes/42.
            data.webPageUrl = host + "episodes/" + episode?.episode_id
            data.title = episode.title

            itemView.setOnClickListener {
                when (data.type) {
                    ShareBean.BITMAP -> {
                        // This branch takes the top activity from ActivityStack instead of casting
                        // the row's context. It opens the image screen only when both permissions
                        // are granted.
                        val activity = ActivityStack.getInstance().topActivity
                        RxPermissions(activity)
                            .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe {
                                if (it) {
                                    val context = itemView.context
                                    ShareEpisodeActivity.start(context, episode)
                                }
                            }
                    }
                    ShareBean.COPY_LINK ->{
                        ToastUtils.showShort(context, "链接已复制")
                        ClipboardUtils.copyText(context, "link", data.webPageUrl)
                    }
                    ShareBean.WX -> {
                        ShareHelper.shareToWeChat(context, data)
                    }
                    ShareBean.WX_MOMENTS -> {
                        ShareHelper.shareToWeChat(context, data)
                    }
                    ShareBean.WEI_BO -> {
                        // The title and the link are joined into one string, so "Ep 1" becomes "Ep
                        // 1 " followed by the page URL. The next bind resets the title to the
                        // plain episode title.
                        data.title = "${episode.title} ${data.webPageUrl}"
                        ShareHelper.share(context, data)
                    }
                    ShareBean.MORE -> {
                        ShareHelper.shareText(context, data.webPageUrl!!)
                    }
                    ShareBean.FLOMO -> {
                        ShareHelper.createFlomoNote(context, "#声波\n" +
                                "\n" +
                                "分享一个好东西：\n" +
                                "\n" +
                                "${episode.title} ${data?.webPageUrl}\n" +
                                "\n" +
                                "快来一起听!")
                    }
                }

                // The event is sent for every branch, after that branch's synchronous work is
                // done.
                QsAppLogWrapper.sendEvent(
                    "share_scene_click",
                    QsAppLogWrapper.buildShareMap("链接", "分享单集", data)
                )
                // dismiss runs on every tap, including image sharing, where it fires before the
                // permission result arrives.
                dismiss?.invoke()
            }
        }
    }
}
