/*
 * Routes share requests to Weibo, to WeChat through SocialShare, or to the system chooser, and
 * builds the lists of share items a menu shows. share() always ends in shareWeibo, either at once
 * with a ready bitmap or after Glide loads imageUri into ShareBeanTarget. shareToWeChat picks a
 * share model from which ShareBean fields are set and, when no bitmap is given, loads a thumbnail
 * through ShareMediaTarget before calling shareMedia. Two fields are shared state: weiboApi is
 * created by initWeibo and set back to null by every Weibo result in onWeiboIntent, and
 * callbackRef is told of success by both the Weibo result and ShareMediaCallback. initWeibo has to
 * run before shareWeibo, because shareWeibo dereferences weiboApi with !!, and share() keeps that
 * order.
 */
package com.lormetia.soda.ui.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.media.picker.ActivityStack
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.pay.WxPayHelper
import com.lormetia.soda.share.SocialShare
import com.lormetia.soda.share.listener.ShareListener
import com.lormetia.soda.share.model.BaseShareModel
import com.lormetia.soda.share.model.BitmapShareModel
import com.lormetia.soda.share.model.ImageModel
import com.lormetia.soda.share.model.LinkModel
import com.lormetia.soda.share.model.MediaShareModel
import com.lormetia.soda.social.internal.PlatformType
import com.lormetia.soda.social.internal.image.ImageUtils
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.ToastUtils
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlin.math.sqrt

object ShareHelper {
    /**
     * Created lazily by initWeibo and set to null in each onWeiboIntent result callback, so the
     * next share() builds and registers a new instance.
     */
    var weiboApi: com.sina.weibo.sdk.openapi.IWBAPI? = null
    /**
     * Weak, so a finished screen is not kept alive by a pending share result; a screen sets it to
     * hear of a completed share.
     */
    var callbackRef: WeakReference<ShareCallback>? = null

    /**
     * Receives a message only from the Weibo completion path; ShareMediaCallback calls it with the
     * default null.
     */
    interface ShareCallback {
        fun success(message: String? = null)
    }

    /**
     * A non-null bean.bitmap is posted to Weibo right away. Otherwise shareImageFromUri decides:
     * an empty imageUri posts text only, and any other value is loaded asynchronously first.
     */
    @JvmStatic
    fun share(activity: Context, bean: ShareBean) {
        initWeibo(activity)
        bean.bitmap?.apply {
            shareWeibo(this, bean)
        } ?: kotlin.run {
            shareImageFromUri(bean)
        }
    }

    fun initWeibo(activity: Context) {
        // Registration runs once per API instance. Because a finished Weibo result nulls the
        // field, a later share registers again.
        if (weiboApi == null) {
            val authInfo = AuthInfo(
                AppContext.application, "YOUR_WEIBO_APP_KEY",
                "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
            )
            // 创建微博 API 接口类对象
            weiboApi = com.sina.weibo.sdk.openapi.WBAPIFactory.createWBAPI(activity)
            weiboApi?.registerApp(activity, authInfo)
            weiboApi?.setLoggerEnable(true)
        }
    }


