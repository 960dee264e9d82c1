/*
 * Builds a shareable preview card for a daily recommendation and saves or shares it as an image.
 * The bean comes from SpCache when the activity is started with startWithBean. Otherwise the view
 * model loads pages into a horizontal snapping pager. bindData fills the card inside
 * scroll_layout, fixes its width to designWidth, scales its sub-views once, then shrinks the whole
 * card to fit the screen. showShare captures the card's background layout as a bitmap and either
 * writes it to the gallery or cache, or hands it to the share sheet.
 */
package com.lormetia.soda.ui.share.daily

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.daily.DailyHolder
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.main.discover.bean.BannerType
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.playlist.ShareSodaDailyBottomAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.SpacesItemDecorationH

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_share_soda_daily.*

import java.io.File

class ShareSodaDailyActivity : BaseActivity<ShareSodaDailyViewModel>(), ShareContent {
    override fun setContentView(): Int {
        return R.layout.activity_share_soda_daily
    }

    /**
     * Pager adapter, created in initData; the view model callback appends each loaded page to it.
     */
    private var dailyAdapter: ShareSodaDailyAdapter? = null

    /**
     * Index of the page the snap helper last settled on. The bottom adapter's custom action uses
     * it to choose which bean to rebind.
     */
    var currentPosition: Int = 0
    /**
     * Set only when a bean was stored in SpCache; its codeBmp carries the QR bitmap into bindData.
     */
    var dailyBean: DailyRecommendBean? = null
    fun getDailyAdapter(): ShareSodaDailyAdapter? {
        return dailyAdapter
    }
    private var bottomAdapter: ShareSodaDailyBottomAdapter? = null
    fun getBottomAdapter(): ShareSodaDailyBottomAdapter? {
        return bottomAdapter
    }
    /**
     * Pixel width at which the card is laid out before fitShadowLayout scales it down to the
     * screen.
     */
    var designWidth = 1484f
    /**
     * Ratio of window width to design width, e.g. 1080 / 1484 ≈ 0.728. Lazy because the window is
     * needed to measure it.
     */
    val widthScale by lazy { ScreenUtils.getWindowWidth(this@ShareSodaDailyActivity) / designWidth }
    /**
     * Guards scaleSubView, since dividing sizes a second time would compound the scaling.
     */
    private var subViewScaled = false

