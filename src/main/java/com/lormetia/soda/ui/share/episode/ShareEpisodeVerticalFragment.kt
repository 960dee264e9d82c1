/*
 * Builds a vertical share card for one episode and shows it as a preview that cannot be scrolled.
 * initView runs these steps in order: widen the layouts when the window is narrower than
 * designWidth, scale text and views by window width over designWidth, fill the card from the view
 * model's episode, and draw a QR code for the episode link. About 50 ms later, fitShadowToScroll
 * scales and centres the shadow container inside the scroll area. getShareView returns the
 * background layout as the view to share.
 */
package com.lormetia.soda.ui.share.episode

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.roundToInt

class ShareEpisodeVerticalFragment : BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Width in pixels that the card is designed for. It is compared with the window width and is
     * the divisor of the text scale ratio.
     */
    val designWidth = 1484f
    /**
     * Set in initView from the debug flag and the episode id; empty until then.
     */
    var qrCodeContent =""
    override fun getLayoutId(): Int {
        return R.layout.qs_fragment_share_vertical_episode
    }

    override fun initView(view: View) {
        // Ajustar los tamaños de los layouts si la pantalla es menor al diseño
        adjustLayoutWidths(view)

        // Escalar los tamaños de los textos
        scaleTextSizes(view)

        // Vincular datos del episodio
        bindEpisode(view.findViewById<CardView>(R.id.share_cardview),viewModel.episodeLiveData.value)

        // Generar código QR
        qrCodeContent = if(AppContext.isDebug)"https://beta-h5.share.example/episodes/${viewModel.episodeLiveData.value?.episode_id}" else "https://h5.share.example/episodes/${viewModel.episodeLiveData.value?.episode_id}"
        // The QR bitmap is a 60 dp square. Its content uses one host when AppContext.isDebug is
        // true and another otherwise.
        val qrSize = DensityUtils.dpToPx(requireContext(), 60f)
        // Black modules on a transparent background, so the card colour shows behind the code.
        val qrCodeBitmap = ImageUtils.createQrCode(qrCodeContent, qrSize, qrSize, "UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT);
        view.findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrCodeBitmap)

        // Configurar el OnTouchListener del ScrollView
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener(this::onScrollTouch)

        // Posted with a delay because fitShadowToScroll reads the measured width and height of the
        // shadow and scroll views.
        view.postDelayed({fitShadowToScroll()},50L)
    }

    /**
     * Does nothing when episode is null. The podcast title is set only when podcast_summary is
     * present; otherwise the layout's text stays.
     */
    fun bindEpisode(view: View, episode: Episode?){
        if(episode != null){
            view.findViewById<TextView>(R.id.episode_detail_title).text = episode.title
            episode.podcast_summary?.let {
                view.findViewById<TextView>(R.id.episode_detail_podcast_title).text = it.title
            }
            view.findViewById<CoverImageView>(R.id.episode_image).bindEpisode(episode, tabSize = CoverImageView.TabSize.SIZE_30)
            ImageLoader.loadWithOptions(requireActivity(),view.findViewById<ImageView>(R.id.episode_image2), episode.cover_image?.base_url, radius = 20,
                placeholderId = R.drawable.ic_soda_default_episode, listenerUrl = episode.podcast_summary?.cover_image?.base_url)
            // Scans the whole play list: if the episode appears more than once, the last match
            // wins, and if it is absent the played time stays 0.
            var playedTime = 0L
            QSAudioManager.playList.forEach continuing@{
                val bean = it
                if(bean.episode?.episode_id == episode.episode_id ){
                    playedTime = bean.curProgress
                }
            }
            // Negative progress is clamped to 0, so it hides the progress widgets the same way an
            // unplayed episode does.
            playedTime = playedTime.coerceAtLeast(0)
            view.findViewById<TextView>(R.id.episode_detail_time).text = DateUtils.formatDuration(playedTime).toString()
            // Both branches set visibility explicitly, so rebinding a played episode after an
            // unplayed one shows the widgets again.
            if(playedTime == 0L){
                view.findViewById<PlayProgressView>(R.id.play_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.episode_detail_time).visibility = View.GONE
            }else{
                view.findViewById<PlayProgressView>(R.id.play_view).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.episode_detail_time).visibility = View.VISIBLE
            }
            // A duration of 0 or less is formatted as 1. The publish timestamp is multiplied by
            // 1000, seconds to milliseconds, before the relative-time format.
            view.findViewById<TextView>(R.id.episode_detail_update).text = "${DateUtils.formatMinutesOrSeconds(
                episode.total_seconds.coerceAtLeast(1))} · ${DateUtils.formatRelativeTime(episode.publish_time_timestamp * 1000)}"
            // The progress view gets no episode, only colours: the view model's mainColor as the
            // theme and white for the progress.
            view.findViewById<PlayProgressView>(R.id.play_view).bindEpisodeWithColors(null, themeColor = viewModel.mainColor, progressColor = Color.WHITE)
            // The black logo drawable is tinted with the textColor_L1 colour.
            view.findViewById<ImageView>(R.id.share_logo).background = ColorUtils.getTintedDrawable(requireContext(), R.drawable.qs_ic_share_logo_black, resources.getColor(R.color.textColor_L1))
        }
    }

    // Consume all touches so the preview cannot be scrolled
    private fun onScrollTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Returning true marks the event as handled, so the ScrollView's own touch handling never
        // runs.
        return true
    }

    /**
     * Acts only when the window is narrower than designWidth. It then sets the background and card
     * to designWidth minus 10 dp and the shadow to the full designWidth. For example, a 1080 px
     * window gets a 1484 px shadow, which fitShadowToScroll later shrinks. Each layoutParams
     * object is assigned back because the setter is what applies the new width.
     */
    private fun adjustLayoutWidths(view: View?) {
        view?.apply {
            if (ScreenUtils.getWindowWidth(requireContext()) < designWidth) {
                val layoutParams1 = findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).layoutParams
                layoutParams1.width = designWidth.toInt() - DensityUtils.dpToPx(requireContext(), 10f)
                findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).layoutParams = layoutParams1

                val layoutParams2 = findViewById<CardView>(R.id.share_cardview).layoutParams
                layoutParams2.width = designWidth.toInt() - DensityUtils.dpToPx(requireContext(), 10f)
                findViewById<CardView>(R.id.share_cardview).layoutParams = layoutParams2

                val layoutParams3 = findViewById<ShadowLayout>(R.id.share_shadow).layoutParams
                layoutParams3.width = designWidth.toInt()
                findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = layoutParams3
            }
        }
    }

    /**
     * Picks one uniform scale so the whole shadow fits the scroll area less 20 dp of width. For
     * example, a 1000x1600 scroll with 60 px for 20 dp gives actualWidth 940. A 1484x2000 shadow
     * gives 940/1484 ≈ 0.633; at that scale up to 1600/0.633 ≈ 2526 px of height fits, and 2000 ≤
     * 2526, so width decides. A shadow 3000 tall instead uses 1600/3000 ≈ 0.533, so height
     * decides.
     */
    private fun fitShadowToScroll() {
        view?.apply {

            val targetHeight = findViewById<ShadowLayout>(R.id.share_shadow).height
            val targetWidth = findViewById<ShadowLayout>(R.id.share_shadow).width
            // 目标区域长宽
            val actualWidth = (findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dpToPx(this@ShareEpisodeVerticalFragment.requireContext(),20f))
            // Width-fit scale; designHeight is the tallest shadow that still fits the scroll
            // height at that scale.
            val designRatio = actualWidth.toFloat() / targetWidth
            val designHeight =  (findViewById<ScrollView>(R.id.scroll_layout).height / designRatio)
            // 缩放比例
            val designRatio2 = if(targetHeight <= designHeight) {
                designRatio
            } else {
                findViewById<ScrollView>(R.id.scroll_layout).height / targetHeight.toFloat()
            }
            // The same value is used on both axes to keep the aspect ratio.
            findViewById<ShadowLayout>(R.id.share_shadow).scaleY = designRatio2
            findViewById<ShadowLayout>(R.id.share_shadow).scaleX = designRatio2
            // Scaling is about the view centre, so the first term moves the scaled top edge back
            // to the laid-out top. The second term centres the scaled height in the scroll height.
            findViewById<ShadowLayout>(R.id.share_shadow).translationY =
                (targetHeight - targetHeight * designRatio2) / 2f * -1f +( findViewById<ScrollView>(R.id.scroll_layout).height - targetHeight * designRatio2) / 2f
            // Same scheme for width, centred in actualWidth rather than the full scroll width.
            findViewById<ShadowLayout>(R.id.share_shadow).translationX =
                (targetWidth - targetWidth * designRatio2) / 2f * -1f +(actualWidth - targetWidth * designRatio2) / 2f
        }
    }

    // 缩放文本大小
    private fun scaleTextSizes(view: View?) {
        // ratio is window width over designWidth, and sizes are divided by it. At a 742 px window
        // the ratio is 0.5, so the 20 sp title becomes 40 sp.
        val ratio = ScreenUtils.getWindowWidth(requireContext()) / designWidth
        view?.apply {
            findViewById<TextView>(R.id.episode_detail_title).setTextSize(20f / ratio )
            findViewById<TextView>(R.id.episode_detail_time).setTextSize(14f / ratio)
            findViewById<TextView>(R.id.episode_detail_update).setTextSize(13f / ratio)
            findViewById<TextView>(R.id.episode_detail_podcast_title).setTextSize(14f / ratio)
            findViewById<TextView>(R.id.share_slogan).setTextSize(10f / ratio)
            findViewById<TextView>(R.id.share_touch_text).setTextSize(9f / ratio)
            findViewById<CoverImageView>(R.id.episode_image).applyScale(ratio)

            ShareHelper.scaleView(findViewById<TextView>(R.id.episode_detail_title), ratio, false)
            ShareHelper.scaleView(findViewById<PlayProgressView>(R.id.play_view), ratio)
            ShareHelper.scaleView(findViewById<TextView>(R.id.episode_detail_time), ratio, false)
            ShareHelper.scaleView(findViewById<ImageView>(R.id.podcast_line1), ratio)
            ShareHelper.scaleView(findViewById<ImageView>(R.id.podcast_line2), ratio)
            ShareHelper.scaleView(findViewById<ImageView>(R.id.share_logo), ratio)
            ShareHelper.scaleView(findViewById<FrameLayout>(R.id.share_qrcode_layout), ratio)
            ShareHelper.scaleView(findViewById<ImageView>(R.id.share_qrcode), ratio)
            ShareHelper.scaleView(findViewById<RelativeLayout>(R.id.episode_detail_podcast_layout), ratio, false, false)
            ShareHelper.scaleView(findViewById<TextView>(R.id.episode_detail_update), ratio, false, false)
            ShareHelper.scaleView(findViewById<ShadowLayout>(R.id.episode_image_layout), ratio, false, false)
            // The shadow limit is divided by the same ratio, then rounded because setShadowLimit
            // takes an Int.
            findViewById<ShadowLayout>(R.id.episode_image_layout).setShadowLimit((findViewById<ShadowLayout>(R.id.episode_image_layout).getShadowLimit() / ratio).roundToInt())
        }
    }

    override fun initData() {

    }
    /**
     * Null when the fragment has no view; otherwise the background layout rather than the scaled
     * ShadowLayout.
     */
    override fun getShareView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout)
    }


}