    /**
     * Returns silently when WeChat is not installed. Branch order: a non-empty audioUrl takes
     * priority. Next comes an empty webPageUrl with a bitmap (image). Next comes an empty
     * webPageUrl with no bitmap (title-only link). Anything else is a web page. Example:
     * webPageUrl "" and bitmap null goes to LinkModel.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun shareToWeChat(activity: Context, shareBean: ShareBean) {
        if (!WxPayHelper().isWeChatInstalled(activity, "YOUR_WECHAT_APP_ID")) return
        if (!shareBean.audioUrl.isNullOrEmpty()) {
            val bitmapShareModel = BitmapShareModel()
            bitmapShareModel.title = shareBean.title
            bitmapShareModel.description = shareBean.desc
            bitmapShareModel.targetUrl = shareBean.webPageUrl

            // The audio URL travels in the model's text field, while targetUrl keeps the web page
            // URL.
            bitmapShareModel.text = shareBean.audioUrl.toString()
            shareBean.bitmap?.apply {
                // The thumbnail is forced to 150x150 without keeping the aspect ratio, so a
                // 600x300 bitmap becomes 150x150.
                bitmapShareModel.setThumb(Bitmap.createScaledBitmap(this, 150, 150, true))
                shareMedia(bitmapShareModel, shareBean.pType)
            } ?: kotlin.run {
                // With no bitmap, the thumbnail comes from imageUri. This call compiles only
                // because BitmapShareModel is a MediaShareModel.
                shareMediaWithImage(shareBean, bitmapShareModel)
            }
        } else {
            val webPageUrl = shareBean.webPageUrl
            val bitmap = shareBean.bitmap
            if (webPageUrl.isNullOrEmpty() && bitmap != null) {
                val imageModel = ImageModel()
                // On API 24 and above, the bitmap is written to the cache file and the file's path
                // string is put in title. Below that, the Bitmap object itself is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageModel.title = saveBitmapToCache(bitmap).toString()
                } else
                    imageModel.bitmap = bitmap
                shareMedia(imageModel, shareBean.pType)
            } else if (webPageUrl.isNullOrEmpty()) {
                // Reached only when webPageUrl is empty and no bitmap exists, so just the title is
                // shared.
                val linkModel = LinkModel()
                linkModel.title = shareBean.title
                shareMedia(linkModel, shareBean.pType)
            } else {
                val mediaShareModel = MediaShareModel()
                mediaShareModel.title = shareBean.title
                mediaShareModel.description = shareBean.desc
                mediaShareModel.targetUrl = webPageUrl
                bitmap?.apply {
                    mediaShareModel.setThumb(Bitmap.createScaledBitmap(this, 150, 150, true))
                    shareMedia(mediaShareModel, shareBean.pType)
                } ?: kotlin.run {
                    shareMediaWithImage(shareBean, mediaShareModel)
                }
            }
        }
    }

    /**
     * Acts only when weiboApi exists and the intent carries the Weibo SDK request action. All
     * three outcomes reset weiboApi, but only completion shows a toast and notifies callbackRef.
     */
    @JvmStatic
    fun onWeiboIntent(intent: Intent?) {
        weiboApi?.apply {
            if (intent != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY" == intent.action) {
                doResultIntent(intent, object : com.sina.weibo.sdk.share.WbShareCallback {
                    override fun onError(error: com.sina.weibo.sdk.common.UiError?) {
                        weiboApi = null
                    }

                    override fun onCancel() {
                        weiboApi = null
                    }

                    override fun onComplete() {
                        weiboApi = null
                        ToastUtils.showShort(AppContext.application, "分享成功")
                        callbackRef?.get()?.success("微博分享成功")
                    }
                })
            }
        }
    }

    /**
     * Only a null imageUri skips the load and shares without a thumbnail. Otherwise
     * ShareMediaTarget shares once the load either succeeds or fails.
     */
    @SuppressLint("CheckResult")
    fun shareMediaWithImage(shareBean: ShareBean, media: MediaShareModel) {
        shareBean.imageUri?.apply {
            Glide.with(AppContext.application).asBitmap().load(this)
                .into(ShareMediaTarget(media, shareBean))
        } ?: kotlin.run {
            shareMedia(media, shareBean.pType)
        }
    }

    fun shareImageFromUri(shareBean: ShareBean) {
        // Unlike shareMediaWithImage, an empty string here also skips loading and posts text only.
        if (shareBean.imageUri.isNullOrEmpty()) {
            shareWeibo(null, shareBean)
        } else {
            Glide.with(AppContext.application).asBitmap().load(shareBean.imageUri)
                .into(ShareBeanTarget(shareBean))
        }
    }

    // 按比例缩小视图的外边距、内边距以及宽高
    fun scaleView(view: View, scale: Float, scaleWidth: Boolean = true, scaleHeight: Boolean = true) {
        // Throws ClassCastException if the view's layout params are not MarginLayoutParams. Each
        // value is divided by scale and truncated, so a scale of 2 turns a 45px margin into 22.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = (params.topMargin / scale).toInt()
        params.bottomMargin = (params.bottomMargin / scale).toInt()
        params.leftMargin = (params.leftMargin / scale).toInt()
        params.rightMargin = (params.rightMargin / scale).toInt()
        view.setPadding(
            (view.paddingLeft / scale).toInt(),
            (view.paddingTop / scale).toInt(),
            (view.paddingRight / scale).toInt(),
            (view.paddingBottom / scale).toInt()
        )
        // Sizes are divided as well when the flags allow, including negative constants:
        // MATCH_PARENT (-1) / 2 = -0.5 truncates to 0. The flags let callers leave such sizes
        // unchanged.
        if (scaleHeight) {
            params.height = (params.height / scale).toInt()
        }
        if (scaleWidth) {
            params.width = (params.width / scale).toInt()
        }
        view.layoutParams = params
    }