    companion object Launcher {
        fun start(context: Context) {
            // Clears any stored bean so initData takes the load-from-view-model path.
            SpCache.remove("daily_share_bean")
            Intent(context, ShareSodaDailyActivity::class.java).let {
                context.startActivity(it)
            }
        }

        fun startWithBean(context: Context, bean: DailyRecommendBean?) {
            // The bean travels through SpCache as JSON, not as an intent extra; initData reads it
            // back under the same key.
            SpCache.put("daily_share_bean", Gson().toJson(bean))

            Intent(context, ShareSodaDailyActivity::class.java).let {
                context.startActivity(it)
            }
        }

    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops system force-dark from recolouring the card, so the captured bitmap keeps its
            // colours.
            window.decorView.isForceDarkAllowed = false
        }

    }

    override fun initData() {
        // An empty default means no bean was stored.
        val bean = SpCache.get("daily_share_bean", "")
        dailyAdapter = ShareSodaDailyAdapter(this)

        // Consumes every touch, so the user cannot scroll the preview area.
        scroll_layout?.setOnTouchListener { _, _ -> true }

        viewPager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Keeps the normal page snapping, but also records the target page and may request more
        // data when the last page is reached.
        val horizontalPageRecyclerHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager, velocityX: Int,
                velocityY: Int
            ): Int {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY).also {
                    if (currentPosition != it) {
                        currentPosition = it

                        // Last-page check: with 5 items, snapping to index 4 qualifies.
                        if (currentPosition == (dailyAdapter?.getData()?.size ?: 0) - 1) {
                            if (!viewModel.hasMore && !viewModel.loading)
                                viewModel.loadData(false)
                        }
                    }
                }
            }
        }
        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so it is cleared first.
        viewPager.onFlingListener = null
        horizontalPageRecyclerHelper.attachToRecyclerView(viewPager)

        viewPager.addItemDecoration(SpacesItemDecorationH(DensityUtils.dp2px(this, 10f)))
        viewPager.adapter = dailyAdapter

        // No stored bean: pages arrive later through viewModel.callback.
        if (bean.isNullOrEmpty()) {
            viewModel.loadData(true)
        } else {
            dailyBean = Gson().fromJson(bean, DailyRecommendBean::class.java)
            var url = "https://h5.app.example/"
            if (AppContext.isDebug) {
                url = "https://beta-h5.app.example/"
            }
            var downLoadUrl = "https://h5.app.example/download"
            var episodeId: String? = null
            // The QR target is the banner's episode for episode banners, otherwise the first
            // container's episode, otherwise the plain download URL.
            if (dailyBean?.banner?.bannerTypeInt == BannerType.TYPE_EPISODE.value) {
                episodeId = dailyBean?.banner?.episodeBannerTypeExtra?.episode?.episode_id
                downLoadUrl = "${url}episodes/$episodeId"
            } else if (dailyBean?.containers != null && dailyBean?.containers?.isNotEmpty() == true) {
                episodeId = dailyBean?.containers?.get(0)?.data?.episode?.episode_id
                downLoadUrl = "${url}episodes/$episodeId"
            }

            // The QR bitmap is stored on the bean so bindData can set it on both QR image views.
            dailyBean?.codeBmp = ImageUtils.createQrCode(
                downLoadUrl,
                DensityUtils.dp2px(this, 50f),
                DensityUtils.dp2px(this, 50f),
                "UTF-8",
                "M",
                "0",
                Color.BLACK,
                Color.TRANSPARENT
            );

            // Delayed so the views are laid out before binding. The pager is hidden because only
            // this single card is shown.
            scroll_layout?.postDelayed({
                bindData(dailyBean)
                viewPagerParent.visibility = View.GONE
            },50)
        }


        // Each loaded page is appended, and the bottom adapter's custom action is re-pointed to
        // rebind the card to the current page.
        viewModel.callback = {
            dailyAdapter?.addData(it)
            bottomAdapter?.customAction = {
                bindData(dailyAdapter?.getData()?.get(currentPosition))
            }
        }

        bottomAdapter = ShareSodaDailyBottomAdapter(this, this)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = bottomAdapter

        bottomAdapter?.setData(ShareHelper.getImageShareItems())

    }

    /**
     * Fills the card from the bean, widens its layers to the design width, then schedules
     * fitShadowLayout. A null bean skips the content binding but still resizes and fits the card.
     */
    fun bindData(bean: DailyRecommendBean?) {
        bean?.let {
            // The holder's callback runs after binding. When more than one item is loaded, it
            // fires the bottom adapter's default action 100 ms later.
            val dailyHolder = DailyHolder(scroll_layout.findViewById(R.id.daily_context), true) {
                share_shadow.postDelayed({
                    if ((dailyAdapter?.getData()?.size ?: 0) > 1) {
                        bottomAdapter?.defaultAction?.invoke()
                    }
                }, 100)
            }

            dailyHolder.scale = widthScale
            dailyHolder.bindData(0, it)
            scroll_layout.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(it.codeBmp)
            scroll_layout.findViewById<ImageView>(R.id.share_logo).background =
                ColorUtils.getTintedDrawableFromRes(scroll_layout.context, R.drawable.ic_soda, R.color.colorRed)

            // Also sets the activity-level share_qrcode view, in addition to the one found under
            // scroll_layout.
            share_qrcode.setImageBitmap(it.codeBmp)
        }

        // The background and card are set 10 dp narrower than the shadow layout, which takes the
        // full designWidth.
        scroll_layout.findViewById<FrameLayout>(R.id.share_shadow)?.let {
            it.findViewById<ConstraintLayout>(R.id.share_soda_daily_bg_layout).run {
                this.layoutParams = layoutParams.apply {
                    this.width = (designWidth - DensityUtils.dp2px(scroll_layout.context, 10f)).toInt()
                }
            }
            scroll_layout.findViewById<CardView>(R.id.share_cardview).run {
                this.layoutParams = layoutParams.apply {
                    this.width = (designWidth - DensityUtils.dp2px(scroll_layout.context, 10f)).toInt()
                }
            }
            scroll_layout.findViewById<ShadowLayout>(R.id.share_shadow).run {
                this.layoutParams = layoutParams.apply {
                    this.width = designWidth.toInt()
                }
            }
        }

        if (!subViewScaled) {
            scaleSubView(scroll_layout)
            subViewScaled = true
        }

        // Posted so the new widths have been measured before fitShadowLayout reads the heights and
        // widths.
        share_shadow.postDelayed({
            fitShadowLayout(this@ShareSodaDailyActivity)
        }, 50)
    }

    /**
     * First scales the card to fill scroll_layout's height. If that makes it too wide, it fits the
     * width with a 20 dp margin on each side instead. E.g. scroll 1000×1600 and shadow 1484×2000
     * give scale 0.8, width 1187 > 1000, so the width fit is used.
     */
    private fun fitShadowLayout(act: ShareSodaDailyActivity) {
        val shadowH = act.share_shadow.height
        val shadowW = act.share_shadow.width
        var scale = (act.scroll_layout.height / shadowH.toFloat())
        var tx = ((act.scroll_layout.width - shadowW * scale) / 2f)
        if (shadowW * scale > act.scroll_layout.width) {
            tx = DensityUtils.dp2px(act, 20f).toFloat()
            scale = (act.scroll_layout.width - DensityUtils.dp2px(act, 40f)) / shadowW.toFloat()
        }

        act.share_shadow.scaleY = scale
        act.share_shadow.scaleX = scale
        // Scaling pivots about the view centre, so the first term moves the scaled top edge to 0
        // and the second term centres it vertically.
        act.share_shadow.translationY =
            -(shadowH - shadowH * scale) / 2f + ((act.scroll_layout.height - shadowH * scale) / 2f)
        act.share_shadow.translationX = -(shadowW - shadowW * scale) / 2f + tx
    }

    /**
     * Builds the image file and then acts on it. BITMAP shares are saved to the gallery under a
     * timestamped name, and other types go to the cache. MORE opens the share sheet, while every
     * other type shows a toast with the file path.
     */
    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        val act = this
        Observable.create<File> {
            val bitmap = getShareBitmap()
            val fileName: File
            if (share.type == ShareBean.BITMAP) {
                fileName = ShareHelper.saveImageToGallery("soda_daily_${System.currentTimeMillis()}.png", bitmap)
            } else {
                fileName = ShareHelper.saveBitmapToCache(bitmap)
            }
            it.onNext(fileName)
            it.onComplete()
        }.subscribe {
            if (share.type == ShareBean.MORE) {
                ShareHelper.shareImageFile(act, it)
            } else {
                ToastUtils.showLong(this, "保存成功 ${it.absoluteFile}")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        QsAppLogWrapper.onPageView("SodaDaily享页面")
    }

    /**
     * Captures only the background layout, which contains the card, rather than the whole screen.
     */
    override fun getShareBitmap(): Bitmap {
        return ImageUtils.captureView(scroll_layout.findViewById(R.id.share_soda_daily_bg_layout))
    }

    /**
     * Divides text sizes, dash spacing and margins by widthScale, so they reach their intended
     * size after fitShadowLayout shrinks the card. E.g. at 0.728, 11 becomes about 15.1.
     */
    fun scaleSubView(view: View) {
        view.findViewById<TextView>(R.id.share_slogan).textSize = 11f / widthScale
        view.findViewById<TextView>(R.id.share_touch_text).textSize = 9f / widthScale
        view.findViewById<DashLineView>(R.id.line_view).run {
            setLineSpace(DensityUtils.dp2px(view.context, 5f / widthScale))
            setBlankSpace(DensityUtils.dp2px(view.context, 5f / widthScale))
        }
        scaleLayoutMargins(view.findViewById<ImageView>(R.id.share_logo), widthScale)
        scaleLayoutMargins(view.findViewById<ImageView>(R.id.share_qrcode), widthScale)
        scaleLayoutMargins(view.findViewById<FrameLayout>(R.id.share_qrcode_layout), widthScale, adjustW = false, adjustH = false)

        scaleLayoutMargins(view.findViewById<TextView>(R.id.discover_soda_day_date_text), widthScale, adjustW = false, adjustH = false)
        scaleLayoutMargins(view.findViewById<ImageView>(R.id.discover_soda_daily), widthScale)
    }

    /**
     * Divides each margin by scale and truncates with toInt. Width and height are changed only
     * when their flag is set.
     */
    private fun scaleLayoutMargins(view: View, scale: Float, adjustW: Boolean = true, adjustH: Boolean = true) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = params.topMargin / scale
        val bottomMargin = params.bottomMargin / scale
        val leftMargin = params.leftMargin / scale
        val rightMargin = params.rightMargin / scale
        params.topMargin = topMargin.toInt()
        params.bottomMargin = bottomMargin.toInt()
        params.leftMargin = leftMargin.toInt()
        params.rightMargin = rightMargin.toInt()

        if (adjustH)
            params.height = (params.height / scale).toInt()
        if (adjustW)
            params.width = (params.width / scale).toInt()
        // Reassigning the params makes the view apply the changed sizes in its next layout pass.
        view.layoutParams = params
    }

}
