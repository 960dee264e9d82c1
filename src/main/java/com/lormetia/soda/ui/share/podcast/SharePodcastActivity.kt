/*
 * Turns a podcast into a shareable image. launch stores the podcast as JSON in SpCache under
 * "podcast_detail", and initData reads it back, so the activity must be started through launch.
 * initData builds two pager pages, a vertical and a horizontal layout, tied to an image tab strip.
 * It also builds a horizontal row of share targets whose adapter calls back into this activity as
 * its ShareContent. Choosing a target runs showShare, which captures the current page's share
 * view, saves it, and then either hands the file to ShareHelper.shareImageFile or shows its path
 * in a toast.
 */
package com.lormetia.soda.ui.share.podcast

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareHostFragment
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.ui.share.adapter.SharePodcastAdapter
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.Observable
import java.io.File
import kotlinx.android.synthetic.main.activity_share_podcast.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SharePodcastActivity : BaseActivity<ShareEpisodeViewModel>(), ShareContent {
    /**
     * The order is fixed: vertical page at index 0, horizontal at 1. getShareBitmap indexes this
     * list by the pager's current item, and TabAdapter reads element 0 directly.
     */
    var fragments = ArrayList<Fragment>()
        private set

    override fun initData() {
        // launch accepts a null podcast, which Gson writes as JSON null, so podcast can be null
        // after this read.
        val text = SpCache.get("podcast_detail", "")
        viewModel.podcast = Gson().fromJson(text, Podcast::class.java)
        viewModel.applyPodcastColor()
        fragments = arrayListOf(SharePodcastVerticalViewPagerFragment(), SharePodcastHorizontalViewPagerFragment())
        // The tab images follow the order of fragments, and TabAdapter uses this list's size as
        // the tab count.
        val list = arrayListOf(R.mipmap.tab_share_p, R.mipmap.tab_share_l)
        shareViewPager.adapter = ViewPageAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_share)
        commonNavigator.adapter = TabAdapter(list, this)
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, shareViewPager)
        viewModel.podcast?.let {
            // The activity passes itself as the ShareContent, so taps in the share row come back
            // to showShare and getShareBitmap. The row is built only when a podcast was read.
            val adapter = SharePodcastAdapter(this, it, this)
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
            adapter.setData(ShareHelper.getImageShareItems())
        }
    }

    override fun initView() {
        // Force dark exists only from API 29. Turning it off stops the system from recoloring the
        // views that get captured into the share image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.decorView.isForceDarkAllowed = false
        }

    }

    override fun setContentView(): Int {
        return R.layout.activity_share_podcast
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    /**
     * No scheduler is given, so the save runs on the calling thread before subscribe returns. The
     * Disposable is dropped, hence the suppression. For example, BITMAP saves to the gallery as
     * podcast_<millis>.png and shows a toast. MORE saves to the cache and then shares the file.
     * Any other type saves to the cache and shows a toast.
     */
    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        val context = this
        Observable.create<File> {
            val bitmap = getShareBitmap()
            if (share.type == ShareBean.BITMAP) {
                it.onNext(ShareHelper.saveImageToGallery("podcast_${System.currentTimeMillis()}.png", bitmap))
            } else {
                it.onNext(ShareHelper.saveBitmapToCache(bitmap))
            }
            it.onComplete()
        }.subscribe {
            // Only MORE leads to sharing; every other type, BITMAP included, just reports the
            // saved path.
            if (share.type == ShareBean.MORE) {
                ShareHelper.shareImageFile(context, it)
            } else {
                ToastUtils.showLong(context, "保存成功 ${it.absoluteFile}")
            }
        }
    }

    // Captures the share view of the page currently shown in the pager.
    override fun getShareBitmap(): Bitmap {
        // Every pager page must be a ShareHostFragment whose inner fragment is a
        // ShareViewProvider, or these casts throw. A null inner fragment passes a null view to
        // captureView.
        val viewFragment: Fragment = fragments[shareViewPager.currentItem]
        val share_view = (viewFragment as ShareHostFragment).getFragment()
        return ImageUtils.captureView((share_view as ShareViewProvider?)?.getShareView())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so each resume logs a page view.
        QsAppLogWrapper.onPageView("节目分享图片页面")
    }


    companion object {
        /**
         * The podcast goes through SpCache rather than Intent extras, and initData reads it back
         * under the same key.
         */
        fun launch(context: Context, podcast: Podcast?) {
            SpCache.put("podcast_detail", Gson().toJson(podcast))
            context.startActivity(Intent(context, SharePodcastActivity::class.java))
        }

    }
}
