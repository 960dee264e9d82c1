/*
 * Subclass of WebViewActivity that launches a page with "url" and "isPrivate" extras and builds
 * its own share sheet. share logs an event, then opens ShareWebBottomDialog with five entries for
 * the current page URL: WeChat, Moments, Weibo, copy link and browser. url, shareImage, shareDesc
 * and shareTitle are inherited from the base activity.
 */
package com.lormetia.soda.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.lormetia.soda.R
import com.lormetia.soda.social.internal.PlatformType
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.web.ShareWebBottomDialog
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import java.util.ArrayList

class RodeWebViewActivity : WebViewActivity() {

    companion object {
        fun launchActivity(context: Context, url: String, isPrivate: Boolean = false) {
            val intent = Intent(context, RodeWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isPrivate", isPrivate)
            // From a push (no activity) the page opens in a new task, as Android requires.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    override fun share() {
        // The event is sent even when url is null, before the null check below skips the dialog.
        QsAppLogWrapper.sendEvent("rode_share", mapOf("url" to url))
        url?.let {
            // url is read again here; the empty fallback only satisfies the non-null String
            // parameter.
            val pageUrl = url ?: ""
            val shareImage = shareImage ?: ""
            val reShareList = shareWebViewList(pageUrl, shareImage)
            ShareWebBottomDialog(this, reShareList).show()
        }
    }

    /**
     * The WeChat and Moments entries carry fixed campaign text. Weibo gets its own text with the
     * URL appended, while copy link and browser use the inherited shareTitle; all entries except
     * WeChat use shareDesc.
     */
    fun shareWebViewList(url: String, shareImage: String): ArrayList<ShareBean>{
        val arrayList = ArrayList<ShareBean>()
        arrayList.add(ShareBean(R.drawable.weixin_ic, "微信",PlatformType.WX,ShareBean.WX,"声浪App 播客串台大赛进行中，投稿解锁星鸣专业播客设备",url ,shareImage, null, "把快乐“串”一起",null))
        arrayList.add(ShareBean(R.drawable.pengyq_ic, "朋友圈",PlatformType.WX_TIMELINE,ShareBean.WX_MOMENTS,shareDesc,url , shareImage,null, "把快乐“串”一起，声浪App播客串台大赛进行中......",null))
        val shareContent = "把快乐“串”一起！@声浪App 播客串台大赛进行中，投稿解锁星鸣专业播客设备👉 $url"
        arrayList.add(ShareBean(R.drawable.weibo_ic, "微博",null,ShareBean.WEI_BO,shareDesc,url, shareImage,null, shareContent,null))
        arrayList.add(ShareBean(R.drawable.ic_copy_link_share, "复制链接",null,ShareBean.COPY_LINK,shareDesc, url, shareImage,null,shareTitle ,null))
        arrayList.add(ShareBean(R.drawable.ic_system_browser, "浏览器", null,ShareBean.BROWSER_OPEN,shareDesc, url, shareImage,null, shareTitle, null))
        return arrayList
    }

    /**
     * The view model is scoped to this activity through ViewModelProvider, so it lasts across
     * configuration changes.
     */
    override fun initViewModel(): WebViewModel = ViewModelProvider(this).get(WebViewModel::class.java)
}
