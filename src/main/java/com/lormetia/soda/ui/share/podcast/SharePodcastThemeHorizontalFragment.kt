/*
 * Builds a horizontal share card for a podcast. The card is laid out at a fixed design size and
 * then fitted to the window. initView builds the share URL and QR code and fixes the sizes of the
 * background, card and shadow. It then shrinks the contents with scaleContentViews when the window
 * is narrower than the design and fills them with bindPodcast. After a 50 ms delay it scales and
 * centres the shadow card inside the scroll view. getShareView hands back the background layout as
 * the view to share.
 */
package com.lormetia.soda.ui.share.podcast

import android.annotation.SuppressLint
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

class SharePodcastThemeHorizontalFragment : BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    companion object {
        /**
         * Design size in pixels; 1484 / 620 is about 2.39, close to the 2.393 background ratio
         * used in initView.
         */
        private const val BASE_DESIGN_WIDTH_PX = 1484f
        private const val BASE_DESIGN_HEIGHT_PX = 620f
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_podcast_theme_horizontal
    }

    /**
     * Created only by scaleContentViews, so it stays null until initView has called that;
     * bindPodcast then attaches whatever is here to the recycler.
     */
    var listenerAdapter: UserListenerAdapter? = null
    /**
     * Filled by initView; the QR code encodes this URL.
     */
    var shareUrl: String = ""

    val designWidth = BASE_DESIGN_WIDTH_PX

    val designHeight = BASE_DESIGN_HEIGHT_PX

    override fun initData() {

    }

    private fun scaleContentViews(view: View?) {
        val v = view ?: return
        val screenWidth = ScreenUtils.getWindowWidth(requireContext())
        // Example: a 1080 px window gives 1080 / 1484 ≈ 0.728.
        val scale = screenWidth / designWidth
        // The scale is computed before this check, but content is only shrunk when the window is
        // narrower than the design width; wider windows keep the design sizes and get an unscaled
        // listenerAdapter.
        if (screenWidth >= designWidth) {
            listenerAdapter = UserListenerAdapter(requireContext(), 13f, 0f, -3f, true)
            return
        }
        // Both values are divided by the scale, so at 0.728 the 13 and -3 become about 17.9 and
        // -4.1.
        listenerAdapter = UserListenerAdapter(requireContext(), 13f / scale, 0f, -3f / scale, true)
        v.findViewById<CoverImageView>(R.id.podcast_image).applyScale(scale)

        // Title, author, update and description go through both scaleTextSize here and scaleView
        // below, so each of them is scaled twice in different ways.
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_detail_description), scale)
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_detail_update), scale)
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_detail_title), scale)
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_auth_name), scale)
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_detail_subscribe_count), scale)
        ShareHelper.scaleTextSize(v.findViewById(R.id.podcast_detail_subscribe_count_label), scale)

        ShareHelper.scaleView(v.findViewById<ImageView>(R.id.podcast_vip), scale)
        ShareHelper.scaleView(v.findViewById<ImageView>(R.id.share_logo), scale)
        ShareHelper.scaleView(v.findViewById<FrameLayout>(R.id.share_qrcode_layout), scale)
        ShareHelper.scaleView(v.findViewById<ImageView>(R.id.share_qrcode), scale)


        // These calls use the same scale but pass different flag combinations to
        // ShareHelper.scaleView.
        ShareHelper.scaleView(v.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout), scale, false)
        ShareHelper.scaleView(v.findViewById<ImageView>(R.id.podcast_detail_mask), scale, true, false)
        ShareHelper.scaleView(v.findViewById<TextView>(R.id.podcast_detail_title), scale, false, false)
        ShareHelper.scaleView(v.findViewById<TextView>(R.id.podcast_auth_name), scale, false, false)
        ShareHelper.scaleView(v.findViewById<TableLayout>(R.id.podcast_content_layout), scale, false, false)
        ShareHelper.scaleView(v.findViewById<TextView>(R.id.podcast_detail_update), scale, false, false)
        ShareHelper.scaleView(v.findViewById<TextView>(R.id.podcast_detail_description), scale, false, false)
    }

    // Scales the shadow card to fit the scroll container's width and centers it inside it
    private fun fitShadowToScroll(fragment: SharePodcastThemeHorizontalFragment) {
        // Width and height are only non-zero once the view has been measured, which is why
        // initView posts this call instead of running it at once.
        val height = fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow).height
        val width = fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow).width

        // The target is the scroll view's width minus 10 dp. Example: a 1000 px scroll at density
        // 3 gives 970, and a 1484 px card gives a scale of about 0.654.
        val targetHeight = fragment.view!!.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dpToPx(fragment.requireContext(), 10f)
        val scale = targetHeight / width.toFloat()
        fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow)!!.scaleY = scale
        fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow)!!.scaleX = scale

        // Scaling happens around the centre pivot. The first term moves the shrunk top edge back
        // up to the original top, and the second adds half the spare scroll height. Example:
        // height 620 at 0.654 is 405.5, so -107.3 + (800 - 405.5) / 2 ≈ 90 for an 800 px scroll.
        fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow).translationY = -(height - (height * scale)) / 2 +
                (fragment.view!!.findViewById<ScrollView>(R.id.scroll_layout).height - height * scale) / 2

        // Same centring along x, measured against the target width rather than the full scroll
        // width.
        fragment.view!!.findViewById<ShadowLayout>(R.id.share_shadow).translationX = -(width - (width * scale)) / 2 +
                (targetHeight - width * scale) / 2
    }

    override fun initView(views: View) {
        val host = if (AppContext.isDebug()) {
            "https://beta-h5.share.example/"
        } else {
            "https://h5.share.example/"
        }
        // Debug builds point at the beta host; the path is the podcast id under "podcasts/".
        shareUrl = host + "podcasts/" + viewModel.podcast?.podcast_id
        // The QR code is 60 dp square, for example 180 px at density 3.
        val size = DensityUtils.dpToPx(requireContext(), 60f).toInt()
        val qrCodeFromUrl = ImageUtils.createQrCode(shareUrl, size, size, "UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT)
        views.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrCodeFromUrl)

        // The listener consumes every event, so touches never scroll the content.
        views.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { _, event ->
            consumeTouch(null, event)
        }
        val layoutParams = views.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams
        // Design width minus 10 dp, for example 1484 - 30 = 1454, with height 1454 / 2.393 ≈ 607.
        // The card below gets the same size, and the shadow gets the full 1484 × 620.
        layoutParams.width = (designWidth - DensityUtils.dpToPx(requireContext(), 10f)).toInt()
        layoutParams.height = (layoutParams.width / 2.393f).toInt() // background aspect ratio
        views.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams = layoutParams

        val layoutParams2 = views.findViewById<CardView>(R.id.share_cardview).layoutParams
        layoutParams2.width = (designWidth - DensityUtils.dpToPx(requireContext(), 10f)).toInt()
        layoutParams2.height = (layoutParams2.width / 2.393f).toInt() // background aspect ratio
        views.findViewById<CardView>(R.id.share_cardview).layoutParams = layoutParams2

        val layoutParams3 = views.findViewById<ShadowLayout>(R.id.share_shadow)!!.layoutParams
        layoutParams3.width = designWidth.toInt()
        layoutParams3.height = designHeight.toInt()
        views.findViewById<ShadowLayout>(R.id.share_shadow)!!.layoutParams = layoutParams3

        // Must run before bindPodcast, because bindPodcast sets listenerAdapter as the recycler's
        // adapter.
        scaleContentViews(views.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout))
        bindPodcast(views.findViewById<CardView>(R.id.share_cardview), viewModel.podcast)
        val fragment = this
        // The delay lets layout finish first. fitShadowToScroll dereferences fragment.view with
        // !!, so the view must still exist when the post runs.
        views.postDelayed({ fitShadowToScroll(fragment) }, 50)

    }

    override fun getShareView(): View? {
        // Null before the view is created or after it is destroyed.
        return view?.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout)
    }

    fun bindPodcast(view: View, data: Podcast?) {
        // With null data every view keeps its layout defaults and the recycler gets no adapter.
        if (data == null) return
        view.findViewById<TextView>(R.id.podcast_detail_title).text = data.title
        view.findViewById<CoverImageView>(R.id.podcast_image).bindPodcast(data, tabSize = CoverImageView.TabSize.SIZE_24)
        var authorName = ""
        // Nicknames are joined with "、", so two authors A and B give "A、B"; no separator follows
        // the last one.
        data.author_summaries?.forEachIndexed { index, it ->
            authorName += it?.nickname
            if (index != data.author_summaries!!.size - 1) {
                authorName += "、"
            }
        }
        // The VIP icon shows only when at least one author summary exists.
        if (data.author_summaries.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.GONE
        }
        else {
            view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.podcast_auth_name).text = authorName
        // Does nothing when listenerAdapter is null.
        listenerAdapter?.setData(data.author_summaries)
        // reverseLayout is true, so in a left-to-right layout the first listener sits at the right
        // edge.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, true)

        layoutManager.stackFromEnd = true

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = listenerAdapter
        // A missing stat counts as 0, which hides the subscribe row; the count text is still set.
        val subscribeCount = data.stat?.sub_count ?: 0
        if (subscribeCount == 0) {
            view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.podcast_detail_subscribe_count).text = subscribeCount.toString()
        view.findViewById<TextView>(R.id.podcast_detail_update).text =
            DateUtils.formatRelativeTime((data.stat?.last_update_time ?: 0) * 1000).toString()
        view.findViewById<TextView>(R.id.podcast_detail_description).text =
            Html.fromHtml(data.description ?: data.summary_description ?: "")
                .toString()
        // viewModel.mainColor fills this mask solid and also ends the gradient below.
        view.findViewById<ImageView>(R.id.podcast_detail_mask3).setBackgroundColor(viewModel.mainColor)


        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // Runs from transparent at the left to mainColor at the right.
        gradientDrawable.colors = intArrayOf(Color.TRANSPARENT, viewModel.mainColor)
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        view.findViewById<ImageView>(R.id.podcast_detail_mask).background = gradientDrawable
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun consumeTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
