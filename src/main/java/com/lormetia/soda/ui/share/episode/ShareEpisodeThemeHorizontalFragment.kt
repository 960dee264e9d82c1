/*
 * Builds a landscape share card for one episode: initView fills the card from the view model's
 * current episode, puts a QR code of the episode's web link on it, and sizes it for the window. On
 * windows narrower than the 1484-pixel design width, resizeLayouts first fixes the card at design
 * size. applyTextScaling then shrinks text and child views by window width over design width.
 * applyShadowScale runs 50 ms later, once views have been measured, and scales the whole shadowed
 * card to fit the scroll view. getShareView hands the card's background layout to
 * ShareViewProvider callers, and every touch on the scroll view is consumed.
 */
package com.lormetia.soda.ui.share.episode

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.max

class ShareEpisodeThemeHorizontalFragment :
    BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Reference width in pixels: the threshold in resizeLayouts, the fixed width it applies, and
     * the divisor of the text scale factor; only this class can set it, and the shown code never
     * does.
     */
    var designWidth = 1484f
        private set
    /**
     * Reference height in pixels, used only as the fixed shadow height in resizeLayouts.
     */
    var designHeight = 620f
        private set
    /**
     * Link encoded in the QR code; it stays empty until initView builds it.
     */
    var shareUrl = ""
    override fun getLayoutId() = R.layout.fragment_share_episode_theme_horizontal

    override fun initData() {
    }

    override fun initView(view: View) {
        // Only resize layouts if needed for small screens
        resizeLayouts(view)

        // Scale texts and views to the screen width
        applyTextScaling(view)

        // Debug builds point the link at the beta host, all other builds at the production host.
        val envPrefix = if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/"
        // If the view model holds no episode yet, the string template writes the text null in
        // place of the id.
        shareUrl = "${envPrefix}episodes/${viewModel.episodeLiveData.value?.episode_id}"
        // The QR bitmap is 60 dp square in pixels, e.g. 180 px at a density of 3.
        val qrSize = DensityUtils.dpToPx(requireContext(), 60f)
        val bitmap = ImageUtils.createQrCode(shareUrl,qrSize,qrSize,"UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT);

        view.findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bitmap)

        // Returning true marks every event handled, so the ScrollView's own touch handling never
        // runs and the user cannot scroll it.
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event ->
            consumeTouch(v, event)
        }

        val shareCardView = view.findViewById<CardView>(R.id.share_cardview)
        // With a null episode bindEpisode does nothing, leaving the card as the layout file
        // defines it.
        bindEpisode(shareCardView, viewModel.episodeLiveData.value)

        // Widths and heights read zero until the first layout pass, so shadow scaling runs after a
        // fixed 50 ms delay rather than immediately.
        view.postDelayed({
            applyShadowScale()
        }, 50)
    }

    /**
     * Acts only when the window is narrower than designWidth; wider windows keep the sizes from
     * the layout file.
     */
    private fun resizeLayouts(view: View?) {
        if (view == null) return

        // Resize background and card view if needed for small screens
        if(ScreenUtils.getWindowWidth(requireContext())<designWidth){
            view.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                // Background and card get designWidth minus 10 dp, e.g. 1484 - 30 = 1454 px at
                // density 3, which is 10 dp narrower than the shadow.
                layoutParams.width = designWidth.toInt()-DensityUtils.dpToPx(requireContext(), 10f)
                // Height follows width at a fixed ratio: 1454 / 2.393 ≈ 607.6, truncated to 607
                // px.
                layoutParams.height = (layoutParams.width/2.393f).toInt()
                // Assigning the params back through setLayoutParams requests a new layout, which
                // changing the fields alone would not do.
                view.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).layoutParams = layoutParams
            }

            view.findViewById<CardView>(R.id.share_cardview).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                layoutParams.width = designWidth.toInt()-DensityUtils.dpToPx(requireContext(), 10f)
                layoutParams.height = (layoutParams.width/2.393f).toInt()
                view.findViewById<CardView>(R.id.share_cardview).layoutParams = layoutParams
            }

            view.findViewById<ShadowLayout>(R.id.share_shadow).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                // The shadow gets the full design size, 1484 x 620 px, so it is wider than the
                // window and relies on applyShadowScale to shrink it.
                layoutParams.width = designWidth.toInt()
                layoutParams.height = designHeight.toInt()
                view.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = layoutParams
            }

        }
    }

    /**
     * Scales the shadow uniformly so its measured width fills the scroll view width less 10 dp,
     * then centres it. Example: a 1080 px scroll view at density 3 leaves 1050 px; with a 1484 px
     * shadow the scale is 1050 / 1484 ≈ 0.708. Only width decides the scale here.
     */
    private fun applyShadowScale() {
        // Returns without effect when the fragment's view is gone by the time the delayed call
        // runs.
        val parentView = view ?: return
        val shadowHeight = parentView.findViewById<ShadowLayout>(R.id.share_shadow).height
        val shadowWidth = parentView.findViewById<ShadowLayout>(R.id.share_shadow).width
        val availableWidth = (parentView.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dpToPx(requireContext(), 10f)).toFloat()
        var scale = availableWidth/shadowWidth.toFloat()
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scale
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scale

        // The first term cancels the shift a centre-pivot scale gives the top edge, and the second
        // centres the scaled height in the scroll view. Together they reduce to (scrollHeight -
        // shadowHeight) / 2 for any scale.
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).translationY = -(shadowHeight-shadowHeight*scale)/2f + (parentView.findViewById<ScrollView>(R.id.scroll_layout).height - shadowHeight*scale)/2f
        // The same construction horizontally against availableWidth reduces to (availableWidth -
        // shadowWidth) / 2.
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).translationX = -(shadowWidth-shadowWidth*scale)/2f + (availableWidth - shadowWidth*scale)/2f
    }

    /**
     * Scales text sizes and view dimensions by the ratio of screen width to design width
     * Uses MANUAL sizing - control each element individually
     */
    private fun applyTextScaling(view: View?) {
        if (view == null) return

        // A 1080 px window gives 1080 / 1484 ≈ 0.728; windows wider than 1484 px give a factor
        // above 1 and enlarge the elements.
        val scaleFactor = ScreenUtils.getWindowWidth(requireContext()) / designWidth

        view.let { rootView ->

            // CardView layout
            rootView.findViewById<TextView>(R.id.episode_detail_title)?.let {
                // The ?.let blocks skip an id missing from the layout; the scaleView calls below
                // pass each lookup result straight to ShareHelper.
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<TextView>(R.id.episode_detail_time)?.let {
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<TextView>(R.id.episode_detail_update)?.let {
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<TextView>(R.id.episode_detail_podcast_title)?.let {
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<CoverImageView>(R.id.episode_image)?.let {
                it.applyScale(scaleFactor)
            }

            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_title), scaleFactor,false,false)
            ShareHelper.scaleView(rootView.findViewById<ImageView>(R.id.episode_detail_mask2), scaleFactor,true,false)
            ShareHelper.scaleView(rootView.findViewById<PlayProgressView>(R.id.play_view), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_time), scaleFactor,false)
            ShareHelper.scaleView(rootView.findViewById<ImageView>(R.id.share_logo), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<FrameLayout>(R.id.share_qrcode_layout), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<ImageView>(R.id.share_qrcode), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_update), scaleFactor,false,false)
        }
    }

    override fun getShareView(): ConstraintLayout? {
        // Null when the fragment has no view or either id cannot be found.
        return view?.findViewById<CardView>(R.id.share_cardview)?.findViewById(R.id.episode_detail_bg_layout)
    }

    /**
     * Fills the card from an episode and returns without changes when it is null. The duration
     * shown next to the publish time is clamped to at least 1 second, so 0 displays as 1. The
     * publish timestamp is multiplied by 1000 before relative formatting.
     */
    @SuppressLint("SetTextI18n")
    fun bindEpisode(shareCardView: View,episode: Episode?) {
        if (episode != null) {
            shareCardView.findViewById<TextView>(R.id.episode_detail_title).text = episode.title
            episode.podcast_summary?.let {
                shareCardView.findViewById<TextView>(R.id.episode_detail_podcast_title).text = it.title
            }

            // 封面
            shareCardView.findViewById<CoverImageView>(R.id.episode_image).apply {
                bindEpisode(episode, 8, tabSize = CoverImageView.TabSize.SIZE_24)
            }

            // 播放进度
            var progress = 0L
            // Each matching play-list entry overwrites progress, so the last match wins; no match
            // leaves 0.
            QSAudioManager.playList.forEach { audioBean ->
                if(audioBean.episode?.episode_id == episode.episode_id) progress = audioBean.curProgress
            }
            // Negative progress is clamped to 0, which the next block treats as not played.
            progress = max(progress,0L)
            shareCardView.findViewById<TextView>(R.id.episode_detail_time).apply {
                text = "${DateUtils.formatDuration(progress)}"
                // Zero progress hides both the time label and the progress bar instead of showing
                // a zero time.
                if(progress==0L) {
                    shareCardView.findViewById<PlayProgressView>(R.id.play_view).visibility = View.GONE
                    visibility = View.GONE
                } else {
                    shareCardView.findViewById<PlayProgressView>(R.id.play_view).visibility = View.VISIBLE
                    visibility = View.VISIBLE
                }
            }

            // 发布时间
            shareCardView.findViewById<TextView>(R.id.episode_detail_update).text =  "${DateUtils.formatMinutesOrSeconds(max(episode.total_seconds, 1))} · ${DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)}"

            // 渐变遮罩
            shareCardView.findViewById<PlayProgressView>(R.id.play_view).bindEpisodeWithColors(null,viewModel.mainColor, progressColor = Color.WHITE)
            // The solid mask and the progress bar both take the view model's main color, so the
            // card's tint follows that single value.
            shareCardView.findViewById<ImageView>(R.id.episode_detail_mask).setBackgroundColor(viewModel.mainColor)
            // The horizontal gradient runs from transparent on the left to the main color on the
            // right.
            val maskDrawable: Drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors = intArrayOf(Color.TRANSPARENT, viewModel.mainColor)
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                gradientType = GradientDrawable.LINEAR_GRADIENT
            }
            shareCardView.findViewById<ImageView>(R.id.episode_detail_mask2).setBackground(maskDrawable)
        }
    }

    /**
     * Both parameters are unused; the constant true consumes every event.
     */
    private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
        // Swallow all touch events on the scroll view
        return true
    }
}
