/*
 * Shows the image-sharing screen for one episode. start serializes the episode into SpCache, and
 * initData reads it back, feeds it to the view model and builds a two-page ViewPager of vertical
 * and horizontal share layouts, an icon tab strip and a horizontal row of share targets. When a
 * target is chosen, showShare captures the visible page's share view as a bitmap and saves it to
 * the gallery or to cache. It then either passes the file to ShareHelper.shareImageFile or shows a
 * toast with the file path. The episode travels only through SpCache, so start must write it
 * before launching the activity.
 */
package com.lormetia.soda.ui.share.episode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareHostFragment
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.ui.share.adapter.ShareEpisodeAdapter
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import io.reactivex.Observable

import java.io.File

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ShareEpisodeActivity : BaseActivity<ShareEpisodeViewModel>(), ShareContent {

    private var episode: Episode? = null

    /**
     * The index order matches the ViewPager pages and the indicator icons; getShareBitmap and the
     * tab click handler both index into this list.
     */
    var fragments: ArrayList<Fragment> = ArrayList()
        private set

    override fun setContentView(): Int {
        return R.layout.activity_share_episode
    }

    override fun initData() {
        val episodeStr = SpCache.get("episode_detail_share", "")
        // If nothing was stored, the empty string parses to null, and the share-target list below
        // is skipped.
        episode = Gson().fromJson(episodeStr, Episode::class.java)
        viewModel.episodeLiveData.value = episode
        viewModel.applyEpisodeColorWithSaturation()
        fragments = arrayListOf(
            ShareEpisodeVerticalViewPagerFragment(),
            ShareEpisodeHorizontalViewPagerFragment()
        )
        val indicatorIcons = arrayListOf(R.drawable.ic_share_indicator1, R.drawable.ic_share_indicator2)
        findViewById<ViewPager>(R.id.shareViewPager).adapter = ViewPageAdapter(supportFragmentManager,fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.background = ContextCompat.getDrawable(this, R.drawable.bg_c44_2d2d2d)
        commonNavigator.adapter = IndicatorAdapter(indicatorIcons,this)
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        // Keeps the tab strip in step with swipes on the pager.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById(R.id.shareViewPager))
        episode?.let {
            val shareEpisodeAdapter = ShareEpisodeAdapter(this,it,this)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = shareEpisodeAdapter
            shareEpisodeAdapter.setData(ShareHelper.getImageShareItems())
        }
    }

    /**
     * Builds one icon tab per drawable id; the order of the ids has to match the fragments list.
     */
    class IndicatorAdapter(private val indicatorIcons: ArrayList<Int>,private val activity:ShareEpisodeActivity) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return indicatorIcons.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return CommonPagerTitleView(context).apply {
                background = context.resources.getDrawable(indicatorIcons[index])
                setOnClickListener {
                    activity.findViewById<ViewPager>(R.id.shareViewPager).currentItem = index
                    // Selecting the second tab also calls setPosition(1) on the first page's host
                    // fragment.
                    if(index==1){
                        (activity.fragments[0] as ShareHostFragment).setPosition(1)
                    }
                }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return WrapPagerIndicator(context).apply {
                // The selected-tab highlight is a white fill wrapped around the title, with 2dp
                // vertical and 23dp horizontal padding.
                setVerticalPadding(DensityUtils.dpToPx(context,2f))
                setHorizontalPadding(DensityUtils.dpToPx(context,23f))
                setFillColor(Color.WHITE)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        // No schedulers are applied, so the capture and the file write run synchronously on the
        // calling thread when subscribe is reached.
        Observable.create<File> { e ->
            val bitmap = getShareBitmap()
            // BITMAP saves a PNG with a timestamped name to the gallery; every other type writes
            // to cache.
            if (share?.type == ShareBean.BITMAP) {
                val name = "episode_" + System.currentTimeMillis() + ".png"
                e?.onNext(ShareHelper.saveImageToGallery(name, bitmap))
            } else {
                e?.onNext(ShareHelper.saveBitmapToCache(bitmap))
            }
            e?.onComplete()
        }.subscribe({ file: File? ->
            if (share.type == ShareBean.MORE) {
                ShareHelper.shareImageFile(this, file!!)
            } else {
                ToastUtils.showLong(this, "保存成功 " + file?.absoluteFile)
            }
        }) { e: Throwable? -> Log.d(TAG, "saveBitmap: $e") }
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system's force-dark mode from recoloring the share images on Android 10
            // and later.
            window?.decorView?.isForceDarkAllowed = false
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("单集分享图片页面")
    }

    override fun getShareBitmap(): Bitmap {
            val fragment =
                (fragments[findViewById<ViewPager>(R.id.shareViewPager).currentItem] as ShareHostFragment).getFragment()
            return ImageUtils.captureView((fragment as ShareViewProvider?)?.getShareView())
        }

    override fun IsFullWindow(): Boolean {
        return false
    }

    companion object {

        fun start(context: Context, episode: Episode?) {
            // A null episode opens nothing.
            if (episode == null) {
                return
            }
            SpCache.put("episode_detail_share", Gson().toJson(episode))
            context.startActivity(Intent(context, ShareEpisodeActivity::class.java))
        }

    }

}
