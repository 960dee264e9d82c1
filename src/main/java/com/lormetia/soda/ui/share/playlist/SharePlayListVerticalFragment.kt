/*
 * Builds a vertical share card for a playlist and exposes it through getShareView. initView turns
 * viewModel.discover's id into a share link and QR code, sizes the card containers from
 * layoutWidth, scales text and views by the window-width-to-1440 ratio, and binds the episode
 * grids, author and title. After a 50 ms delay it shrinks and centers the shadow container inside
 * the scroll area. The touch listeners it installs return true, so they consume their events.
 * viewModel.discover must be populated before initView runs, because both the link and the binding
 * read it there.
 */
package com.lormetia.soda.ui.share.playlist

import android.graphics.Color
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListGridAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.DashLineView
import com.lormetia.soda.view.UserHeaderView

class SharePlayListVerticalFragment : BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {

    override fun getLayoutId(): Int = 2131624498

    override fun initView(view: View) {
        // Debug builds use a different share host from release builds.
        val host = if (AppContext.isDebug()) {
            "https://beta-h5.podcast-share.example/"
        } else {
            "https://h5.podcast-share.example/"
        }
        // The link is built once here, so later changes to discover do not reach shareUrl or the
        // QR code.
        shareUrl = host + "playlist/" + viewModel.discover?.id
        val size: Int = DensityUtils.dp2px(requireContext(), 60f)
        // The QR bitmap is a 60 dp square, drawn black on a transparent background so the card
        // shows behind it.
        val qrBitmap = ImageUtils.createQrCode(shareUrl, size, size, "UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT)
        view.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)

        // onScrollTouch returns true, so the ScrollView never receives touch events and cannot be
        // scrolled by the user.
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v: View, event: MotionEvent -> onScrollTouch(v, event) }

        var layoutParam = view.findViewById<ConstraintLayout>(R.id.play_list_bg_layout).layoutParams
        // The background layout and the card are 10 dp narrower than the shadow, which gets the
        // full layoutWidth. For example, at density 3 with layoutWidth 1484 px, they are 1454 px
        // wide.
        layoutParam.width = (layoutWidth - DensityUtils.dp2px(requireContext(), 10.0f)).toInt()
        view.findViewById<ConstraintLayout>(R.id.play_list_bg_layout).layoutParams = layoutParam

        val cardview = view.findViewById<androidx.cardview.widget.CardView>(R.id.share_cardview)
        layoutParam = cardview.layoutParams
        layoutParam.width = (layoutWidth - DensityUtils.dp2px(requireContext(), 10.0f)).toInt()
        cardview.layoutParams = layoutParam