    // 将像素字号换算回 sp 后再按比例缩小
    fun scaleTextSize(textView: TextView, scale: Float) {
        val displayMetrics = textView.context.resources.displayMetrics
        // textSize reads pixels, and the one-argument setter takes sp. Example: 48px at density 3
        // with scale 2 gives 48 / 3 / 2 = 8, which is set as 8sp.
        textView.textSize = textView.textSize / displayMetrics.density / scale
    }

    private fun shareWeibo(bitmap: Bitmap?, bean: ShareBean) {
        //创建消息实体 支持多媒体的effect
        val weiboMessage = WeiboMultiMessage()
        //创建文本实体
        val textObject = TextObject()
        // The title is the only text Weibo receives, which is why getShareItems folds the
        // description and URL into it.
        textObject.text = bean.title
        weiboMessage.textObject = textObject

        //创建图片实体
        val imageObject = ImageObject()
        var bitmap = bitmap
        if (bitmap != null) {
            // The threshold is 2 * 1024 * 1024 = 2,097,152 bytes. With no bitmap, no image object
            // is attached and the post is text only.
            if (bitmap.byteCount > 2 * 1024 * 1024) {
                // 将bitmap压缩到小于2M的空间
                val scale = sqrt(bitmap.byteCount.toDouble() / (2 * 1024 * 1024))
                val width = (bitmap.width / scale).toInt()
                val height = (bitmap.height / scale).toInt()
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
            imageObject.setImageData(bitmap)
            weiboMessage.imageObject = imageObject
        }
        // 请求跳转
        weiboApi!!.shareMessage(ActivityStack.getInstance().topActivity, weiboMessage, false)
    }

    /**
     * Glide target with no size arguments, so the bitmap loads at its original size and is then
     * capped by shareWeibo.
     */
    class ShareBeanTarget(val bean: ShareBean) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            shareWeibo(resource, bean)
        }

