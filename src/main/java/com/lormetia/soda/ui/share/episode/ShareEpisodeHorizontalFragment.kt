/*
 * Builds a horizontal share card for one episode and supplies its background layout as the view to
 * share. The layout is drawn for a 1484 by 668 design canvas. initView first resizes the cards
 * when the window is narrower, then scales text and child views by window width over design width.
 * Next it fills the QR code and episode fields from the view model's current episode. After a
 * short delay it scales and translates the shadow container so the card fits and sits centred in
 * the scroll view.
 */
package com.lormetia.soda.ui.share.episode

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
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
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.roundToInt

class ShareEpisodeHorizontalFragment : BaseFragment<ShareEpisodeViewModel>(),
    ShareViewProvider {
    override fun getLayoutId(): Int {
        return R.layout.fragment_share_episode_horizontal
    }

    override fun initData() {}

    // 设计稿尺寸
    val designWidth=1484f
    /**
     * Design-canvas size in pixels; width over height is about 2.22, close to the 2.218 ratio used
     * for the card heights.
     */
    val designHeight = 668f


    // 调整卡片和布局的大小
    private fun resizeLayouts(view: View?) {
        // Resizing happens only when the window is narrower than the 1484 design width; otherwise
        // the layout keeps its XML sizes.
        if (view==null||ScreenUtils.getWindowWidth(requireContext()) >= designWidth) return

        // 调整背景卡片的宽高
        view.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout).apply {
            layoutParams = layoutParams.apply {
                // Width is the design width less 10dp, and height follows at a 2.218 ratio: at 3x
                // density 10dp is 30px, so 1484 - 30 = 1454 wide and 1454 / 2.218 ≈ 655 high.
                width = designWidth.toInt() - DensityUtils.dpToPx(requireContext(), 10f)
                height = (width / 2.218f).toInt()
            }
        }

        // 调整分享卡片的大小
        view.findViewById<CardView>(R.id.share_cardview).apply {
            layoutParams = layoutParams.apply {
                width = designWidth.toInt() - DensityUtils.dpToPx(requireContext(), 10f)
                height = (width / 2.218f).toInt()
            }
        }

        // 调整阴影布局的宽高
        view.findViewById<ShadowLayout>(R.id.share_shadow).apply {
            layoutParams = layoutParams.apply {
                // The shadow container keeps the full design size; centerShadowLayout later
                // shrinks it with scaleX and scaleY instead of changing its layout size.
                width = designWidth.toInt()
                height = designHeight.toInt()
            }
        }
    }

    // 应用字体和视图缩放
    private fun applyScaleToViews(view: View?) {
        // The ratio of window width to design width, e.g. 1080 / 1484 ≈ 0.728; it is below 1 on
        // windows narrower than the design.
        val scale = ScreenUtils.getWindowWidth(requireContext()) / designWidth

        // 文字缩放
        if (view==null) return

        with(ShareHelper) {
            listOf(
                R.id.episode_detail_title,
                R.id.episode_detail_time,
                R.id.episode_detail_update,
                R.id.episode_detail_podcast_title
            ).forEach { id -> scaleTextSize(view.findViewById<TextView>(id), scale) }

            // 视图缩放
            scaleView(view.findViewById<TextView>(R.id.episode_detail_title), scale)
            view.findViewById<CoverImageView>(R.id.episode_image).applyScale(scale)
            scaleView(view.findViewById<CoverImageView>(R.id.episode_image), scale)

            scaleView(view.findViewById<PlayProgressView>(R.id.play_view), scale)
            scaleView(view.findViewById<TextView>(R.id.episode_detail_time), scale, false)
            scaleView(view.findViewById<ImageView>(R.id.share_logo), scale)
            scaleView(view.findViewById<FrameLayout>(R.id.share_qrcode_layout), scale)
            scaleView(view.findViewById<ImageView>(R.id.share_qrcode), scale)
            scaleView(view.findViewById<TextView>(R.id.episode_detail_update), scale)

            // 缩放阴影布局
            view.findViewById<ShadowLayout>(R.id.episode_image_layout).apply {
                scaleView(this, scale)
                // The shadow limit is divided by the scale so it grows as the view shrinks: with
                // scale 0.728 a limit of 10 becomes 14.
                setShadowLimit((shadowLimit / scale).roundToInt())
            }
        }
    }

    /**
     * Set in initView from the debug flag and the episode id; it is the text encoded in the QR
     * code.
     */
    var shareUrl: String = ""

    /**
     * Order matters: sizes and scales are applied before the episode is bound, and centring is
     * posted last because it reads measured sizes.
     */
    override fun initView(view: View)  {
        // 调整布局和应用缩放
        resizeLayouts(view)
        applyScaleToViews(view)
        shareUrl =
            "${if (AppContext.isDebug()) "https://beta-h5.share.example/" else "https://h5.share.example/"}episodes/${viewModel.episodeLiveData.value?.episode_id}"
        // The QR bitmap is a 60dp square, black on a transparent background, built from shareUrl.
        val qrCode = ImageUtils.createQrCode(
            shareUrl,
            DensityUtils.dpToPx(requireContext(), 60f),
            DensityUtils.dpToPx(requireContext(), 60f),
            "UTF-8",
            "M",
            "0",
            Color.BLACK,
            Color.TRANSPARENT
        )
        view.findViewById<CardView>(R.id.share_cardview).findViewById<ImageView>(R.id.share_qrcode)
            .setImageBitmap(qrCode)
        // 关闭上下滑动
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { _, _ ->
            true // 忽略所有触摸事件，防止滚动
        }
        bindEpisode(view.findViewById<CardView>(R.id.share_cardview), viewModel.episodeLiveData.value)

        // Deferred by 50ms so centring runs after a layout pass, when the shadow and scroll views
        // report their real width and height.
        view.postDelayed(
            {
                centerShadowLayout(this)
            },50
        )

    }

    @SuppressLint("SetTextI18n")
    fun bindEpisode(view: View, episodeBean: Episode?) {
        if (episodeBean != null) {
            view.findViewById<TextView>(R.id.episode_detail_title).text = episodeBean.title
            episodeBean.podcast_summary?.let {
                view.findViewById<TextView>(R.id.episode_detail_podcast_title).text =
                    it.title
            }
            view.findViewById<CoverImageView>(R.id.episode_image).bindEpisode(
                episodeBean,
                8,
                tabSize = CoverImageView.TabSize.SIZE_20
            )
            ImageLoader.load(
                requireActivity(), view.findViewById(R.id.episode_image2),
                episodeBean.cover_image?.base_url,
                radius = 20,
                errorRes = R.drawable.inverted_corner_circle,
                backupUrl = episodeBean.podcast_summary?.cover_image?.base_url
            )
            // 取播放列表中最后一个匹配单集的进度
            val curProgress = QSAudioManager.playList.filter {
                it.episode?.episode_id == episodeBean.episode_id
            }.fold(0L) { _, item ->
                item.curProgress
            }
            // Clamps a negative stored progress to 0, which then counts as no progress.
            var progress = maxOf(
                curProgress,
                0
            )
            view.findViewById<TextView>(R.id.episode_detail_time).text =
                DateUtils.formatDuration(progress).toString()
            // With zero progress the play bar and time label are hidden, so only played episodes
            // show a position.
            if (progress == 0L) {
                view.findViewById<PlayProgressView>(R.id.play_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.episode_detail_time).visibility =
                    View.GONE
            } else {
                view.findViewById<PlayProgressView>(R.id.play_view).visibility =
                    View.VISIBLE
                view.findViewById<TextView>(R.id.episode_detail_time).visibility =
                    View.VISIBLE
            }
            // The duration is floored at 1 so a zero or missing length is never shown; the publish
            // timestamp is multiplied by 1000 before relative formatting.
            view.findViewById<TextView>(R.id.episode_detail_update).text =
                "${
                    DateUtils.formatMinutesOrSeconds(
                        maxOf(
                            1, episodeBean.total_seconds
                        )
                    ).toString()
                } · ${
                    DateUtils.formatRelativeTime(episodeBean.publish_time_timestamp * 1000)
                }"
            view.findViewById<PlayProgressView>(R.id.play_view).bindEpisodeWithColors(
                null,
                viewModel.mainColor,
                progressColor = Color.WHITE
            )
            view.findViewById<ImageView>(R.id.share_logo).background = ColorUtils
                .getTintedDrawable(
                    requireContext(),
                    R.mipmap.icon_app_dark,
                    requireContext().resources.getColor(R.color.black)
                )
        }
    }

    /**
     * Returns the background layout that resizeLayouts sized; it is null when the fragment has no
     * view.
     */
    override fun getShareView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.episode_detail_bg_layout)
    }

    companion object {
        // 测量阴影布局并居中
        private fun centerShadowLayout(fragment: ShareEpisodeHorizontalFragment) {
            fragment.view?.apply {
                val shadowLayout = findViewById<ShadowLayout>(R.id.share_shadow)
                val h=shadowLayout.height
                val w=shadowLayout.width
                // 计算缩放比例
                val scaleFactorWidth =
                    ((findViewById<ScrollView>(R.id.scroll_layout).width-DensityUtils.dpToPx(fragment.requireContext(),10f))) / w.toFloat()
                shadowLayout.scaleY = scaleFactorWidth
                shadowLayout.scaleX = scaleFactorWidth
                val parentHeight = findViewById<ScrollView>(R.id.scroll_layout).height
                shadowLayout.translationY =
                    -(h - h * scaleFactorWidth) / 2 + (parentHeight - h * scaleFactorWidth) / 2
                shadowLayout.translationX=-(w-w*scaleFactorWidth)/2+((findViewById<ScrollView>(R.id.scroll_layout).width-DensityUtils.dpToPx(fragment.requireContext(),10f))-w*scaleFactorWidth)/2

            }
        }

    }
}
