/*
 * Builds a shareable image card for a playlist and saves or shares it. start stores the playlist
 * as JSON in SpCache and launches the activity. initData reads it back, builds a share link and QR
 * bitmap from its id, and binds the same content into two view trees: the preview card
 * (share_cardview) and a second content layout (share_podcast_content_layout). initView waits 200
 * ms, fits the preview into the free height, records its height, then has scaleContentLayout widen
 * the second layout to 1440 px. showShare captures that second layout, writes the image to a file
 * and shares it or shows a toast.
 */
package com.lormetia.soda.ui.share.playlist

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListAdapter
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListGridAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.UserHeaderView

import io.reactivex.Observable

import java.io.File

class SharePlayListActivity : BaseActivity<ShareEpisodeViewModel>(), ShareContent {

    /**
     * Assigned in initData; it is lateinit, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareUrl: String
    /**
     * Created once in initData and set on both QR views; scaleContentLayout sets it again after
     * resizing the second layout.
     */
    var qrBitmap: Bitmap? = null
        private set
    override fun initData() {
        // The key must match the one start writes, or the playlist JSON is not found.
        val json = SpCache.get("play_list_detail", "")
        viewModel.discover = Gson().fromJson(
            json,
            DiscoverBean::class.java
        )
        // Debug builds use a separate host; the playlist path appended below is the same for both.
        var domain = "https://h5.podcast.example/"
        if (AppContext.isDebug()){
            domain = "https://beta-h5.podcast.example/"
        }

        // The id is the playlist's, from the discover bean parsed above, as in the share fragments.
        shareUrl =
            (domain + "playlist/" + viewModel.discover?.id)
        // The QR image is a 60 dp square, so its pixel size follows the screen density.
        qrBitmap = ImageUtils.createQrCode(
            shareUrl,
            DensityUtils.dpToPx(this, 60f),
            DensityUtils.dpToPx(this, 60f),
            "UTF-8",
            "M",
            "0",
            Color.BLACK,
            Color.TRANSPARENT
        )
        // Binds the preview at scale 1. The second call passes true, so bindCardContent enlarges
        // header and avatar sizes by 1440 / window width, matching the enlargement
        // scaleContentLayout applies later.
        bindCardContent(findViewById(R.id.share_cardview))
        bindCardContent(findViewById(R.id.share_podcast_content_layout), true)
        // The activity passes itself as the ShareContent for the horizontal row of share options.
        val mAdapter = SharePlayListAdapter(this, viewModel.discover, this)
        findViewById<RecyclerView>(R.id.recyclerView).apply{
            layoutManager = LinearLayoutManager(this@SharePlayListActivity, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
        }
        mAdapter.setData(ShareHelper.getImageShareItems())
        // Both roots contain their own share_qrcode view, so the bitmap is set on each.
        findViewById<ShadowLayout>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode)
            .setImageBitmap(qrBitmap)
        findViewById<FrameLayout>(R.id.share_podcast_content_layout).findViewById<ImageView>(R.id.share_qrcode)
            .setImageBitmap(qrBitmap)
    }