        /**
         * On load failure, a bundled drawable is still shared, after passing through
         * toWhiteBlendedBitmap, so the user still reaches Weibo.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            val bitmap = BitmapFactory.decodeResource(
                AppContext.application.resources,
                R.drawable.personal_decoration
            )
            shareWeibo(com.lormetia.soda.utils.ImageUtils.toWhiteBlendedBitmap(bitmap), bean)
        }

        /**
         * Left empty because the target keeps no reference to the bitmap after handing it off.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }

    /**
     * Requests a 100x100 thumbnail. Success and failure both go on to shareMedia.
     */
    class ShareMediaTarget(val shareMedia: MediaShareModel, val bean: ShareBean) :
        com.bumptech.glide.request.target.CustomTarget<Bitmap>(
            100,
            100
        ) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
        ) {
            shareMedia.setThumb(resource)
            ShareHelper.shareMedia(shareMedia, bean.pType)
        }

        /**
         * On failure, the bundled drawable becomes the thumbnail as decoded, with no white
         * blending, unlike the Weibo path.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            val bitmap = BitmapFactory.decodeResource(
                AppContext.application.resources,
                R.drawable.personal_decoration
            )
            shareMedia.setThumb(bitmap)
            ShareHelper.shareMedia(shareMedia, bean.pType)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    fun saveImageToGallery(fileName: String, resource: Bitmap): File {
        // The path is built under external storage at Pictures/Lormetia. The directory is created
        // before writing, since the write target sits inside it.
        val path = Environment.getExternalStorageDirectory().path + "/Pictures/Lormetia/" + fileName
        val originFile = File(path)
        val file = File(Environment.getExternalStorageDirectory().path + "/Pictures/Lormetia/")
        if (!file.exists()) {
            file.mkdirs()
        }

        ImageUtils.saveBitmapToFile(resource, originFile.absolutePath)
        // 发送广播通知图库刷新
        AppContext.application.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$path")
            )
        )
        return originFile
    }


    fun saveShareImage(fileName: String, resource: Bitmap): File {
        // Writes into the "Share" subdirectory from FileUtils, not into the public gallery.
        val file = File(FileUtils.getSubDir(AppContext.application, "Share"), fileName)
        ImageUtils.saveBitmapToFile(resource, file.absolutePath)
        return file
    }

    /**
     * The content is URL-encoded into the flomo scheme's content parameter. If startActivity
     * fails, for example because no app handles the scheme, the exception is only printed.
     */
    fun createFlomoNote(context: Context, content: String) {
        //flomo://create?content=内容

        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format("flomo://create?content=%s", URLEncoder.encode(content)))
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order: save, WeChat, Moments, Weibo, more. Weibo and more pass a null platform type. Only
     * the two WeChat entries carry a PlatformType, which shareMedia forwards to SocialShare.
     */
    fun getImageShareItems(): ArrayList<ShareBean> {
            val list = ArrayList<ShareBean>()
            val save = ShareBean(R.drawable.img_share_photo, "保存图片")

            val more =
                ShareBean(R.drawable.img_share_more, "更多", null, ShareBean.MORE)

            val wechat = ShareBean(R.drawable.img_share_weixin_pic_mr, "微信", PlatformType.WX, ShareBean.WX)

            val wechatCircle =
                ShareBean(
                    R.drawable.img_share_friend_pic_mr,
                    "朋友圈",
                    PlatformType.WX_TIMELINE,
                    ShareBean.WX_MOMENTS
                )

            val weibo = ShareBean(
                R.drawable.img_share_weibo_pic_mr,
                "微博",
                null,
                ShareBean.WEI_BO
            )
            list.add(save)
            list.add(wechat)
            list.add(wechatCircle)
            list.add(weibo)
            list.add(more)
            return list
        }

    /**
     * The flomo entry is added only when its package is installed, and always just before "more",
     * which stays last.
     */
    fun getLinkShareItems(): ArrayList<ShareBean> {
            val list = ArrayList<ShareBean>()
            val link = ShareBean(R.drawable.img_share_lianjie, "链接", null, ShareBean.COPY_LINK)

            val more = ShareBean(R.drawable.img_share_more, "更多", null, ShareBean.MORE)

            val wechat = ShareBean(R.drawable.img_share_weixin_pic_mr, "微信", PlatformType.WX, ShareBean.WX)

            val wechatCircle =
                ShareBean(
                    R.drawable.img_share_friend_pic_mr,
                    "朋友圈",
                    PlatformType.WX_TIMELINE,
                    ShareBean.WX_MOMENTS
                )

            val weibo = ShareBean(
                R.drawable.img_share_weibo_pic_mr,
                "微博",
                null,
                ShareBean.WEI_BO
            )
            val flomo = ShareBean(R.drawable.img_share_flomo, "flomo", null, ShareBean.FLOMO)
            list.add(wechat)
            list.add(wechatCircle)
            list.add(weibo)
            list.add(link)
            if (AppInfoUtils.isAppInstalled("com.flomo.app"))
                list.add(flomo)
            list.add(more)
            return list
        }

    /**
     * Same order as the link list, with an image entry added first.
     */
    fun getDefaultShareItems(): ArrayList<ShareBean> {
            val list = ArrayList<ShareBean>()
            val image = ShareBean(R.drawable.img_share_photo, "图片")
            val link =
                ShareBean(R.drawable.img_share_lianjie, "链接", null, ShareBean.COPY_LINK)

            val more =
                ShareBean(R.drawable.img_share_more, "更多", null, ShareBean.MORE)

            val wechat = ShareBean(R.drawable.img_share_weixin_pic_mr, "微信", PlatformType.WX, ShareBean.WX)

            val wechatCircle =
                ShareBean(
                    R.drawable.img_share_friend_pic_mr,
                    "朋友圈",
                    PlatformType.WX_TIMELINE,
                    ShareBean.WX_MOMENTS
                )

            val weibo = ShareBean(
                R.drawable.img_share_weibo_pic_mr,
                "微博",
                null,
                ShareBean.WEI_BO
            )
            val flomo =
                ShareBean(R.drawable.img_share_flomo, "flomo", null, ShareBean.FLOMO)
            list.add(image)
            list.add(wechat)
            list.add(wechatCircle)
            list.add(weibo)
            list.add(link)
            if (AppInfoUtils.isAppInstalled("com.flomo.app"))
                list.add(flomo)
            list.add(more)
            return list
        }

    /**
     * Every item carries the same description, URL and image. Only the Weibo item gets a combined
     * title.
     */
    fun getShareItems(
        title: String?,
        shareDesc: String,
        url: String,
        shareImage: String
    ): ArrayList<ShareBean> {
        val list = ArrayList<ShareBean>()
        val wechat = ShareBean(
            R.drawable.img_share_weixin_pic_mr, "微信", PlatformType.WX, ShareBean.WX,
            shareDesc,
            url, shareImage, title = title
        )
        val wechatCircle =
            ShareBean(
                R.drawable.img_share_friend_pic_mr,
                "朋友圈",
                PlatformType.WX_TIMELINE,
                ShareBean.WX_MOMENTS,
                shareDesc,
                url,
                shareImage,
                title = title
            )
        // Joins the non-empty parts with newlines for Weibo's single text field. Example: title
        // "A", desc "B", url "u" gives "A\nB\nu". A null title is skipped. Title "A" with empty
        // desc and url gives "A\n".
        val descBuilder = StringBuilder("")
        title?.apply {
            if (isNotEmpty()) descBuilder.append(this).append("\n")
        }
        shareDesc.apply {
            if (isNotEmpty()) descBuilder.append(this).append("\n")
        }
        url.apply {
            if (isNotEmpty()) descBuilder.append(this)
        }
        val newTitle = descBuilder.toString()
        val weibo = ShareBean(
            R.drawable.img_share_weibo_pic_mr,
            "微博",
            null,
            ShareBean.WEI_BO,
            shareDesc,
            url,
            shareImage,
            title = newTitle
        )

        val link = ShareBean(
            R.drawable.img_share_lianjie,
            "复制链接",
            null,
            ShareBean.COPY_LINK,
            shareDesc,
            url,
            shareImage,
            title = title
        )
        val brower = ShareBean(
            R.drawable.share_logo_browser,
            "浏览器",
            null,
            ShareBean.BROWSER_OPEN,
            shareDesc,
            url,
            shareImage,
            title = title
        )
        list.add(wechat)
        list.add(wechatCircle)
        list.add(weibo)
        list.add(link)
        list.add(brower)

        return list
    }

    /**
     * Always uses the same file name, so every call writes to the same path in the Share
     * directory.
     */
    fun saveBitmapToCache(resource: Bitmap): File {
        return saveShareImage("lormetia_share.png", resource)
    }

    /**
     * Always uses the application context and a new ShareMediaCallback, so the result reaches the
     * screen only through callbackRef.
     */
    fun shareMedia(shareModel: BaseShareModel, pType: PlatformType?) {
        SocialShare.getInstance().share(AppContext.application, pType, shareModel, ShareMediaCallback())
    }

    @JvmStatic
    fun getFileUri(context: Context, file: File): String {
        // The authority has to match a FileProvider declared as packageName + ".fileProvider", or
        // getUriForFile throws.
        val authority = context.packageName + ".fileProvider"
        val uri = FileProvider.getUriForFile(context, authority, file)
        // Grants the named package read access to the content Uri, so it can open the file outside
        // this app.
        context.grantUriPermission(
            "com.tencent.mm",
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return uri.toString()
    }

    /**
     * Only success is passed on, with no message. Errors are logged, and cancel is ignored.
     */
    class ShareMediaCallback : ShareListener {
        override fun onSuccess(platformType: PlatformType) {
            callbackRef?.get()?.success()
        }

        override fun onError(platformType: PlatformType, errMsg: String) {
            Log.d("TAG", "onShareError: $errMsg")
        }

        override fun onCancel(platformType: PlatformType) {
        }

    }

    fun shareImageFile(context: Context, file: File) {
        // A missing file shows a toast and starts nothing. An existing file is sent as a PNG
        // stream through a FileProvider content Uri.
        if (file.exists()) {
            val uri =
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileProvider",
                    file
                )
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享")
            context.startActivity(Intent.createChooser(intent, "分享到:"))
        } else ToastUtils.showStyled(context, "文件不存在")
    }

    /**
     * Sends plain text through the system chooser, with a fixed subject.
     */
    fun shareText(context: Context, text: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "分享到:"))
    }

    fun padEpisodes(list: List<Episode>): ArrayList<Episode> {
        val joinList = ArrayList<Episode>()
        // This early return is needed: with an empty list the loop below would never grow and
        // would never end.
        if (list.isEmpty()) return joinList
        var needNormal = true
        // Appends copies until there are at least six. A copy is reversed only when exactly three
        // are present at a non-normal step. Examples: [a] gives six a; [a,b] gives a,b,a,b,a,b;
        // [a,b,c] gives a,b,c,c,b,a; four items give eight; six or more are kept as one copy.
        while (joinList.size < 6) {
            if (needNormal) joinList.addAll(list)
            else joinList.addAll(if (joinList.size == 3) list.reversed() else list)
            needNormal = !needNormal
        }
        return joinList
    }

}
