/*
 * Builds a vertical share card for one podcast, laid out at a fixed design width and then fitted
 * to the screen. initView sets the card layouts to designWidth, draws a QR code of the podcast's
 * share link, lets scaleViews choose sizes from the window width, and fills the card from
 * viewModel.podcast through bindPodcast. scaleViews has to run before bindPodcast because it
 * creates the adapter that bindPodcast attaches. A delayed fitShadowToScroll then scales and
 * centres the laid-out card inside the scroll view, and getShareView returns the background layout
 * as the view to share.
 */
package com.lormetia.soda.ui.share.podcast

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import kotlin.math.roundToInt

class SharePodcastVerticalFragment : BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Created only by scaleViews; until then it is null and bindPodcast attaches no listener data.
     */
    var adapter: UserListenerAdapter? = null
    /**
     * Card width in pixels. A narrower window gives scale = windowWidth / designWidth, e.g. 1080 /
     * 1484 ≈ 0.728.
     */
    var designWidth = 1484f
        private set
    /**
     * Set in initView from the podcast id and encoded into the QR image.
     */
    var shareUrl = ""

    override fun getLayoutId(): Int {
        return 2131624508
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        // Debug builds point the share link at a different host.
        val url = if (AppContext.isDebug()) "https://beta-h5.podcast-app.example/" else "https://h5.podcast-app.example/"
        shareUrl =  "${url}podcasts/${viewModel.podcast?.podcast_id}"
        // The QR bitmap is square, 60 dp per side converted to pixels.
        val qrCodeWidth = DensityUtils.dpToPx(requireContext(), 60f)
        val qrcode = ImageUtils.createQrCode(shareUrl, qrCodeWidth, qrCodeWidth, "UTF-8",
            "M", "0", Color.BLACK, Color.TRANSPARENT
        )
        view.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrcode)
        // consumeTouch returns true, so touches never scroll the view; the card moves only through
        // fitShadowToScroll's scale and translation.
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event -> consumeTouch(v, event) }

        val bgParams = view.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams
        // The background and card are 10 dp narrower than the shadow, which takes the full
        // designWidth; at density 3 that is 1454 px against 1484 px.
        bgParams.width = (designWidth - DensityUtils.dpToPx(requireContext(), 10f)).toInt()
        view.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams = bgParams

        val shareParams = view.findViewById<CardView>(R.id.share_cardview).layoutParams
        shareParams.width = (designWidth - DensityUtils.dpToPx(requireContext(), 10f)).toInt()
        view.findViewById<CardView>(R.id.share_cardview).layoutParams = shareParams

        val shadowParams = view.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams
        shadowParams.width = designWidth.toInt()
        view.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = shadowParams

        // Must come before bindPodcast, which reads the adapter that scaleViews creates.
        scaleViews(view.findViewById(R.id.podcast_detail_bg_layout))
        bindPodcast(view.findViewById(R.id.share_cardview), viewModel.podcast)
        // The 50 ms delay lets layout run first, because fitShadowToScroll reads measured widths
        // and heights that are zero before layout.
        view.postDelayed({ fitShadowToScroll() }, 50)
    }

    /**
     * Always consumes the event, whatever view or action arrives.
     */
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    // Shrinks texts and views proportionally when the screen is narrower than the design width
    private fun scaleViews(root: View?) {
        // With no root nothing is scaled and adapter stays null.
        if (root == null) return
        val windowWidth = ScreenUtils.getWindowWidth(requireContext()).toFloat()
        val scale = windowWidth / designWidth
        // Windows at least as wide as the design keep the design sizes unscaled.
        if (windowWidth >= designWidth) {
            adapter = UserListenerAdapter(requireContext(), 24f, 0f, -7f, true)
            return
        }

        // These sizes are divided by scale, so with scale 0.728 the 24 becomes about 33. Here the
        // adapter gets the scaled sizes on narrower screens.
        adapter = UserListenerAdapter(requireContext(), 24f / scale, 0f / scale, (-7) / scale, true)
        // Every text and view below gets the same scale; the calls differ only in which scaleWidth
        // and scaleHeight flags they pass.
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_detail_description), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_detail_update), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_detail_title), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.share_slogan), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.share_touch_text), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_detail_subscribe_count), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_detail_subscribe_count_label), scale)
        ShareHelper.scaleTextSize(root.findViewById<TextView>(R.id.podcast_auth_name), scale)
        root.findViewById<CoverImageView>(R.id.podcast_image).applyScale(scale)
        ShareHelper.scaleView(root.findViewById<ImageView>(R.id.podcast_vip), scale)
        ShareHelper.scaleView(root.findViewById<ImageView>(R.id.share_logo), scale)
        ShareHelper.scaleView(root.findViewById<FrameLayout>(R.id.share_qrcode_layout), scale)
        ShareHelper.scaleView(root.findViewById<ImageView>(R.id.share_qrcode), scale)
        ShareHelper.scaleView(root.findViewById<TextView>(R.id.share_slogan), scale, scaleWidth = false, scaleHeight = false)
        ShareHelper.scaleView(root.findViewById<ImageView>(R.id.podcast_line1), scale)
        ShareHelper.scaleView(root.findViewById<ImageView>(R.id.podcast_line2), scale)
        ShareHelper.scaleView(root.findViewById<TextView>(R.id.share_touch_text), scale, scaleWidth = false, scaleHeight = false)
        ShareHelper.scaleView(root.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout), scale, scaleWidth = false)
        ShareHelper.scaleView(root.findViewById<RelativeLayout>(R.id.podcast_detail_podcast_layout), scale, scaleWidth = false, scaleHeight = false)
        ShareHelper.scaleView(root.findViewById<TextView>(R.id.podcast_detail_update), scale, scaleWidth = false, scaleHeight = false)
        ShareHelper.scaleView(root.findViewById<ShadowLayout>(R.id.podcast_image_layout), scale, scaleWidth = false, scaleHeight = false)
        ShareHelper.scaleView(root.findViewById<TextView>(R.id.podcast_detail_description), scale, scaleWidth = false, scaleHeight = false)
        // The shadow limit is divided by scale, like the adapter sizes, and rounded: a limit of 20
        // at scale 0.728 gives 27.47, stored as 27.
        root.findViewById<ShadowLayout>(R.id.podcast_image_layout).setShadowLimit((root.findViewById<ShadowLayout>(R.id.podcast_image_layout).shadowLimit/scale).roundToInt())
    }

    // Scales the share card down so it fits the scroll view and centers it there
    private fun fitShadowToScroll() {
        // Returns quietly if the delayed call runs after the fragment's view is gone.
        val root = view ?: return
        val shadowView = root.findViewById<ShadowLayout>(R.id.share_shadow)
        val contentHeight = shadowView.height.toFloat()
        val contentWidth = shadowView.width.toFloat()
        val scrollWidth = root.findViewById<ScrollView>(R.id.scroll_layout).width
        // The card should fit the scroll view's width less 20 dp.
        val targetWidth = (scrollWidth - DensityUtils.dpToPx(requireContext(), 20f)).toFloat()
        val scaleX = targetWidth / contentWidth
        val maxScale = root.findViewById<ScrollView>(R.id.scroll_layout).height / contentHeight
        // Switches to the height ratio when the card, scaled to the target width, would be taller
        // than the scroll view. Example: content 1484×2400, scroll 1040×1500, target 980 gives
        // scaleX ≈ 0.660 and 1500 / 0.660 ≈ 2272 < 2400, so fitScale = 1500 / 2400 = 0.625.
        val fitScale = if (contentHeight > root.findViewById<ScrollView>(R.id.scroll_layout).height / scaleX) maxScale else scaleX
        // Scaling happens around the view's pivot, which by default is its centre, so the
        // translations below subtract that shift before centring.
        shadowView.scaleY = fitScale
        shadowView.scaleX = fitScale
        val scaledHeight = contentHeight * fitScale
        val heightOffset = (contentHeight - scaledHeight) / 2f
        // Removes the shift from centre-pivot scaling, then centres vertically. In the example the
        // scaled height is 1500, the offset is 450, and translationY = −450 + 0 = −450.
        shadowView.translationY = ((-heightOffset + ((root.findViewById<ScrollView>(R.id.scroll_layout).height - scaledHeight)
            / 2f)))
        val scaledWidth = contentWidth * fitScale
        val widthOffset = (contentWidth - scaledWidth) / 2f
        // Centres within targetWidth. In the example the scaled width is 927.5, the offset is
        // 278.25, and translationX = −278.25 + 26.25 = −252.
        shadowView.translationX = (-widthOffset + ((targetWidth - scaledWidth)) / 2f)
    }
    @SuppressLint("SetTextI18n")
    fun bindPodcast(view: View, podcast: Podcast?) {
        podcast?.let {
            view.findViewById<TextView>(R.id.podcast_detail_title).text = podcast.title
            view.findViewById<CoverImageView>(R.id.podcast_image).bindPodcast(
                podcast,
                tabSize = CoverImageView.TabSize.SIZE_30,
            )
            ImageLoader.loadWithOptions(requireActivity(), view.findViewById(R.id.podcast_image2), podcast.cover_image?.base_url, radius = 20, placeholderId = 2131230822)
            // With no stat the subscribe layout keeps its layout visibility; a count of zero or
            // less hides it.
            podcast.stat?.let {
                if (it.sub_count > 0) {
                    view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.podcast_detail_subscribe_count).text = it.sub_count.toString()
                } else {
                    view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility = View.GONE
                }
            }
            val names = StringBuilder()
            // Joins the nicknames with "、" and adds no separator after the last, so authors A and
            // B give "A、B".
            podcast.author_summaries?.forEachIndexed { index, user ->
                names.append(user?.nickname)
                if (index != podcast.author_summaries!!.size - 1) {
                    names.append("、")
                }
            }
            // The vip icon shows only when there is at least one author.
            if (podcast.author_summaries.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.podcast_auth_name).text = names.toString()
            // The list is horizontal and reversed, with items stacked from the end.
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, true)
            linearLayoutManager.stackFromEnd = true
            view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
            adapter?.updateData(podcast.author_summaries)
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // An empty or missing author list hides the content table; nothing here makes it
            // visible again.
            if (podcast.author_summaries.isNullOrEmpty()) {
                view.findViewById<TableLayout>(R.id.podcast_content_layout).visibility = View.GONE
            }
            // A missing update time falls back to 0, and the value is multiplied by 1000 before
            // formatting.
            view.findViewById<TextView>(R.id.podcast_detail_update).text = DateUtils.formatRelativeTime((podcast.stat?.last_update_time?:0) * 1000).toString()
            // The full description is preferred over the summary, and the HTML is flattened to
            // plain text.
            view.findViewById<TextView>(R.id.podcast_detail_description).text = Html.fromHtml(podcast.description ?: podcast.summary_description?: "").toString()
            view.findViewById<ImageView>(R.id.share_logo).background = ColorUtils.getTintedDrawable(requireContext(), 2131231680, resources.getColor(2131099740))
        }
    }

    /**
     * Returns null once the view is destroyed.
     */
    override fun getShareView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout)
    }
}
