/*
 * Builds a shareable image card for a single episode comment or reply, then saves that card as a
 * picture to share or keep. The companion launchers put the chosen item in SpCache as JSON and
 * clear the other key, and initData reads both keys back, letting a comment win over a reply.
 * initView gives the card a fixed pixel width based on baseWidth, scales its text and views by
 * window width over baseWidth, and 50 ms later shrinks and centers the shadow layout to fit the
 * scroll area. showShare captures the card layout to a bitmap, writes it to the gallery or the
 * cache, and then either opens the system share sheet or shows the saved path.
 */
package com.lormetia.soda.ui.share.comment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.playlist.ShareCommentAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.File

/**
 * Serves as the ShareContent for its own preview adapter: getShareBitmap supplies the image and
 * showShare turns a chosen ShareBean into a file.
 */
class ShareCommentActivity: BaseActivity<ShareEpisodeViewModel>() , ShareContent {
    /**
     * Built in initData from shareUrl and drawn into share_qrcode.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Pixel width the card is laid out at on every screen; scale = window width / baseWidth, so a
     * 1080 px window gives about 0.871.
     */
    private var baseWidth = 1240F
    /**
     * Set in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var shareUrl:String

    companion object {

        /**
         * 打开评论剧情分享界面
         */
        fun launchWithComment(context: Context, comment: Comment?) {
            // The item travels through SpCache, not Intent extras, and the reply key is removed so
            // initData cannot pick up a reply left by an earlier launch.
            SpCache.put("episode_comment", GsonUtils.getGson().toJson(comment))
            SpCache.remove("episode_reply")
            val intent = Intent(context, ShareCommentActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 打开回复剧情分享界面
         */
        fun launchWithReply(context: Context, reply: Reply?) {
            // Mirror of launchWithComment: removing the comment key matters because initData uses
            // a comment whenever one is present.
            SpCache.put("episode_reply", GsonUtils.getGson().toJson(reply))
            SpCache.remove("episode_comment")
            val intent = Intent(context, ShareCommentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun IsFullWindow(): Boolean {
        return false;
    }

    override fun setContentView(): Int {
        return R.layout.activity_share_comment;
    }

    /**
     * 设置卡片遮罩
     */
    private fun setupCardMask() {
        // Runs inside the CardView, so the lookups search only the card; it uses
        // viewModel.mainColor, which initData prepares first. Alpha 204 of 255 makes the mask
        // about 80% opaque.
        findViewById<CardView>(R.id.share_cardview).apply {
            findViewById<ImageView>(R.id.share_detail_mask2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.share_detail_mask)
                .setBackgroundColor(ColorUtils.withAlpha(viewModel.mainColor, 204))
        }
    }

    /**
     * 调整卡片的缩放与位置
     */
    private fun adjustCardScale() {
        // Reads measured sizes, which is why initView posts this call instead of running it during
        // setup.
        val viewHeight = findViewById<ShadowLayout>(R.id.share_shadow).height
        val viewWidth = findViewById<ShadowLayout>(R.id.share_shadow).width

        // First tries the factor that makes the card's height fill the scroll view.
        var scaleY = findViewById<ScrollView>(R.id.scroll).height.toFloat() / viewHeight
        var translationY = 0F
        var translationX = 0F

        // Example: scroll 1000x1600, card 1240x2000 gives a factor of 0.8 and a width of 992,
        // which fits, so translationX = (1000 - 992) / 2 = 4.
        if (viewWidth * scaleY <= findViewById<ScrollView>(R.id.scroll).width){
            translationX = (findViewById<ScrollView>(R.id.scroll).width - viewWidth * scaleY) / 2
        }else{
            // When the card is too wide at the height-based factor, the width decides instead,
            // leaving a 20 dp margin on each side.
            translationX = DensityUtils.dpToPx(this, 20f).toFloat()
            scaleY = (findViewById<ScrollView>(R.id.scroll).width - DensityUtils.dpToPx(this, 40f)).toFloat() / viewWidth
        }
        // Centers vertically with the final factor, whichever branch chose it.
        translationY = (findViewById<ScrollView>(R.id.scroll).height - viewHeight * scaleY) / 2

        // The same factor on both axes keeps the card's aspect ratio.
        findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scaleY
        findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scaleY
        // Scaling pivots around the view's center, so the shrunk card's top edge sits (h - h*s)/2
        // below its layout top; subtracting that anchors it. In the example, 0 - 200 = -200 puts
        // the 1600 px card at 0..1600, and 4 - 124 = -120 puts it at 4..996 horizontally.
        findViewById<ShadowLayout>(R.id.share_shadow).translationY = translationY - (viewHeight - viewHeight * scaleY) / 2
        findViewById<ShadowLayout>(R.id.share_shadow).translationX = translationX - (viewWidth - viewWidth * scaleY) / 2
    }

    /**
     * 生成分享图片并保存为文件：为分享做准备
     */
    private fun createShareBitmap(share: ShareBean, it: ObservableEmitter<File>) {
        // Runs inside Observable.create on whichever thread subscribes, since showShare sets no
        // scheduler.
        val bitmap = getShareBitmap()
        // A BITMAP share is written to the gallery under a timestamped name; every other type goes
        // to the cache.
        if (share.type == ShareBean.BITMAP) {
            val fileName = "recommend_" + System.currentTimeMillis() + ".png"
            val recommendFile: File = ShareHelper.saveImageToGallery(fileName, bitmap)
            it.onNext(recommendFile)
        } else {
            val shareFile: File = ShareHelper.saveBitmapToCache(bitmap)
            it.onNext(shareFile)
        }
        // Emits exactly one file, then completes.
        it.onComplete()
    }

    /**
     * 图片已保存后：分享图片或提示保存路径
     */
    private fun onShareFileSaved(share: ShareBean, file: File) {
        // Only MORE opens the system share sheet; every other type, BITMAP included, shows a toast
        // with the file path.
        if (share.type == ShareBean.MORE) {
            ShareHelper.shareImageFile(this, file)
        } else {
            ToastUtils.showLong(this, "保存成功 ${file.absoluteFile}")
        }
    }

    override fun initData() {
        // Both keys are read, but the launchers leave only one set, so at most one of these is
        // non-null after a normal launch.
        val comment = Gson().fromJson(SpCache.get("episode_comment", ""), Comment::class.java)
        val reply = Gson().fromJson(SpCache.get("episode_reply", ""), Reply::class.java)

        // The episode comes from the comment when there is one, otherwise from the reply, and is
        // null if neither exists.
        var episode = if (comment == null) {
            reply?.episode
        } else {
            comment.episode
        }
        // Set before the color methods and setupCardMask, which work from the view model's episode
        // state.
        viewModel.episodeLiveData.value = episode
        viewModel.applyEpisodeColorWithSaturation();
        viewModel.applyEpisodeColor()
        setupCardMask()
        // bindCardContent reads these fields to pick the comment or reply branch, so they must be
        // set before it runs.
        viewModel.comment = comment
        viewModel.reply = reply

        // The QR target host is chosen by AppContext.isDebug, and the episode id is appended under
        // episodes/.
        val url = if (AppContext.isDebug) "https://beta-h5.lormetia.com/" else "https://h5.lormetia.com/"
        shareUrl = url + "episodes/" + episode?.episode_id
        // A 50 dp square QR code, black on a transparent background, so the card's own background
        // shows through.
        qrBitmap =
            ImageUtils.createQrCode(shareUrl,
                    DensityUtils.dpToPx(this, 50F),
                    DensityUtils.dpToPx(this, 50F), "UTF-8",
                    "M", "0", Color.BLACK, Color.TRANSPARENT)

        findViewById<CardView>(R.id.share_cardview).apply {
            // 评论卡片
            bindCardContent(this)
            // 预览栏
            val adapter = ShareCommentAdapter(this@ShareCommentActivity, viewModel.episodeLiveData.value, this@ShareCommentActivity)
            // Qualified with this@ShareCommentActivity because inside apply the receiver is the
            // CardView, and the recycler view lives outside the card.
            this@ShareCommentActivity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@ShareCommentActivity, LinearLayoutManager.HORIZONTAL, false)
            this@ShareCommentActivity.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // Fills the horizontal preview row with the image share options; their taps reach this
            // activity through the ShareContent passed above.
            adapter.setData(ShareHelper.getImageShareItems())
            findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)
        }
    }

    /**
     * 绑定评论卡片视图的数据内容
     */
    private fun bindCardContent(cardView: ViewGroup) {
        // Sizes below are divided by this factor; at scale 0.871, 18 / scale is about 20.7.
        val scale = ScreenUtils.getWindowWidth(this) / baseWidth

        viewModel.episodeLiveData.value?.let { episode ->
            if (viewModel.comment == null) {
                cardView.findViewById<UserHeaderView>(R.id.user_header_view)
                    .bindUser(viewModel.reply?.author)
                viewModel.reply?.let {
                    cardView.findViewById<TextView>(R.id.author_name).text = it.author?.nickname
                    // A positive listenAnchor is multiplied by 1000 before formatting, so 90
                    // becomes 90000; zero or less hides the timeline label.
                    if (it.listenAnchor > 0) {
                        cardView.findViewById<TextView>(R.id.share_recommend_timeline).apply {
                            paint.apply {
                                // Assigning flags replaces the whole flag set with the underline
                                // flag.
                                flags = Paint.UNDERLINE_TEXT_FLAG
                            }
                            visibility = View.VISIBLE
                            text = DateUtils.formatDuration(it.listenAnchor*1000)
                        }
                    } else {
                        cardView.findViewById<TextView>(R.id.share_recommend_timeline).visibility = View.GONE
                    }

                    // A missing timestamp falls back to 0L before relative formatting.
                    cardView.findViewById<TextView>(R.id.author_name_label).text =
                        DateUtils.formatRelativeTimeSeconds(viewModel.reply?.createdAtTimestamp ?: 0L) + " "+"发表了回复"
                    val content: String = viewModel.reply?.content ?: ""
                    // Replies longer than 70 by TextLengthUtils' measure use the smaller pair (18
                    // and 14 before scaling); shorter ones use 26 and 22, so short replies appear
                    // larger.
                    val contentText = if (TextLengthUtils.measureHelper.calculateLength(content) > 70) {
                        cardView.findViewById<TextView>(R.id.share_recommend_text).textSize = 18 / scale
                        QsAutoLinkUtil.parseToShare(content, cardView.findViewById<TextView>(R.id.share_recommend_text),
                            14 / scale,
                            2F)
                    } else {
                        cardView.findViewById<TextView>(R.id.share_recommend_text).textSize = 26 / scale
                        QsAutoLinkUtil.parseToShare(content, cardView.findViewById<TextView>(R.id.share_recommend_text),
                            22 / scale,
                            2F)
                    }
                    // parseToShare both styles the text and returns the text assigned here.
                    cardView.findViewById<TextView>(R.id.share_recommend_text).text = contentText
                }

            } else {
                cardView.findViewById<UserHeaderView>(R.id.user_header_view)
                        .bindUser(viewModel.comment?.author)
                viewModel.comment?.let {
                    cardView.findViewById<TextView>(R.id.author_name).text = it.author?.nickname
                    if (it.listenAnchor > 0) {
                        cardView.findViewById<TextView>(R.id.share_recommend_timeline).apply {
                            paint.apply {
                                flags = Paint.UNDERLINE_TEXT_FLAG
                            }
                            visibility = View.VISIBLE
                            text = DateUtils.formatDuration(it.listenAnchor*1000)
                        }
                    } else {
                        cardView.findViewById<TextView>(R.id.share_recommend_timeline).visibility = View.GONE
                    }
                    cardView.findViewById<TextView>(R.id.author_name_label).text =
                        DateUtils.formatRelativeTimeSeconds(viewModel.comment?.createdAtTimestamp ?: 0L) + " "+"发表了插嘴"
                    val comment = viewModel.comment?.content ?: ""
                    // Comments always use the smaller size whatever their length, and they pass an
                    // extra 4f / scale argument that replies do not.
                    cardView.findViewById<TextView>(R.id.share_recommend_text).textSize = 18 / scale
                    cardView.findViewById<TextView>(R.id.share_recommend_text).text = QsAutoLinkUtil.
                    parseToShare(comment, cardView.findViewById<TextView>(R.id.share_recommend_text),
                            14 / scale,
                            2f,
                            4f / scale)

                }
            }
            // Applied after either branch, so the avatar is sized the same for comments and
            // replies.
            cardView.findViewById<UserHeaderView>(R.id.user_header_view).setScaledSize(
                    36 / scale,
                    12 / scale,
                    true,
                    1 / scale
            )
            cardView.findViewById<TextView>(R.id.share_episode_title).text = episode.title
            cardView.findViewById<TextView>(R.id.share_podcast_title).text = episode.podcast_summary?.title

            // The logo is tinted with the share_rounded_text color rather than shown in its
            // drawable's own colors.
            cardView.findViewById<ImageView>(R.id.share_logo).background = ColorUtils.getTintedDrawable(this, R.drawable.icon_soda_auth, resources.getColor(R.color.share_rounded_text))
            cardView.findViewById<CoverImageView>(R.id.share_episode_image)
                    .bindEpisode(episode, tabSize = CoverImageView.TabSize.SIZE_16)
            // Falls back to the podcast's cover when the episode has no middle-size cover URL.
            ImageLoader.load(this, cardView.findViewById<ImageView>(R.id.share_recommend_bg),
                    episode.cover_image?.middle_size_url,
                    radius = 10,
                    backupUrl = episode.podcast_summary?.cover_image?.middle_size_url)
        }
    }

    /**
     * 按屏幕宽度缩放卡片内的文字与控件
     */
    private fun applyCardTextStyles(cardView: ViewGroup) {
        // Uses the same window-width factor as bindCardContent and is called once from initView.
        val scale = ScreenUtils.getWindowWidth(this) / baseWidth
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.share_slogan), scale)
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.share_touch_text), scale)
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.author_name), scale)
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.author_name_label), scale)
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.share_episode_title), scale)
        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.share_podcast_title), scale)

        ShareHelper.scaleTextSize(cardView.findViewById<TextView>(R.id.share_recommend_timeline), scale)
        ShareHelper.scaleView(cardView.findViewById<ImageView>(R.id.share_comment_line_up), scale, false)
        ShareHelper.scaleView(cardView.findViewById<ImageView>(R.id.share_comment_line_down), scale)
        ShareHelper.scaleView(cardView.findViewById<ImageView>(R.id.share_detail_mask2), scale, false)
        ShareHelper.scaleView(cardView.findViewById<UserHeaderView>(R.id.user_header_view), scale)
        ShareHelper.scaleView(cardView.findViewById<TextView>(R.id.author_name), scale, false, false)
        ShareHelper.scaleView(cardView.findViewById<TextView>(R.id.share_recommend_timeline), scale, false, false)
        ShareHelper.scaleView(cardView.findViewById<TextView>(R.id.author_name_label), scale, false, false)
        ShareHelper.scaleView(cardView.findViewById<TextView>(R.id.share_recommend_text), scale, false, false)
        ShareHelper.scaleView(cardView.findViewById<TextView>(R.id.share_podcast_title), scale, false, false)
        // The cover view receives the factor twice: once through its own applyScale and once
        // through ShareHelper.scaleView.
        cardView.findViewById<CoverImageView>(R.id.share_episode_image).applyScale(scale)
        ShareHelper.scaleView(cardView.findViewById<CoverImageView>(R.id.share_episode_image), scale)
        ShareHelper.scaleView(cardView.findViewById<ImageView>(R.id.share_logo), scale)
        ShareHelper.scaleView(cardView.findViewById<ImageView>(R.id.share_qrcode), scale)
        ShareHelper.scaleView(cardView.findViewById<ConstraintLayout>(R.id.share_episode_layout), scale, false, false)
        ShareHelper.scaleView(cardView.findViewById<android.widget.FrameLayout>(R.id.share_qrcode_layout), scale, false, false)
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.share_recommend_bg_layout).let {
            val layoutParams = it.layoutParams
            // The card and background are baseWidth minus 10 dp and the shadow is the full
            // baseWidth. At a density of 3 that means a 1210 px card inside a 1240 px shadow,
            // whatever the screen width.
            layoutParams.width = baseWidth.toInt() - DensityUtils.dpToPx(this, 10f)
            it.layoutParams = layoutParams
        }
        findViewById<CardView>(R.id.share_cardview).let {
            val layoutParams = it.layoutParams
            layoutParams.width = baseWidth.toInt() - DensityUtils.dpToPx(this, 10f)
            it.layoutParams = layoutParams
        }
        findViewById<ShadowLayout>(R.id.share_shadow).let {
            val layoutParams = it.layoutParams
            layoutParams.width = baseWidth.toInt()
            it.layoutParams = layoutParams
        }

        applyCardTextStyles(findViewById<CardView>(R.id.share_cardview))

        // The 50 ms delay lets layout finish, so adjustCardScale reads real sizes and not zeros.
        findViewById<ConstraintLayout>(R.id.share_activity_layout).postDelayed({ adjustCardScale() }, 50)

        // The listener is attached to the scroll view, so the card cannot be scrolled.
        findViewById<ScrollView>(R.id.scroll).setOnTouchListener { view, motionEvent -> onScrollTouch(view, motionEvent) }
    }

    // 拦截滚动区域的全部触摸事件
    private fun onScrollTouch(view: View, motionEvent: MotionEvent): Boolean  {
        // Returning true consumes every touch event before the scroll view can handle it.
        return true
    }

    /**
     * Captures only share_recommend_bg_layout inside the card, so the preview row and the shadow
     * are not part of the image.
     */
    override fun getShareBitmap(): Bitmap {
        val recommendBackground = findViewById<CardView>(R.id.share_cardview).findViewById<ConstraintLayout>(R.id.share_recommend_bg_layout)
        return ImageUtils.captureView(recommendBackground)
    }

    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        // No scheduler is set, so saving and the follow-up run synchronously in this call.
        Observable.create<File> { it -> createShareBitmap(share, it) }
                .subscribe { it ->
                    onShareFileSaved(share, it)
                }
    }

    override fun onStart() {
        super.onStart()
        // Logs a page view each time the activity becomes visible again, not only on first
        // creation.
        QsAppLogWrapper.onPageView("评论分享页面")
    }
}
