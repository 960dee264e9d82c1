/*
 * Builds an image card for one user's recommendation of an episode, then saves or shares that
 * card. start() stores the RecommendBean as JSON in SpCache and opens the screen. initData reads
 * the bean back, fills the view model, builds a QR code from the episode URL and fills the card's
 * views. It also sets up a horizontal list of share targets that gets this activity as its
 * ShareContent. initView fixes the card at a 1240 px design width, rescales its children and, once
 * laid out, shrinks the shadow container to fit the scroll view. showShare captures the card to a
 * bitmap, writes it to a file, then shares that file or toasts its path.
 */
package com.lormetia.soda.ui.share.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.playlist.ShareRecommendAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.span.QuoteSpan
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.ShareRecommendView
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File

/**
 * Implements ShareContent through getShareBitmap and showShare, and hands itself to
 * ShareRecommendAdapter as that ShareContent.
 */
class ShareRecommendActivity : BaseActivity<ShareEpisodeViewModel>(), ShareContent {

    companion object {
        /**
         * The bean travels through SpCache instead of Intent extras, so each call overwrites the
         * previous one. Gson writes a null bean as "null", and initData then reads it back as a
         * null bean.
         */
        fun start(context: Context,bean: RecommendBean?){
            SpCache.put("recommend_share_bean",Gson().toJson(bean))
            context.startActivity(Intent(context, ShareRecommendActivity::class.java ))
        }
    }

    /**
     * Built in initData from shareUrl, then shown in share_qrcode.
     */
    private var qrBitmap: Bitmap?=null
    /**
     * Assigned only in initData, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareUrl:String
    /**
     * Reference width in pixels for the card; scale = windowWidth / designWidth, so a 1080 px
     * window gives about 0.871.
     */
    private var designWidth = 1240f

    override fun setContentView(): Int {
        return 2131624511
    }

