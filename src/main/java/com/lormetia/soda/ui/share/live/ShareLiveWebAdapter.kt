/*
 * Binds share targets for a live room into a row and handles a tap on each one. Binding fills each
 * ShareBean with the room's description, avatar, page URL and title, so those fields are
 * overwritten every time a row is bound. Click handling reads those fields to pick the share
 * action, logs a room-share event, then calls the dismiss callback from the dialog.
 */
package com.lormetia.soda.ui.share.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ShareLiveWebAdapter(
    context: Context,
    val room: Room,
    val dismiss: () -> Unit
) :
    BaseAdapter<ShareBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<ShareBean> {
        return ShareHolder(
            inflate(
                parent,
                R.layout.component_share
            )
        )
    }

    /**
     * Inner so that bind and the click listener can read the adapter's room and dismiss callback.
     */
    inner class ShareHolder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {
        override fun bind(position: Int, bean: ShareBean?) {
            bean?.let { shareBean ->
                itemView.findViewById<TextView>(R.id.share_text).text =
                    shareBean.label
                // The bean's id is used directly as a drawable resource id for the icon
                // background.
                itemView.findViewById<ImageView>(R.id.share_image).background =
                    itemView.context.resources.getDrawable(
                        shareBean.id
                    )
                shareBean.desc = "点击进入" + room.owner?.user?.nickname + "的房间，跟TA一起Hi聊！"
                shareBean.imageUri = room.owner?.user?.avatar_image?.base_url

                // Debug builds point at the beta host and other builds at the production host,
                // followed by "room/" and the room id. For example, room id 42 gives the
                // production host plus "room/42".
                shareBean.webPageUrl =
                    (if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/") + "room/" + room.id
                // The title is reset to the bare room name on each bind, which undoes any suffix
                // the WEI_BO branch adds.
                shareBean.title = room.name

                itemView.setOnClickListener { view: View? ->
                    when (shareBean.type) {
                        ShareBean.WX -> {
                            ShareHelper.shareToWeChat(context, shareBean)
                        }
                        ShareBean.WX_MOMENTS -> {
                            ShareHelper.shareToWeChat(context, shareBean)
                        }
                        ShareBean.WEI_BO -> {
                            // The title is rebuilt from room.name, not appended to the current
                            // title, so repeated taps never stack the URL twice.
                            shareBean.title = room.name + " " + shareBean.webPageUrl
                            ShareHelper.share(context, shareBean)
                        }
                        ShareBean.COPY_LINK -> {
                            ToastUtils.showShort(context, "链接已复制")
                            ClipboardUtils.copyText(context, "link", shareBean.webPageUrl)
                        }
                        ShareBean.MORE -> {
                            // The not-null assertion holds because bind always assigns webPageUrl
                            // a concatenated String before this listener can fire.
                            ShareHelper.shareText(context, shareBean.webPageUrl!!)
                        }
                        ShareBean.FLOMO -> {
                            ShareHelper.createFlomoNote(context, "#示例应用\n\n" +
                                    "分享一个好东西：\n\n" +
                                    "点击进入${room.owner?.user?.nickname}的房间 ${shareBean.webPageUrl}!")
                        }
                    }
                    // This line is outside the when, so a share type matched by no branch still
                    // logs the event and closes the dialog.
                    QsAppLogWrapper.onEventRoom("room_share", room)
                    dismiss()
                }
            }
        }

    }
}
