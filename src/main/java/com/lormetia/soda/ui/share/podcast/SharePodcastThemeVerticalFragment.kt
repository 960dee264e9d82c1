/*
 * Builds a vertical podcast share card with a QR code for the podcast's share link, laid out at a
 * fixed design width and fitted to the screen. initView sets the widths, then calls
 * scaleLayoutViews, then bindPodcast. That order matters because scaleLayoutViews creates
 * listenerAdapter, and bindPodcast feeds the author list into it. Once layout has run,
 * fitShadowLayout scales and positions the whole card inside the scroll view. getShareView returns
 * the card's background layout as the view to share.
 */
package com.lormetia.soda.ui.share.podcast

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.discover.adapter.UserListenerAdapter
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.DashLineView

class SharePodcastThemeVerticalFragment : BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Filled in by initView and also encoded into the QR code; it stays empty until then.
     */
    var shareUrl = ""
    /**
     * Created in scaleLayoutViews. If bindPodcast runs first, setData is skipped and the list gets
     * a null adapter.
     */
    var listenerAdapter: UserListenerAdapter? = null
    /**
     * Design width in pixels that the card is laid out at, whatever the screen size. Everything
     * else is measured against it.
     */
    val baseWidth: Float = 1484f
    override fun getLayoutId(): Int {
        return R.layout.fragment_share_card_podcast_theme_vertical
    }

    override fun initData() {
    }

    override fun initView(views: View) {
        // If the view model has no podcast, string concatenation appends the text "null" to the
        // link.
        val host = if (AppContext.isDebug) "https://beta-h5.podcast-share.example/" else "https://h5.podcast-share.example/"
        shareUrl = host + "podcasts/" + viewModel.podcast?.podcast_id
        // The QR bitmap is a 60dp square converted to pixels, for example 180 px at density 3.
        val wh = DensityUtils.dp2px(requireContext(), 60f)

        val bitmap = ImageUtils.createQrCode(shareUrl, wh, wh, "UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT)
        views.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bitmap)

        // consumeTouch always returns true, so the scroll view takes every touch and the user
        // can't scroll it. The card's position comes only from fitShadowLayout.
        views.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event ->
            consumeTouch(v, event)
        }
        views.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).let {
            //bg
            val pl = it.layoutParams
            // The background and the card are 10dp narrower than the shadow layout set below. At
            // density 3 that gives 1484 - 30 = 1454 px.
            pl.width = (baseWidth - DensityUtils.dp2px(requireContext(), 10f)).toInt()
            it.layoutParams = pl
        }
        views.findViewById<CardView>(R.id.share_cardview).let {
            val pl = it.layoutParams
            pl.width = (baseWidth - DensityUtils.dp2px(requireContext(), 10f)).toInt()
            it.layoutParams = pl
        }
        views.findViewById<ShadowLayout>(R.id.share_shadow).let {
            val pl = it.layoutParams
            pl.width = baseWidth.toInt()
            it.layoutParams = pl
        }

        // This must run before bindPodcast, because it is where listenerAdapter gets created.
        scaleLayoutViews(views.findViewById(R.id.podcast_detail_bg_layout))
        bindPodcast(views.findViewById(R.id.share_cardview), viewModel.podcast)

        // The 50 ms delay lets a layout pass give the views real sizes. Run earlier, the shadow's
        // width could be 0 and the scale division would fail. If the fragment's view is gone by
        // then, fitShadowLayout does nothing.
        views.postDelayed( { fitShadowLayout(this) }, 50)
    }

    /**
     * scale is the window width divided by the design width. For example, 1080 / 1484 ≈ 0.728 on a
     * 1080 px window.
     */
    private fun scaleLayoutViews(views: View) {
        views?.let {
            val windowWidth = ScreenUtils.getWindowWidth(requireContext()).toFloat()
            val scale = windowWidth / baseWidth
            // Views are shrunk only when the window is narrower than the design width. Otherwise
            // they keep their layout sizes and the listener list uses unscaled item sizes.
            val itemScale = if (windowWidth < baseWidth) scale else 1f
            // Dividing by itemScale enlarges these values when the window is narrow. With
            // itemScale 0.728 the arguments become about 32.97 and -9.6; on wide windows they stay
            // 24 and -7.
            listenerAdapter = UserListenerAdapter(
                requireContext(), 24f / itemScale, 0f,
                -7 / itemScale, true
            )
            // Text sizes are scaled first, then view sizes. Several text views go through both
            // scaleTextSize and a later scaleView call with different flag arguments.
            if (windowWidth < baseWidth) {
                views.findViewById<TextView>(R.id.podcast_detail_description).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.podcast_detail_update).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.podcast_detail_title).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.share_slogan).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.share_touch_text).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.podcast_auth_name).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.podcast_detail_subscribe_count).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<TextView>(R.id.podcast_detail_subscribe_count_label).let { view ->
                    ShareHelper.scaleTextSize(view, scale)
                }
                views.findViewById<ImageView>(R.id.podcast_vip).let { view ->
                    ShareHelper.scaleView(view, scale)
                }
                // The cover image scales itself through its own applyScale rather than through
                // ShareHelper.
                views.findViewById<CoverImageView>(R.id.podcast_image).applyScale(scale)
                views.findViewById<ImageView>(R.id.share_logo).let { view ->
                    ShareHelper.scaleView(view, scale)
                }
                views.findViewById<FrameLayout>(R.id.share_qrcode_layout).let { view ->
                    ShareHelper.scaleView(view, scale)
                }
                views.findViewById<ImageView>(R.id.share_qrcode).let { view ->
                    ShareHelper.scaleView(view, scale)
                }
                views.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).let { view ->
                    ShareHelper.scaleView(view, scale, false)
                }
                views.findViewById<ImageView>(R.id.podcast_detail_mask).let { view ->
                    ShareHelper.scaleView(view, scale, false)
                }
                views.findViewById<DashLineView>(R.id.line_view).let { view ->
                    ShareHelper.scaleView(view, scale, false)
                }
                views.findViewById<ImageView>(R.id.podcast_detail_mask2).let { view ->
                    ShareHelper.scaleView(view, scale, false)
                }
                // The text views whose font sizes were scaled above now get their layout scaled
                // too.
                views.findViewById<TextView>(R.id.share_slogan).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TextView>(R.id.podcast_auth_name).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TextView>(R.id.podcast_detail_title).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TableLayout>(R.id.podcast_content_layout).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TextView>(R.id.share_touch_text).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TextView>(R.id.podcast_detail_update).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
                views.findViewById<TextView>(R.id.podcast_detail_description).let { view ->
                    ShareHelper.scaleView(view, scale, false, false)
                }
            }
        }
    }

    private fun consumeTouch(v: View?, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Fits the shadow layout to the scroll view's width minus 20dp. It switches to fitting the
     * height when the width-based scale would make the card taller than the scroll view. Example:
     * a 1484x2400 card in a 1080x1800 scroll view at density 3 gives scale 1020/1484 ≈ 0.687. 2400
     * is not above 1800/0.687 ≈ 2620, so that scale is kept.
     */
    private fun fitShadowLayout(fragment: SharePodcastThemeVerticalFragment) {
        fragment.view?.let { views ->
            val height = views.findViewById<ShadowLayout>(R.id.share_shadow).height
            val width = views.findViewById<ShadowLayout>(R.id.share_shadow).width

            val scrollViewWidth = views.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dp2px(fragment.requireContext(), 20f)

            var scale = scrollViewWidth / width.toFloat()
            // Comparing height against the scroll height divided by scale is the same test as
            // whether height * scale exceeds the scroll height.
            if (height > views.findViewById<ScrollView>(R.id.scroll_layout).height / scale) {
                scale = (views.findViewById<ScrollView>(R.id.scroll_layout).height / height.toFloat())
            }
            views.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = scale
            views.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = scale

            // scaleX and scaleY shrink the view around its centre (the default pivot). The first
            // term moves the scaled top back to the laid-out top, and the second centres the card
            // vertically in the scroll view. In the example above: -(2400-1649.6)/2 +
            // (1800-1649.6)/2 ≈ -300.
            views.findViewById<ShadowLayout>(R.id.share_shadow).translationY =
                    -(height - height * scale) / 2f + (views.findViewById<ScrollView>(R.id.scroll_layout).height - height * scale) / 2f
            // This centres the card within a span of scrollViewWidth measured from its laid-out
            // left edge. In the example the card fills that span exactly, so the result is
            // -(1484-1020)/2 = -232.
            views.findViewById<ShadowLayout>(R.id.share_shadow).translationX =
                    -(width - width * scale)/2f + (scrollViewWidth - width * scale) / 2f

        }

    }

    /**
     * A null podcast leaves every view as the layout defines it.
     */
    fun bindPodcast(view: View, podcast: Podcast?) {
        podcast?.let { podcast1 ->
            view.let { view1 ->
                view1.findViewById<TextView>(R.id.podcast_detail_title).text = podcast1.title

                view1.findViewById<CoverImageView>(R.id.podcast_image).bindPodcast(podcast1,
                    tabSize = CoverImageView.TabSize.SIZE_30)

                // Joins author nicknames with "、", so authors A and B become "A、B". A null
                // nickname is appended as the text "null", following StringBuilder's handling of
                // null.
                val result = StringBuilder()
                podcast1.author_summaries?.forEachIndexed { index, user ->
                    result.append(user?.nickname)
                    if (index != podcast1.author_summaries!!.size - 1) result.append("、")
                }


                // The vip icon shows only when at least one author summary exists.
                if (podcast1.author_summaries.isNullOrEmpty()) {
                    view1.findViewById<ImageView>(R.id.podcast_vip).visibility = View.GONE
                } else {
                    view1.findViewById<ImageView>(R.id.podcast_vip).visibility = View.VISIBLE
                }
                view1.findViewById<TextView>(R.id.podcast_auth_name).text = result.toString()
                // A reversed horizontal list with stackFromEnd, so the author avatars are laid out
                // starting from the right.
                val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, true)
                linearLayoutManager.stackFromEnd = true
                view1.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
                listenerAdapter?.setData(podcast1.author_summaries)
                view1.findViewById<RecyclerView>(R.id.recyclerView).adapter = listenerAdapter

                // Missing stats count as zero, which hides the subscribe row. The count text is
                // still set, to "0".
                val count = podcast1.stat?.sub_count ?: 0
                if (count == 0) {
                    view1.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility = View.GONE
                } else {
                    view1.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility =
                        View.VISIBLE
                }
                view1.findViewById<TextView>(R.id.podcast_detail_subscribe_count).text = count.toString()

                // last_update_time is multiplied by 1000, so it is treated as seconds and turned
                // into milliseconds. A missing time becomes 0, the epoch.
                view1.findViewById<TextView>(R.id.podcast_detail_update).setText(
                    DateUtils.formatRelativeTime((podcast1.stat?.last_update_time ?: 0) * 1000).toString()
                )
                // Uses description first, then summary_description, then an empty string.
                // Html.fromHtml turns markup into plain text before it is shown.
                view1.findViewById<TextView>(R.id.podcast_detail_description).text =
                    (Html.fromHtml(
                        podcast1.description
                            ?: (podcast1.summary_description ?: "")
                    ).toString())

                // mask3 is filled with the solid main colour. mask2 below fades into that same
                // colour.
                view1.findViewById<ImageView>(R.id.podcast_detail_mask3).setBackgroundColor(viewModel.mainColor)

                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE

                // 设置渐变颜色
                drawable.colors = intArrayOf(
                    Color.argb(0, 0, 0, 0), viewModel.mainColor
                )
                drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                view1.findViewById<ImageView>(R.id.podcast_detail_mask2).background = drawable
            }
        }

    }

    /**
     * Returns null when the fragment has no view, for example before initView or after the view is
     * destroyed.
     */
    override fun getShareView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout)
    }

}