        layoutParam = view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).layoutParams
        layoutParam.width = layoutWidth.toInt()
        view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).layoutParams = layoutParam

        applyLayoutScale(view.findViewById(R.id.play_list_bg_layout))

        bindPlayList(view.findViewById(R.id.share_cardview))

        // adjustShadowScale reads measured sizes, which are 0 before layout, so it is deferred
        // instead of being called directly.
        view.postDelayed({ adjustShadowScale() }, 50)
    }

    /**
     * The card width is in pixels and is independent of the screen; only this class can assign it,
     * and it never does.
     */
    var layoutWidth: Float = 1484f
        private set
    /**
     * The link encoded in the QR code, set by initView.
     */
    var shareUrl: String = ""

    override fun initData() {}

    /**
     * Returns null before the fragment's view exists or after it is destroyed.
     */
    override fun getShareView(): View? = view?.findViewById(R.id.play_list_bg_layout)

    private fun applyLayoutScale(view: View) {
        // The scale is the window width divided by 1440; for example, a 1080 px window gives 0.75.
        // Sizes divided by scale grow on narrower windows, which offsets the shrink applied later
        // by adjustShadowScale. At that scale, a 12 dp radius becomes 16 dp.
        val scale = ScreenUtils.getWindowWidth(requireContext()) / 1440f
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_slogan), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.share_touch_text), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.author_name), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.recommend_label), scale)
        ShareHelper.scaleTextSize(view.findViewById(R.id.play_list_title), scale)
        val smallLayout = view.findViewById<androidx.cardview.widget.CardView>(R.id.play_list_grid_view_small_layout)
        smallLayout.setRadius(DensityUtils.dp2px(requireContext(), 12f / scale).toFloat())
        ShareHelper.scaleView(view.findViewById(R.id.line_view), scale, false)
        ShareHelper.scaleView(view.findViewById(R.id.share_logo), scale)
        ShareHelper.scaleView(view.findViewById(R.id.share_qrcode), scale)
        ShareHelper.scaleView(view.findViewById(R.id.play_list_title), scale, false)
        ShareHelper.scaleView(view.findViewById<RelativeLayout>(R.id.auther_layout), scale, false, false)
        ShareHelper.scaleView(view.findViewById<FrameLayout>(R.id.share_qrcode_layout), scale, false, false)
        ShareHelper.scaleView(view.findViewById(R.id.user_header_view), scale)
        ShareHelper.scaleView(view.findViewById(R.id.author_name), scale, false, false)
        ShareHelper.scaleView(view.findViewById(R.id.recommend_label), scale, false, false)

        ShareHelper.scaleView(view.findViewById(R.id.play_list_grid_view_small), scale)
        ShareHelper.scaleView(view.findViewById(R.id.play_list_grid_view), scale)

        val titleView = view.findViewById<TextView>(R.id.play_list_title)
        // The title auto-sizes between 9/scale and 34/scale dp in 1 dp steps, and toInt truncates
        // both bounds. At scale 0.75 the range is 12 to 45.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, (9 / scale).toInt(), (34 / scale).toInt(), 1, TypedValue.COMPLEX_UNIT_DIP)

        val line = view.findViewById<DashLineView>(R.id.line_view)
        // The dash length and the gap both use 5/scale dp.
        line.setLineSpace(DensityUtils.dp2px(requireContext(), 5f / scale))
        line.setBlankSpace(DensityUtils.dp2px(requireContext(), 5f / scale))
    }

    /**
     * Fills the large and small grids with three columns from the same episode list. When
     * top_episode_list is null, the grids and the author are skipped, but the title and logo are
     * still set.
     */
    private fun bindPlayList(view: View?) {
        if (view == null) return
        val scale = ScreenUtils.getWindowWidth(requireContext()) / 1440f

        // With no discover data, nothing in the card is bound, including the title.
        val bean = viewModel.discover ?: return

        val list = bean.top_episode_list
        if (list != null) {
            val adapter = PlayListGridAdapter(requireContext())
            // Each adapter gets the result of its own padEpisodes call.
            adapter.setData(ShareHelper.padEpisodes(list))
            adapter.isRounded = true
            view.findViewById<RecyclerView>(R.id.play_list_grid_view).layoutManager = GridLayoutManager(requireContext(), 3)
            view.findViewById<RecyclerView>(R.id.play_list_grid_view).adapter = adapter

            val adapter1 = SharePlayListGridAdapter(requireContext())
            adapter1.setData(ShareHelper.padEpisodes(list))
            adapter1.isCornerEnabled = true
            adapter1.cornerRadius = DensityUtils.dp2px(requireContext(), 12f / scale).toFloat()
            view.findViewById<RecyclerView>(R.id.play_list_grid_view_small).layoutManager = GridLayoutManager(requireContext(), 3)
            view.findViewById<RecyclerView>(R.id.play_list_grid_view_small).adapter = adapter1

            // The large grid consumes all touches through onGridTouch, and the small grid does the
            // same through onScrollTouch.
            view.findViewById<RecyclerView>(R.id.play_list_grid_view).setOnTouchListener { v, event -> onGridTouch(v, event) }
            view.findViewById<RecyclerView>(R.id.play_list_grid_view_small).setOnTouchListener { v, event -> onScrollTouch(v, event) }

            // Only the first author is shown.
            if (!bean.authors.isNullOrEmpty()) {
                bean.authors?.get(0)?.let {
                    view.findViewById<UserHeaderView>(R.id.user_header_view).setUser(it)
                    view.findViewById<UserHeaderView>(R.id.user_header_view).setHeaderSize(30 / scale, 12 / scale)
                    view.findViewById<RelativeLayout>(R.id.auther_layout).findViewById<TextView>(R.id.author_name).text = it.nickname
                }
            }
        }

        view.findViewById<TextView>(R.id.play_list_title).text = bean.title.toString()
        view.findViewById<ImageView>(R.id.share_logo).background = ColorUtils.getTintedDrawable(requireContext(), 2131231680, view.resources.getColor(2131099732))
    }

    // Scales the share card to fit the scroll area and centers it there.
    private fun adjustShadowScale() {
        // The view may already be gone when the delayed call runs.
        val view = view ?: return
        val height = view.findViewById<ShadowLayout>(R.id.share_shadow).height
        val width = view.findViewById<ShadowLayout>(R.id.share_shadow).width
        val availableWidth = (view.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dp2px(requireContext(), 20f)).toFloat()
        // verticalScale is the ratio that makes the shadow's width fill the scroll view minus 20
        // dp.
        val verticalScale = availableWidth / width
        // Height decides the scale only when the width-fit scale would make the card taller than
        // the scroll view. Example: with a 1000x1800 scroll view at density 3, availableWidth is
        // 940. A 1484x2400 shadow gives verticalScale 0.633. Since 1800/0.633 = 2843 is not below
        // 2400, 0.633 is kept and the card is 1520 tall.
        val scale = if (height > view.findViewById<ScrollView>(R.id.scroll_layout).height / verticalScale) {
            view.findViewById<ScrollView>(R.id.scroll_layout).height.toFloat() / height
        } else {
            verticalScale
        }
        view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).scaleX = scale
        view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).scaleY = scale
        // Scaling pivots about the view's center by default, which already shifts the top by
        // (height - height*scale)/2, so that shift is subtracted. Using the example: (1800-1520)/2
        // - (2400-1520)/2 = -300.
        view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).translationY = (view.findViewById<ScrollView>(R.id.scroll_layout).height - height * scale) / 2 - (height - height * scale) / 2
        // The same correction is applied horizontally, centering within availableWidth, which
        // excludes the 20 dp margin.
        view.findViewById<com.lihang.ShadowLayout>(R.id.share_shadow).translationX = (availableWidth - width * scale) / 2 - (width - width * scale)/2
    }

    /**
     * Returning true consumes every event given to this listener.
     */
    private fun onGridTouch(view: View?, event: MotionEvent?): Boolean = true

    private fun onScrollTouch(view: View?, event: MotionEvent?): Boolean = true

}
