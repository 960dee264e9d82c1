/*
 * Builds the row of share options for sharing a podcast as a link. bind fills every bean with the
 * podcast's title, its description as plain text, its cover URL and a page URL ending in the
 * podcast id. Every action therefore gets a filled bean, whatever row is tapped. A tap picks an
 * action by type: copy the link, share it as text, create a note, open the image share screen, or
 * pass the bean to ShareHelper. An analytics event is then sent and dismiss runs. The BITMAP
 * action starts its screen only after permission is granted, which may come after dismiss has run.
 */
package com.lormetia.soda.ui.share.adapter

import android.Manifest
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.podcast.SharePodcastActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * dismiss is called after every tap, whatever the type, so the host closes even for actions that
 * finish later.
 */
class SharePodcatWebAdapter(
    context: Context,
    val podcast: Podcast,
    val dismiss: (() -> Unit)
) :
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
                itemView.findViewById<ImageView>(R.id.share_image).background =
                    itemView.context.resources.getDrawable(bean.id)
                // These fields are rewritten on each bind, which resets any title that a WEI_BO
                // tap changed earlier.
                bean.title = podcast.title
                // Html.fromHtml removes markup so the description is plain text; a null
                // description gives an empty string, not the text "null".
                bean.desc = Html.fromHtml(podcast.description ?: "").toString()
                bean.imageUri = podcast.cover_image?.base_url
                // AppContext.isDebug picks one of two hosts, and the path is "podcasts/" followed
                // by the podcast id.
                bean.webPageUrl =
                    "${if (AppContext.isDebug) "https://beta-h5.podcast-share.example/" else "https://h5.podcast-share.example/"}podcasts/${podcast?.podcast_id}"
                itemView.setOnClickListener {
                    bean.let {
                        when (it.type) {
                            ShareBean.COPY_LINK -> {
                                ToastUtils.showShort(getContext(), "链接已复制")
                                ClipboardUtils.copyText(getContext(), "link", bean.webPageUrl)
                            }
                            // MORE shares only the page URL as plain text, not the title or
                            // description.
                            ShareBean.MORE -> ShareHelper.shareText(getContext(), bean.webPageUrl!!)
                            ShareBean.FLOMO -> {
                                // The note text holds the podcast title followed by the page URL.
                                ShareHelper.createFlomoNote(getContext(), "#播客汇\n\n分享一个好节目：\n\n${podcast.title} ${bean.webPageUrl}\n\n快来一起听!")
                            }
                            ShareBean.BITMAP -> {
                                // The permission request uses the top activity from ActivityStack,
                                // not the row's context, so it works even if the view was not
                                // inflated with an Activity.
                                RxPermissions(ActivityStack.getInstance().topActivity).request(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).subscribe { granted ->
                                    if (granted) {
                                        SharePodcastActivity.launch(itemView.context, podcast)
                                    }
                                }
                            }
                            // No bitmap is set in this adapter, so these shares rely only on the
                            // URL, title, description and image URI that bind filled in.
                            ShareBean.WX, ShareBean.WX_MOMENTS -> {
                                ShareHelper.shareToWeChat(getContext(), bean)
                            }
                            ShareBean.WEI_BO -> {
                                // This overwrites the plain title with the title and URL joined by
                                // a space; the next bind of this row sets it back.
                                bean.title = "${podcast.title} ${bean.webPageUrl}"
                                ShareHelper.share(getContext(), bean)
                            }
                        }
                        QsAppLogWrapper.sendEvent(
                            "share_scene_click",
                            QsAppLogWrapper.buildShareMap("链接", "分享节目", bean)
                        )
                        dismiss?.invoke()
                    }
                }
            }
        }
    }
}