    override fun initView() {
        // The 200 ms delay lets a layout pass finish first, so the heights read below are measured
        // sizes.
        findViewById<ShadowLayout>(R.id.share_cardview).postDelayed(Runnable {
            val shapeTitleHeight = findViewById<ConstraintLayout>(R.id.shape_title).height
            val recyclerViewHeight = findViewById<RecyclerView>(R.id.recyclerView).height
            // This is the height left for the card. Example: window 2000, title 150, options list
            // 300, and 60 dp (180 px at density 3) give 1370.
            val uperBarHeight = ScreenUtils.getWindowHeight(this)- shapeTitleHeight - recyclerViewHeight - DensityUtils.dpToPx(this, 60F)
            // If the card content is taller than the space, the whole card is scaled down by space
            // / card height. Scaling works around the view's centre, so the card is also shifted
            // by half the lost height, (1370 − 1600) / 2 = −115 for a 1600-px card.
            if (uperBarHeight<findViewById<ShadowLayout>(R.id.share_cardview).findViewById<ConstraintLayout>(R.id.play_list_bg_layout).height) {
                val sy = findViewById<ShadowLayout>(R.id.share_cardview).height
                val scale = uperBarHeight.toFloat() / findViewById<ShadowLayout>(R.id.share_cardview).height
                findViewById<ShadowLayout>(R.id.share_cardview).setTranslationY(((sy * scale) - sy) / 2)
                findViewById<ShadowLayout>(R.id.share_cardview).setScaleX(scale)
                findViewById<ShadowLayout>(R.id.share_cardview).setScaleY(scale)
            } else {
                // Otherwise the card keeps its size and gets a top margin of half the spare height
                // plus 16 dp.
                var params =
                    findViewById<ShadowLayout>(R.id.share_cardview).layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin =
                    (uperBarHeight - findViewById<ShadowLayout>(R.id.share_cardview).findViewById<ConstraintLayout>(
                        R.id.play_list_bg_layout
                    ).height)/2 +DensityUtils.dpToPx(this,16F)
                findViewById<ShadowLayout>(R.id.share_cardview).layoutParams = params
            }
            // Stores the preview's unscaled content height. scaleContentLayout needs it, so it
            // must be set before the call below.
            layoutHeight = findViewById<ShadowLayout>(R.id.share_cardview).findViewById<ConstraintLayout>(
                R.id.play_list_bg_layout
            ).height
            // The content is shown only now, after the card's size or position has been adjusted.
            findViewById<ShadowLayout>(R.id.share_cardview).findViewById<ConstraintLayout>(
                R.id.play_list_bg_layout
            ).visibility = View.VISIBLE
            scaleContentLayout()
        }, 200)
        // This runs at once, not in the delayed block. It sets only the layout manager;
        // bindCardContent sets the adapter.
        setupListenerList(findViewById<ShadowLayout>(R.id.share_cardview))
        setupListenerList(findViewById<FrameLayout>(R.id.share_podcast_content_layout))
    }

    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        // No scheduler is given, so capturing and writing the file run on whatever thread calls
        // showShare, before subscribe returns.
        Observable.create<File> {
            val bitmap = getShareBitmap()
            // BITMAP saves to the gallery under a millisecond-timestamped name. Every other type
            // writes to the cache.
            if (share.type == ShareBean.BITMAP) {
                val fileName = "playlist_${System.currentTimeMillis()}" + ".png"
                val file = ShareHelper.saveImageToGallery(fileName, bitmap)
                it.onNext(file)
            } else {
                val file = ShareHelper.saveBitmapToCache(bitmap)
                it.onNext(file)
            }
            it.onComplete()
        }.subscribe {
            // MORE passes the file to ShareHelper.shareImageFile. Every other type shows a toast
            // with the file path.
            if (share.type == ShareBean.MORE) {
                ShareHelper.shareImageFile(this, it)
            } else {
                ToastUtils.showLong(this, "保存成功 ${it.absoluteFile}")
            }
        }
    }

    override fun setContentView(): Int {
        return 2131624492
    }


    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("节目分享图片页面")
    }

    /**
     * Uses a horizontal LinearLayoutManager with reverseLayout and stackFromEnd both true.
     */
    fun setupListenerList(view: ViewGroup, isTablet: Boolean = false) {
        var layoutManager = LinearLayoutManager(this@SharePlayListActivity,
            LinearLayoutManager.HORIZONTAL,
            true)
        layoutManager.stackFromEnd = true


        view.findViewById<RecyclerView>(R.id.item_episode_user).apply {
            this.layoutManager = layoutManager
        }
    }

    /**
     * The scale is 1 for the preview and window width / 1440 for the second tree. Sizes are
     * divided by it: at width 1080 the scale is 0.75, so the 36-unit header becomes 48.
     */
    fun bindCardContent(view: ViewGroup, isTablet: Boolean = false) {
        val windowWidth = ScreenUtils.getWindowWidth(this@SharePlayListActivity)
        val scale: Float = if (isTablet) {
            windowWidth / 1440f
        } else {
            1f
        }
        viewModel.discover?.apply {
            if (this.top_episode_list!= null){
                val quoteAdapter = SharePlayListGridAdapter(this@SharePlayListActivity)
                val data = arrayListOf<Episode>()
                if (this.top_episode_list!!.isNotEmpty()) {
                    var alter  = true
                    // Pads the list to at least six items, two rows of the three-column grid.
                    // Three items fill to 3, then a shuffled copy takes it to 6. Two items go 2,
                    // 4, 6. One item goes through six passes. Four items give 8. An empty list
                    // skips the loop and leaves the grid empty.
                    while (data.size<6){
                        if (alter) {
                            data.addAll(this.top_episode_list!!)
                        }else{
                            data.addAll(if (data.size==3) this.top_episode_list!!.shuffled() else this.top_episode_list!! )
                        }
                        alter = !alter
                    }

                }
                quoteAdapter.setList(data)
                view.findViewById<RecyclerView>(R.id.play_list_grid_view).layoutManager =
                    GridLayoutManager(this@SharePlayListActivity, 3)
                view.findViewById<RecyclerView>(R.id.play_list_grid_view).adapter = quoteAdapter
                // The sixth entry becomes the episode before applyEpisodeColorWithSaturation runs.
                // Both bindCardContent calls do this, so it happens twice.
                data.getOrNull(5)?.let { viewModel.episodeLiveData.value = it }
                viewModel.applyEpisodeColorWithSaturation()
                // Only the first author is shown.
                if (this.authors.isNullOrEmpty().not()){
                    this.authors.apply {
                        this?.get(0)?.let {
                            view.findViewById<UserHeaderView>(R.id.user_header_view).setUser(
                                it
                            )
                            view.findViewById<UserHeaderView>(R.id.user_header_view).setSize(36/scale, 16/scale)
                            view.findViewById<RelativeLayout>(R.id.auther_layout).findViewById<TextView>(
                                R.id.author_name
                            ).text = it.nickname
                        }
                    }
                }
            }
            // When stat is null, a play count of 0 is formatted.
            view.findViewById<TextView>(R.id.item_episode_user_count).text =
                NumberFormatter.formatCount(this.stat?.play_count ?: 0) + " 次收听"
            view.findViewById<TextView>(R.id.play_list_title).text = this.title.toString()
            val userAdapter =
                UserListenerAdapter(this@SharePlayListActivity, 24/scale, 8/scale, 4/scale, true)
            // The listener adapter is attached only when summaries exist, and it is capped at six
            // users.
            this.last_play_user_summaries?.let {
                view.findViewById<RecyclerView>(R.id.item_episode_user).adapter = userAdapter
                userAdapter.maxItemCount = 6
                userAdapter.setData(it)
            }

            view.findViewById<ImageView>(R.id.share_logo).apply {

                background = ColorUtils.getTintedDrawable(
                    this@SharePlayListActivity,
                    2131231680,
                    resources.getColor(2131099763)
                )
            }
        }


    }

    /**
     * Stays 0 until the delayed block in initView measures the preview content.
     */
    var layoutHeight: Int = 0

    /**
     * Does nothing when the window is at least 1440 px wide. Otherwise it sets the second layout
     * to 1440 px wide and layoutHeight / scale tall. Example: window 1080 gives scale 0.75, so
     * height 1200 becomes 1600. It then enlarges its text, margins and sizes by the same factor.
     */
    private fun scaleContentLayout() {
        val windowWidth = ScreenUtils.getWindowWidth(this@SharePlayListActivity)
        val scale = windowWidth / 1440f
        if (scale >= 1){
            return
        }
        findViewById<FrameLayout>(R.id.share_podcast_content_layout)?.also {
            val params = it.findViewById<ConstraintLayout>(
                R.id.play_list_bg_layout
            ).layoutParams
            params.width = 1440
            params.height = (layoutHeight/scale).toInt()
            it.findViewById<ConstraintLayout>(
                R.id.play_list_bg_layout
            ).layoutParams = params
            // The outer FrameLayout is given the same size as its content, so the enlarged content
            // fits inside it.
            findViewById<FrameLayout>(R.id.share_podcast_content_layout).layoutParams.let { temp ->
                temp.width = 1440
                temp.height = (layoutHeight/scale).toInt()
                findViewById<FrameLayout>(R.id.share_podcast_content_layout).layoutParams = temp
            }
            it.findViewById<ConstraintLayout>(R.id.play_list_bg_layout).requestLayout()
            scaleViewSizes(it.findViewById<ConstraintLayout>(R.id.play_list_bg_layout))
            it.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)
        }
    }

    /**
     * Divides base text sizes by the scale. At 0.75, 10 becomes 13.3 and 12 becomes 16. The title
     * auto-sizes in 1-dip steps between 24 and 42 dip (18 / 0.75 and 32 / 0.75, truncated).
     */
    fun scaleViewSizes(view: ViewGroup) {
        val windowWidth = ScreenUtils.getWindowWidth(this@SharePlayListActivity)
        val scale = windowWidth / 1440f

        view.findViewById<TextView>(R.id.share_slogan)
            .setTextSize(10f / scale)
        view.findViewById<TextView>(R.id.share_touch_text)
            .setTextSize(9f / scale)
        view.findViewById<TextView>(R.id.author_name).textSize = 12f / scale
        view.findViewById<TextView>(R.id.recommend_label).textSize = 12f / scale
        view.findViewById<TextView>(R.id.item_episode_user_count).textSize = 12f / scale
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            view.findViewById<TextView>(R.id.play_list_title),
            (18f /scale).toInt(),
            (32f /scale).toInt(),
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )

        // Each view's margins, and optionally its width and height, grow by 1 / scale, so the
        // 1440-px layout keeps the preview's proportions.
        view.findViewById<ImageView>(R.id.share_detail_mask2).apply {
            scaleLayoutParams(scale, false, true)
        }
        view.findViewById<ImageView>(R.id.share_logo).apply {
            scaleLayoutParams(scale, true, true)
        }
        view.findViewById<ImageView>(R.id.share_qrcode).apply {
            scaleLayoutParams(scale, true, true)

        }

        view.findViewById<TextView>(R.id.play_list_title).apply {
            scaleLayoutParams(scale, false, true)
        }


        view.findViewById<RelativeLayout>(R.id.auther_layout).apply {
            scaleLayoutParams(scale)

        }
        view.findViewById<FrameLayout>(R.id.share_qrcode_layout).apply {
            scaleLayoutParams(scale)
        }

        view.findViewById<UserHeaderView>(R.id.user_header_view).apply {
            scaleLayoutParams(scale, true, true)
        }
        view.findViewById<TextView>(R.id.author_name).apply {
            scaleLayoutParams(scale)
        }
        view.findViewById<TextView>(R.id.recommend_label).apply {
            scaleLayoutParams(scale)
        }
        view.findViewById<LinearLayout>(R.id.item_episode_user_layout).apply {
            scaleLayoutParams(scale)
        }
        view.findViewById<TextView>(R.id.item_episode_user_count).apply {
            scaleLayoutParams(scale)
        }
        // Dash and gap lengths are computed from 5 dp / scale, matching the rest of the
        // enlargement.
        view.findViewById<DashLineView>(R.id.line_view).setLineSpace(DensityUtils.dpToPx(this@SharePlayListActivity,5f/scale))
        view.findViewById<DashLineView>(R.id.line_view).setBlankSpace(DensityUtils.dpToPx(this@SharePlayListActivity,5f/scale))
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws. Each value is
     * divided by the scale and truncated toward zero, so a 30 px margin at 0.75 becomes 40.
     */
    private fun View.scaleLayoutParams(scale: Float, isWidth: Boolean = false, isHeight: Boolean = false) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = (params.topMargin / scale).toInt()
        params.bottomMargin = (params.bottomMargin / scale).toInt()
        params.leftMargin = (params.leftMargin / scale).toInt()
        params.rightMargin = (params.rightMargin / scale).toInt()
        if (isHeight) {
            params.height = (params.height / scale).toInt()
        }
        if (isWidth) {
            params.width = (params.width / scale).toInt()
        }
        layoutParams = params
    }

    /**
     * Captures the second content layout, at 1440 px wide when it was enlarged, not the on-screen
     * preview card.
     */
    override fun getShareBitmap(): Bitmap {
        val bgView = findViewById<FrameLayout>(R.id.share_podcast_content_layout)
            .findViewById<ConstraintLayout>(R.id.play_list_bg_layout)
        return ImageUtils.captureView(bgView)
    }

    companion object {
        /**
         * Writes the playlist under the key initData reads before launching, so the activity finds
         * it when it starts.
         */
        fun start(context: Context, bean: DiscoverBean) {
            SpCache.put("play_list_detail", Gson().toJson(bean))
            context.startActivity(Intent(context, SharePlayListActivity::class.java))
        }
    }

}