    /**
     * Reads viewModel.mainColor, so initData calls this only after loading the episode and running
     * both color methods. Alpha 204 of 255 gives the 80% opacity noted below.
     */
    private fun setupMasks() {
        findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_detail_mask2)
            .visibility = View.VISIBLE
        findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_detail_mask)
            .setBackgroundColor(
                ColorUtils.withAlpha(
                    viewModel.mainColor,
                    204   // 0.8f
                )
            )
    }

    override fun initView() {
        // The inner layout and the card get 1240 px minus 10dp, so with a density of 3 they are
        // 1210 px wide. This stays inside the 1240 px shadow whatever the screen size.
        findViewById<ConstraintLayout>(R.id.share_recommend_bg_layout).let {
            it.layoutParams = it.layoutParams.apply {
                this.width = designWidth.toInt() - DensityUtils.dp(this@ShareRecommendActivity , 10f)
            }
        }

        findViewById<CardView>(R.id.share_cardview).let {
            it.layoutParams = it.layoutParams.apply {
                this.width = designWidth.toInt() - DensityUtils.dp(this@ShareRecommendActivity , 10f)
            }
        }

        findViewById<ShadowLayout>(R.id.share_shadow).let {
            it.layoutParams = it.layoutParams.apply {
                this.width = designWidth.toInt()
            }
        }

        val shadow = findViewById<ShadowLayout>(R.id.share_shadow)

        // Resizes text and children before the first layout, so the widths and heights that
        // scaleShadow later reads already include these changes.
        applyScaledSizes(shadow)

        // 延迟 50ms 后按 ScrollView 尺寸缩放 shadow
        findViewById<ConstraintLayout>(R.id.share_activity_layout).postDelayed({
            scaleShadow(this@ShareRecommendActivity)
        }, 50)

        // 吞掉所有触摸事件
        findViewById<ScrollView>(R.id.scroll).setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * The Disposable from subscribe is not kept, hence the CheckResult suppression. With no
     * scheduler applied, capture, save and the toast or share all run on the calling thread before
     * subscribe returns.
     */
    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        Observable.create<File> { emitter -> generateShareImage(this, share, emitter) }
            .subscribe { file -> onImageSaved(share, this, file) }
    }

    /**
     * First fits the shadow to the scroll view's height. Example: shadow 1240x2000 and scroll
     * 1080x1600 give a ratio of 0.8 and a scaled width of 992, which fits. translationX is then
     * -(1240-992)/2 + (1080-992)/2 = -80, and translationY is -(2000-1600)/2 + 0 = -200. Each
     * first term cancels the shift that scaling about the view's default center pivot causes, and
     * each second term centers the result.
     */
    private fun scaleShadow(activity: ShareRecommendActivity) {
        val shadowWidth = activity.findViewById<ShadowLayout>(R.id.share_shadow).width
        val shadowHeight = activity.findViewById<ShadowLayout>(R.id.share_shadow).height
        val scrollViewHeight = activity.findViewById<ScrollView>(R.id.scroll).height
        val scaleRatio = (scrollViewHeight.toFloat()) / shadowHeight
        val scrollWidth = activity.findViewById<ScrollView>(R.id.scroll).width
        var shadowTranslationX = (scrollWidth.toFloat() - shadowWidth * scaleRatio) / 2
        // When fitting by height would be too wide, it fits by width with a 20dp margin on each
        // side. Example at density 3: shadow 1240x1000 and scroll 1080x1600 give a ratio of 1.6,
        // which is too wide. scaleRatio2 = (1080-120)/1240 ≈ 0.774, and translationX =
        // -(1240-960)/2 + 60 = -80, which puts the left edge at 20dp.
        if(shadowWidth*scaleRatio>activity.findViewById<ScrollView>(R.id.scroll).width) {
            shadowTranslationX = DensityUtils.dp(activity, 20f).toFloat()
            val scaleRatio2 = (activity.findViewById<ScrollView>(R.id.scroll).width - DensityUtils.dp(activity,40f).toFloat()) / shadowWidth
            activity.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scaleRatio2
            activity.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scaleRatio2
            activity.findViewById<ShadowLayout>(R.id.share_shadow).translationY =
                -(shadowHeight.toFloat() - scaleRatio2 * shadowHeight) / 2 +
                        (activity.findViewById<ScrollView>(R.id.scroll).height - scaleRatio2 * shadowHeight) / 2
            activity.findViewById<ShadowLayout>(R.id.share_shadow).translationX = -(shadowWidth.toFloat() - scaleRatio2 * shadowWidth) / 2 + shadowTranslationX

            // In both branches, the mask view's center is set to its own horizontal middle and to
            // the header's vertical middle (header top within its parent plus half its measured
            // height). These are unscaled coordinates.
            activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).centerX =  activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).width/2f
            activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).centerY =  activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<UserHeaderView>(R.id.user_header_view).top+ activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<UserHeaderView>(R.id.user_header_view).measuredHeight / 2f

        }else {
            activity.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scaleRatio
            activity.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scaleRatio

            // 默认整体缩放后垂直居中
            activity.findViewById<ShadowLayout>(R.id.share_shadow).translationY =
                -(shadowHeight.toFloat() - scaleRatio * shadowHeight) / 2 +
                        (activity.findViewById<ScrollView>(R.id.scroll).height - scaleRatio * shadowHeight) / 2
            activity.findViewById<ShadowLayout>(R.id.share_shadow).translationX = -(shadowWidth.toFloat() - scaleRatio * shadowWidth) / 2 + shadowTranslationX
            activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).centerX =  activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).width/2f
            activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<ShareRecommendView>(R.id.share_recommend_mask_bg).centerY =  activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<UserHeaderView>(R.id.user_header_view).top+ activity.findViewById<ShadowLayout>(R.id.share_shadow).findViewById<UserHeaderView>(R.id.user_header_view).measuredHeight / 2f

        }
    }

    /**
     * The single onNext is followed by onComplete. BITMAP saves to the gallery under a
     * millisecond-timestamped name, and every other type saves to the cache.
     */
    private fun generateShareImage(
        activity: ShareRecommendActivity,
        shareBean: ShareBean,
        emitter: ObservableEmitter<File>
    ) {
        val bitmap = activity.getShareBitmap()
        if(shareBean.type==ShareBean.BITMAP) {
            val name = "recommend_${System.currentTimeMillis()}.png"
            val file = ShareHelper.saveImageToGallery(name, bitmap)
            emitter.onNext(file)
        }else{
            emitter.onNext(ShareHelper.saveBitmapToCache(bitmap))
        }
        emitter.onComplete()
    }

    private fun onImageSaved(
        shareBean: ShareBean,
        activity: ShareRecommendActivity,
        file: File
    ) {
        // MORE opens the system share for the file. Every other type, including cache-saved ones,
        // only toasts the absolute path.
        if(shareBean.type == ShareBean.MORE)
            ShareHelper.shareImageFile(activity, file)
        else ToastUtils.showLong(activity, "保存成功 ${file.absoluteFile}")
    }

    override fun initData() {
        // An empty default makes Gson return null, so with nothing stored the bean and the episode
        // are both null.
        val beanJson = SpCache.get("recommend_share_bean", "") // Retrieve the JSON string
        val bean: RecommendBean? = Gson().fromJson(beanJson, RecommendBean::class.java) // Deserialize to RecommendBean
        var episode = bean?.episode_summary
        // With a null episode, fillShareContent returns before touching any view.
        viewModel.episodeLiveData.value = episode
        viewModel.applyEpisodeColorWithSaturation()
        viewModel.applyEpisodeColor()
        setupMasks()

        // Must be set before fillShareContent, which reads the recommending user and the
        // recommendation text from it.
        viewModel.recommend = bean

        // A debug build points the shared link at the beta host.
        val host = if(AppContext.isDebug){
            "https://beta-h5.sharehost.example/"
        }else {
            "https://h5.sharehost.example/"
        }
        shareUrl = "${host}episodes/${episode?.episode_id}"
        // Encodes shareUrl into a bitmap 60dp square, drawn black on a transparent background.
        qrBitmap = ImageUtils.createQrCode(
            shareUrl,
            DensityUtils.dp(this@ShareRecommendActivity,60f),
            DensityUtils.dp(this@ShareRecommendActivity,60f),
            "UTF-8","M",
            "0",
            Color.BLACK,
            Color.TRANSPARENT
        )

        fillShareContent(findViewById(R.id.share_cardview))
        // The activity is passed both as the context and as the ShareContent that declares
        // showShare and getShareBitmap.
        val shareAdapter: BaseRecyclerAdapter<BaseViewHolder<ShareBean>, ShareBean> = ShareRecommendAdapter(this@ShareRecommendActivity,viewModel.episodeLiveData.value,this@ShareRecommendActivity)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this@ShareRecommendActivity,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = shareAdapter
        shareAdapter.setData(ShareHelper.getImageShareItems())

        findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)
    }

    /**
     * Sizes here are divided by scale, so a narrower window gives larger values. At a scale of
     * 0.871, the header size 40 becomes about 45.9 and the recommendation text 18 becomes about
     * 20.7.
     */
    fun fillShareContent(view: ViewGroup) {
        val scale = ScreenUtils.getWindowWidth(this) / designWidth
        val episode = viewModel.episodeLiveData.value ?: return

        // 用户头像 + 名称
        view.findViewById<UserHeaderView>(R.id.user_header_view)
            .setUserInfo(viewModel.recommend?.recommend_user_summary)
        view.findViewById<UserHeaderView>(R.id.user_header_view)
            .applySize(40f/ scale, 16f/ scale, true, 2f/ scale)

        // 标题
        view.findViewById<TextView>(R.id.share_episode_title).text = episode.title
        view.findViewById<TextView>(R.id.author_name).text = viewModel.recommend?.recommend_user_summary?.nickname
        view.findViewById<TextView>(R.id.share_podcast_title).text = episode.podcast_summary?.title
        // 推荐语
        val recommendText = "\" ${viewModel.recommend?.string} \""
        view.findViewById<TextView>(R.id.share_recommend_text).textSize = 18f/ scale
        val spanned = QsAutoLinkUtil.parseToShare(
            recommendText,
            view.findViewById<TextView>(R.id.share_recommend_text),
            14f/ scale,
            2f,
            4f/ scale
        )
        // 添加缩放后的引号
        val leftQuote = QuoteSpan(this, 2131231578, resources.getColor(2131099840), 0, scale)
        val rightQuote = QuoteSpan(this, 2131231579, resources.getColor(2131099840), 1, scale)
        spanned.setSpan(leftQuote, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanned.setSpan(rightQuote, spanned.length - 1, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.share_recommend_text).text = spanned
        // Logo
        view.findViewById<ImageView>(R.id.share_logo).background =
            ColorUtils.getTintedDrawable(this, 2131231680, resources.getColor(2131099732))

        val coverImg = view.findViewById<CoverImageView>(R.id.share_episode_image)
        coverImg.bindEpisode(episode, tabSize = CoverImageView.TabSize.SIZE_16)

        // Loads the episode cover with a radius of 10 into the card background and passes the
        // podcast cover URL as listenerUrl.
        ImageLoader.loadWithOptions(this,view.findViewById(R.id.share_recommend_bg),episode.cover_image?.middle_size_url, listenerUrl = episode.podcast_summary?.cover_image?.middle_size_url,radius = 10)
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Logs a page view each time the screen starts, not only on creation.
        QsAppLogWrapper.onPageView("推荐语分享页面")
    }

    /**
     * Captures share_recommend_bg_layout inside the card, not the outer shadow, and
     * generateShareImage saves this bitmap.
     */
    override fun getShareBitmap(): Bitmap {
        return ImageUtils.captureView(findViewById<CardView>(R.id.share_cardview).findViewById<ConstraintLayout>(R.id.share_recommend_bg_layout))
    }

    /**
     * Runs from initView on the shadow layout, using the same window-to-design scale as
     * fillShareContent. The text sizes are scaled first, then the view sizes and margins, then the
     * two containers.
     */
    fun applyScaledSizes(view: ViewGroup) {
        val windowWidth = ScreenUtils.getWindowWidth(this)
        val scale: Float = windowWidth / designWidth

        // ────────────────────────────────────────────────
        // 1. 字号缩放（sp）
        // ────────────────────────────────────────────────
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_slogan), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_touch_text), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.author_name), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.author_name_label), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_episode_title), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_podcast_title), scale)

        // ────────────────────────────────────────────────
        // 2. 各控件尺寸与边距缩放
        // ────────────────────────────────────────────────
        view.findViewById<ImageView>(R.id.share_detail_mask2).let { ShareHelper.scaleView(it, scale,false) }
        view.findViewById<UserHeaderView>(R.id.user_header_view).let { ShareHelper.scaleView(it, scale) }
        view.findViewById<TextView>(R.id.author_name).let { ShareHelper.scaleView(it, scale,false,false) }
        view.findViewById<TextView>(R.id.author_name_label).let { ShareHelper.scaleView(it, scale,false,false) }
        view.findViewById<TextView>(R.id.share_recommend_text).let { ShareHelper.scaleView(it, scale,false,false) }
        view.findViewById<TextView>(R.id.share_podcast_title).let { ShareHelper.scaleView(it, scale,false,false) }
        // The cover gets its own applyScale and then the shared scaleView, so it is scaled by
        // both.
        view.findViewById<CoverImageView>(R.id.share_episode_image).applyScale(scale)
        view.findViewById<CoverImageView>(R.id.share_episode_image).let { ShareHelper.scaleView(it, scale) }
        view.findViewById<ImageView>(R.id.share_logo).let { ShareHelper.scaleView(it, scale) }
        view.findViewById<ImageView>(R.id.share_qrcode).let { ShareHelper.scaleView(it, scale) }

        // ────────────────────────────────────────────────
        // 3. 布局容器边距缩放 + 大小
        // ────────────────────────────────────────────────
        view.findViewById<ConstraintLayout>(R.id.share_episode_layout).let {
            ShareHelper.scaleView(it, scale,false,false)
        }
        view.findViewById<FrameLayout>(R.id.share_qrcode_layout).let {
            ShareHelper.scaleView(it,scale,false,false)
        }
    }

}
