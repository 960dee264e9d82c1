/*
 * Shows a share screen for a playlist: a two-page pager of share previews, an image-tab strip
 * above it and a horizontal row of share targets. start passes the DiscoverBean through SpCache as
 * JSON, and initData reads it back, so start must run first. Picking a target calls showShare,
 * which captures the view of the page on screen, writes it to a file, and then either shares the
 * file or shows its saved path.
 */
package com.lormetia.soda.ui.share.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareHostFragment
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListAdapter
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_share_playlist.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import java.io.File

class SharePlayListActivity2 : BaseActivity<ShareEpisodeViewModel>(), ShareContent {
    /**
     * Pages in pager order: index 0 is vertical and index 1 is horizontal. getShareBitmap and the
     * tab click both index into this list, so its order must match tabResId.
     */
    var fragments = ArrayList<Fragment>()
        private set

    companion object {
        fun start(context: Context, bean: DiscoverBean) {
            // The bean is sent through the persistent cache, not the Intent, and initData reads it
            // back under the same key.
            SpCache.put("play_list_detail", Gson().toJson(bean))
            context.startActivity(Intent(context, SharePlayListActivity2::class.java))
        }
    }

    override fun initData() {
        viewModel.discover = Gson().fromJson<DiscoverBean>(
            SpCache.get("play_list_detail", ""),
            DiscoverBean::class.java
        )
        fragments = arrayListOf<Fragment>(
            SharePlayListVerticalViewPagerFragment(),
            SharePlayListHorizontalViewPagerFragment()
        )

        // There is one drawable per page, in the same order as fragments, and its size sets the
        // tab count.
        val tabResId = arrayListOf(R.drawable.ic_share_img, R.drawable.ic_share_link)

        shareViewPager.adapter = ViewPageAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.background = ContextCompat.getDrawable(this, R.drawable.bg_share_tab)
        commonNavigator.adapter = PlayListTabAdapter(tabResId, this)
        magic_indicator.navigator = commonNavigator
        // This binding makes the indicator follow swipes, while the tab click handler moves the
        // pager on taps.
        ViewPagerHelper.bind(magic_indicator, shareViewPager)

        val bean = viewModel.discover
        // The share row is built only when the bean parsed. A null discover still leaves the tabs
        // and pages, but no targets.
        if (bean != null) {
            val baseRecyclerAdapter: BaseRecyclerAdapter<BaseViewHolder<ShareBean>, ShareBean> =
                SharePlayListAdapter(this, bean, this)
            recyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = baseRecyclerAdapter
            baseRecyclerAdapter.setData(ShareHelper.getImageShareItems())
        }
    }

    override fun initView() {
        // isForceDarkAllowed exists from API 29. Turning it off stops the system from darkening
        // this window's views, which are also the views that get captured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.decorView.isForceDarkAllowed = false
        }
    }

    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        // No scheduler is set, so the capture, the file write and the subscriber all run in order
        // on the caller's thread.
        Observable.create<File> { emitter ->
            val bitmap = getShareBitmap()
            // BITMAP saves to the gallery as playlist_<millis>.png, and every other type writes to
            // the cache instead.
            if (share.type == ShareBean.BITMAP) {
                emitter.onNext(ShareHelper.saveImageToGallery("playlist_${System.currentTimeMillis()}.png", bitmap))
            } else {
                emitter.onNext(ShareHelper.saveBitmapToCache(bitmap))
            }
            emitter.onComplete()
        }.subscribe { file ->
            if (share.type == ShareBean.MORE) {
                // Only MORE shares the file. Any other type, BITMAP included, shows a long toast
                // with the file's absolute path.
                ShareHelper.shareImageFile(this, file)
            }else {
                ToastUtils.showLong(this, "保存成功 " + file.absoluteFile)
            }
        }
    }

    override fun getShareBitmap(): Bitmap {
            // The page is picked by the pager's current item, so the capture matches the visible
            // tab. Each page must be a ShareHostFragment, and a null inner fragment passes null to
            // captureView.
            val fragment = (fragments[shareViewPager.currentItem] as ShareHostFragment).getFragment() as ShareViewProvider?
            return ImageUtils.captureView(fragment?.getShareView())
        }

    override fun setContentView(): Int {
        return R.layout.activity_share_playlist
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("播单分享图片页面")
    }


    /**
     * Draws one background-image tab per drawable. The activity reference lets a tap move the
     * pager and update the first page.
     */
    class PlayListTabAdapter(
        private val drawables: ArrayList<Int>?,
        private val activity: SharePlayListActivity2
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // A null list gives zero tabs.
            return drawables?.size ?: 0
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // White fill behind the selected tab, padded 2dp vertically and 23dp horizontally.
            val indicator = WrapPagerIndicator(context)
            indicator.verticalPadding = DensityUtils.dp2px(context, 2f)
            indicator.horizontalPadding = DensityUtils.dp2px(context, 23f)
            indicator.fillColor = Color.WHITE
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = CommonPagerTitleView(context)
            titleView.background = context.resources.getDrawable(drawables!![index])
            titleView.setOnClickListener {
                // Tapping index 0 only moves the pager.
                activity.shareViewPager.currentItem = index
                // 选中第二页时通知第一页
                if (index == 1) {
                    (activity.fragments[0] as ShareHostFragment).setPosition(1)
                }
            }
            return titleView
        }
    }

    override fun IsFullWindow():Boolean{
        return false
    }
}
