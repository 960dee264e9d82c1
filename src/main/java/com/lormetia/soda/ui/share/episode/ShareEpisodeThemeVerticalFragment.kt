/*
 * Builds a portrait share card for one episode. initView first widens layouts on narrow windows,
 * then scales text and child views by window width over a 1484-pixel design width. It then puts a
 * QR code of the episode link on the card, binds the view model's episode, and schedules
 * applyShadowScale 50 ms later. Resizing sets widths only, so heights come from the layout file
 * and content. The final scale is limited by both the scroll view's width and its height, and the
 * card's background layout is exposed through getShareView.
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
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.max

class ShareEpisodeThemeVerticalFragment :
    BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Reference width in pixels: the resize threshold, the fixed width applied, and the divisor of
     * the scale factor; no design height exists here, so heights are never forced.
     */
    var designWidth = 1484f
        private set
    /**
     * Link encoded in the QR code; it stays empty until initView builds it.
     */
    var shareUrl = ""
    override fun getLayoutId() = R.layout.fragment_share_episode_theme_vertical

    override fun initData() {
    }

    override fun initView(view: View) {
        // Only resize layouts if needed for small screens
        resizeLayouts(view)

        // Scale texts and views to the screen width
        applyTextScaling(view)

        // Debug builds use the beta host, all other builds the production host.
        val envPrefix = if (AppContext.isDebug()) "https://beta-h5.app.example/" else "https://h5.app.example/"
        // With no episode in the view model, the template inserts the text null instead of an id.
        shareUrl = "${envPrefix}episodes/${viewModel.episodeLiveData.value?.episode_id}"
        // 60 dp in pixels, e.g. 180 px at density 3, used for both QR dimensions.
        val qrSize = DensityUtils.dpToPx(requireContext(), 60f)
        val bitmap = ImageUtils.createQrCode(shareUrl,qrSize,qrSize,"UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT);

        view.findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bitmap)

        // Consuming every event keeps the ScrollView from ever scrolling under the user's finger.
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event ->
            consumeTouch(v, event)
        }

        val shareCardView = view.findViewById<CardView>(R.id.share_cardview)
        // bindEpisode ignores a null episode, so the layout's own content then stays visible.
        bindEpisode(shareCardView, viewModel.episodeLiveData.value)

        // Measured sizes are zero until layout has run, so scaling waits a fixed 50 ms.
        view.postDelayed({
            applyShadowScale()
        }, 50)
    }

    /**
     * Changes nothing when the window is at least designWidth wide.
     */
    private fun resizeLayouts(view: View?) {
        if (view == null) return

        // Resize background and card view if needed for small screens
        if(ScreenUtils.getWindowWidth(requireContext())<designWidth){
            view.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                // Width becomes 1484 px minus 10 dp, e.g. 1454 px at density 3; height keeps
                // whatever the layout defines.
                layoutParams.width = designWidth.toInt()-DensityUtils.dpToPx(requireContext(), 10f)
                // setLayoutParams requests a new layout; mutating the fields alone would not.
                view.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).layoutParams = layoutParams
            }

            view.findViewById<CardView>(R.id.share_cardview).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                layoutParams.width = designWidth.toInt()-DensityUtils.dpToPx(requireContext(), 10f)
                view.findViewById<CardView>(R.id.share_cardview).layoutParams = layoutParams
            }

            view.findViewById<ShadowLayout>(R.id.share_shadow).apply {
                val layoutParams: ViewGroup.LayoutParams = layoutParams
                // The shadow gets the full 1484 px, 10 dp wider than the card and background set
                // above.
                layoutParams.width = designWidth.toInt()
                view.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = layoutParams
            }

        }
    }

    /**
     * Fits the shadow into the scroll view, first by width less 20 dp, then by height if that is
     * tighter, and centres the result.
     */
    private fun applyShadowScale() {
        val parentView = view ?: return
        val shadowHeight = parentView.findViewById<ShadowLayout>(R.id.share_shadow).height
        val shadowWidth = parentView.findViewById<ShadowLayout>(R.id.share_shadow).width
        val availableWidth = (parentView.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dpToPx(requireContext(), 20f)).toFloat()
        var scale = availableWidth/shadowWidth.toFloat()
        // Equivalent to shadowHeight * scale > scrollHeight. Example at density 3: a 1080 x 1800
        // scroll view leaves 1020 px of width, and a 1484 x 3000 shadow gives 1020 / 1484 ≈ 0.687.
        // That scale makes the height ≈ 2062 > 1800, so the scale becomes 1800 / 3000 = 0.6.
        if(shadowHeight > parentView.findViewById<ScrollView>(R.id.scroll_layout).height/scale){
            // The height fit uses the full scroll view height, with no margin like the 20 dp taken
            // off the width.
            scale = parentView.findViewById<ScrollView>(R.id.scroll_layout).height/shadowHeight.toFloat()
        }
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scale
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scale

        // The first term undoes the top-edge shift of a centre-pivot scale, and the second centres
        // the scaled height. The sum reduces to (scrollHeight - shadowHeight) / 2.
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).translationY = -(shadowHeight-shadowHeight*scale)/2f + (parentView.findViewById<ScrollView>(R.id.scroll_layout).height - shadowHeight*scale)/2f
        // The same construction horizontally reduces to (availableWidth - shadowWidth) / 2,
        // measured against the narrowed width.
        parentView.findViewById<ShadowLayout>(R.id.share_shadow).translationX = -(shadowWidth-shadowWidth*scale)/2f + (availableWidth - shadowWidth*scale)/2f
    }

    /**
     * Scales text sizes and view dimensions by the ratio of screen width to design width
     * Uses MANUAL sizing - control each element individually
     */
    private fun applyTextScaling(view: View?) {
        if (view == null) return

        // A 1080 px window gives ≈ 0.728; above 1484 px the factor exceeds 1 and elements grow.
        val scaleFactor = ScreenUtils.getWindowWidth(requireContext()) / designWidth

        view.let { rootView ->

            // CardView layout
            rootView.findViewById<TextView>(R.id.episode_detail_title)?.let {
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

            // The slogan and touch text are scaled like the episode texts; ?.let skips them if the
            // ids are absent.
            rootView.findViewById<TextView>(R.id.share_slogan)?.let {
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<TextView>(R.id.share_touch_text)?.let {
                ShareHelper.scaleTextSize(it, scaleFactor)
            }

            rootView.findViewById<CoverImageView>(R.id.episode_image)?.let {
                it.applyScale(scaleFactor)
            }

            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_title), scaleFactor,false,false)
            ShareHelper.scaleView(rootView.findViewById<View>(R.id.episode_detail_mask3), scaleFactor,false)
            ShareHelper.scaleView(rootView.findViewById<View>(R.id.episode_detail_mask2), scaleFactor,false)
            ShareHelper.scaleView(rootView.findViewById<PlayProgressView>(R.id.play_view), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<DashLineView>(R.id.line_view), scaleFactor,false)
            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_time), scaleFactor,false)
            ShareHelper.scaleView(rootView.findViewById<ImageView>(R.id.share_logo), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<FrameLayout>(R.id.share_qrcode_layout), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<ImageView>(R.id.share_qrcode), scaleFactor)
            ShareHelper.scaleView(rootView.findViewById<TextView>(R.id.episode_detail_update), scaleFactor,false,false)
        }
    }

    override fun getShareView(): ConstraintLayout? {
        // Null when the fragment has no view or either id is missing.
        return view?.findViewById<CardView>(R.id.share_cardview)?.findViewById(R.id.episode_detail_bg_layout)
    }

    /**
     * Writes episode data into the card and does nothing for a null episode. The shown duration is
     * clamped to at least 1 second. The publish timestamp is multiplied by 1000 before relative
     * formatting.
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
                bindEpisode(episode, 8, tabSize = CoverImageView.TabSize.SIZE_30)
            }

            // 播放进度
            var progress = 0L
            // The last play-list entry matching the episode id supplies the progress; without a
            // match it stays 0.
            QSAudioManager.playList.forEach { audioBean ->
                if(audioBean.episode?.episode_id == episode.episode_id) progress = audioBean.curProgress
            }
            // Clamping turns negative progress into 0, which then counts as not played.
            progress = max(progress,0L)
            shareCardView.findViewById<TextView>(R.id.episode_detail_time).apply {
                text = "${DateUtils.formatDuration(progress)}"
                // At zero progress both the progress bar and the time label are removed from
                // layout with GONE.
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
            // The solid mask shares the view model's main color with the progress bar above.
            shareCardView.findViewById<ImageView>(R.id.episode_detail_mask).setBackgroundColor(viewModel.mainColor)
            // No orientation is set, so GradientDrawable's default top-to-bottom direction
            // applies: transparent at the top, main color at the bottom.
            val maskDrawable: Drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors = intArrayOf(Color.TRANSPARENT, viewModel.mainColor)
                gradientType = GradientDrawable.LINEAR_GRADIENT
            }
            shareCardView.findViewById<View>(R.id.episode_detail_mask2).setBackground(maskDrawable)
        }
    }

    /**
     * Neither argument is read; true marks each event consumed.
     */
    private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
        // Swallow all touch events on the scroll view
        return true
    }
}
