/*
 * Builds a horizontal share card for a playlist taken from the view model's discover bean.
 * initView builds a share link from the playlist id, draws it as a QR code, and installs touch
 * listeners that swallow all input. Two delayed steps then run in order: after 50 ms the card
 * widths are fixed against a 1440-pixel reference and the playlist is bound, and 20 ms later the
 * shadow container is scaled and moved to fit the scroll view. The delays let layout passes run,
 * so the measured widths read by each step are current.
 */
package com.lormetia.soda.ui.share.playlist

import android.graphics.Color
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareEpisodeViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.ShareViewProvider
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListGridAdapter
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.UserHeaderView

class SharePlayListHorizontalFragment :
    BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    /**
     * Empty until initView sets it; getShareUrl returns whatever was last stored here.
     */
    private var shareUrl = ""
    private var defaultWidth = 1484f
    override fun getLayoutId(): Int = R.layout.share_playlist_horizontal_detail_item_layout
    override fun initData() {

    }

    override fun initView(view: View) {
        val domain = if (AppContext.isDebug())
            "https://beta-h5.app.example/"
        else
            "https://h5.app.example/"
        setShareUrl("${domain}playlist/${viewModel.discover?.id}")
        val padding = DensityUtils.dpToPx(requireContext(), 60f)
        val imageBitmap =
            ImageUtils.createQrCode(shareUrl, padding, padding, "UTF-8", "M", "0", Color.BLACK, Color.TRANSPARENT)
        view.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(imageBitmap)

        // Each of these three listeners returns true, so every touch is consumed and the scroll
        // view and both grids never handle it themselves.
        view.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event ->
            onScrollTouch(v, event)
        }
        view.findViewById<RecyclerView>(R.id.playlist_image_view_bg)?.setOnTouchListener { v, event ->
            onBgTouch(v, event)
        }
        view.findViewById<RecyclerView>(R.id.playlist_image_view)?.setOnTouchListener { v, event ->
            onImageTouch(v, event)
        }
        // Views report a width of zero before their first layout pass, so the width checks are
        // deferred until the layout has been measured.
        view.postDelayed({
            applyLayoutWidths(view, this, view)
        }, 50L)
    }

    /**
     * thisRun and view are both the fragment root here, and fragment is this instance, so every
     * lookup searches the same hierarchy.
     */
    private fun applyLayoutWidths(
        thisRun: View,
        fragment: SharePlayListHorizontalFragment,
        view: View
    ) {
        val bgLayout = thisRun.findViewById<ConstraintLayout>(R.id.playlist_detail_bg_layout)
        // On a narrow layout the card is forced out to the 1440-pixel reference so it is drawn at
        // full size and only shrunk visually later by scaleShadowLayout. For example, a 1080-pixel
        // layout gets a card 1440 pixels minus 10 dp wide.
        if (bgLayout.width < 1440) {
            thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams = thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams.apply {
                width = 1440 - DensityUtils.dpToPx(requireContext(), 10f)
            }
            bgLayout.layoutParams = bgLayout.layoutParams.apply {
                width = 1440 - DensityUtils.dpToPx(requireContext(), 10f)
            }
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams.apply {
                width = 1440
            }
            // The new layout params only apply on the next layout pass, so bgLayout still reports
            // its old width here; a 1080-pixel layout yields a scale of 0.75 inside
            // adjustSmallScreenLayout.
            adjustSmallScreenLayout(bgLayout)
        }else{
            thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams = thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams.apply {
                width = bgLayout.width
            }
            // The shadow is 10 dp wider than the card, which is the same margin the narrow branch
            // leaves between 1440 and the card width.
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams.apply {
                width = bgLayout.width + DensityUtils.dpToPx(requireContext(), 10f)
            }
        }

        bindPlaylist(view, fragment.viewModel.discover)
        // Waiting again lets the widths set above take effect before scaleShadowLayout measures
        // the shadow.
        view.postDelayed({
            scaleShadowLayout(thisRun, fragment)
        }, 20)
    }

    /**
     * The scale maps the shadow's width onto the scroll view's width minus 10 dp. Because scaling
     * pivots about the view's centre, each translation first moves the scaled edge back to zero
     * and then centres it. For example, with a 1440-pixel shadow and 1000 pixels of room, scale is
     * about 0.694 and translationX is -(1440 - 1000)/2 + 0 = -220, which puts the left edge at 0.
     */
    private fun scaleShadowLayout(
        thisRun: View,
        fragment: SharePlayListHorizontalFragment
    ) {
        val parentHeight = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).height

        val currentWidth = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).width
        val scrollLayout = thisRun.findViewById<ScrollView>(R.id.scroll_layout)
        val parentWidth = scrollLayout.width - DensityUtils.dpToPx(fragment.requireContext(), 10f)
        val scale = parentWidth / currentWidth.toFloat()
        thisRun.findViewById<ShadowLayout>(R.id.share_shadow).run {
            scaleY = scale
            scaleX = scale
            translationY =
                -(parentHeight - scale * parentHeight) / 2 + (scrollLayout.height - scale * parentHeight) / 2
            translationX =
                -(currentWidth - scale * currentWidth) / 2 + (parentWidth - scale * currentWidth) / 2
        }
    }

    fun getShareUrl(): String {
        return shareUrl
    }

    fun setShareUrl(url: String) {
        shareUrl = url
    }

    /**
     * Dividing sizes by a scale below 1 enlarges them. For a 1080-pixel layout the scale is 0.75,
     * so the update text becomes 24 sp and the title auto-sizes between 24 and 66 dip in steps of
     * 1.
     */
    private fun adjustSmallScreenLayout(view: View?) {
        view?.let {
            val scale = it.width.toFloat() / 1440f

            // The scale is computed first, but nothing is changed for layouts at or above the
            // reference width.
            if (it.width >= 1440) return
            val playlistUpdate = it.findViewById<TextView>(R.id.playlist_detail_update)
            playlistUpdate.textSize = 18 / scale
            val playlistTitle = it.findViewById<TextView>(R.id.playlist_detail_title)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                playlistTitle,
                (18 / scale).toInt(),
                (50 / scale).toInt(),
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
            val playlistAuthName = it.findViewById<TextView>(R.id.playlist_auth_name)
            // The ShareHelper calls that follow are all given this same scale.
            ShareHelper.scaleTextSize(playlistAuthName, scale)



            val imageView = it.findViewById<RecyclerView>(R.id.playlist_image_view)
            ShareHelper.scaleView(imageView, scale)
            val shareLogo = it.findViewById<ImageView>(R.id.share_logo)
            ShareHelper.scaleView(shareLogo, scale)
            val shareQrcodeLayout = it.findViewById<FrameLayout>(R.id.share_qrcode_layout)
            ShareHelper.scaleView(shareQrcodeLayout, scale)
            val shareQrcode = it.findViewById<ImageView>(R.id.share_qrcode)
            ShareHelper.scaleView(shareQrcode, scale)
            ShareHelper.scaleView(playlistUpdate, scale, false, false)
            ShareHelper.scaleView(playlistTitle, scale, false)
        }
    }

    /**
     * Both grids get the same padded episode list in three columns; the foreground adapter is
     * capped at 6 with corners, and its radius is 6 dp divided by the scale, so a 0.75 scale gives
     * 8 dp.
     */
    fun bindPlaylist(view: View, bean: DiscoverBean?) {
        val scale = view.width.toFloat() / 1440f
        bean?.let {
            view.findViewById<TextView>(R.id.playlist_detail_title).text = bean.title
            bean.top_episode_list?.let { list ->
                val epsodeAddapter = SharePlayListGridAdapter(requireContext()).also {
                    it.cornerRadius = DensityUtils.dpToPx(requireContext(), 6F / scale).toFloat()
                    it.max = 6
                    it.isCornerEnabled = true
                }
                epsodeAddapter.setData(ShareHelper.padEpisodes(list))
                requireView().findViewById<RecyclerView>(R.id.playlist_image_view).layoutManager =
                    GridLayoutManager(requireContext(), 3)

                requireView().findViewById<RecyclerView>(R.id.playlist_image_view).adapter =
                    epsodeAddapter

                val playListGridAdapter = PlayListGridAdapter(requireContext()).also {
                    it.isRounded = true
                    it.maxItemCount = 6
                }
                playListGridAdapter.setData(ShareHelper.padEpisodes(list))
                requireView().findViewById<RecyclerView>(R.id.playlist_image_view_bg).layoutManager =
                    GridLayoutManager(requireContext(), 3)
                requireView().findViewById<RecyclerView>(R.id.playlist_image_view_bg).adapter =
                    playListGridAdapter

            }
            var names = StringBuilder()
            // The names are joined with "、", and no separator is added after the last one.
            bean.authors?.forEachIndexed { index, user ->
                names.append(user?.nickname)
                if (index != bean.authors!!.size - 1)
                    names.append("、")
            }
            view.findViewById<TextView>(R.id.playlist_auth_name).text = names.toString()
            // Without authors the whole content table is hidden; otherwise only the first author
            // is shown in the header view.
            if (bean.authors.isNullOrEmpty()) {
                view.findViewById<TableLayout>(R.id.playlist_content_layout).visibility = View.GONE
            } else {
                view.findViewById<UserHeaderView>(R.id.userHeaderView).run {
                    bindUser(bean.authors?.get(0))
                    setHeaderStyle(24f,8f)
                }
            }
            // A missing stat or time falls back to 0, which is still multiplied by 1000 and
            // formatted.
            view.findViewById<TextView>(R.id.playlist_detail_update).text =
                DateUtils.formatRelativeTime((bean.stat?.last_update_time ?: 0L) * 1000).toString()
            view.findViewById<ImageView>(R.id.share_logo).background =
                ColorUtils.getTintedDrawable(
                    requireContext(),
                    R.drawable.logo_white,
                    resources.getColor(R.color.normalPrimaryThemeColor)
                )
        }
    }


    /**
     * Returns null once the fragment's view has been destroyed or before it is created.
     */
    override fun getShareView(): View? {
        return view?.findViewById(R.id.playlist_detail_bg_layout)
    }

    private fun onScrollTouch(v: View, event: MotionEvent): Boolean {
        return true;
    }

    private fun onBgTouch(v: View, event: MotionEvent): Boolean {
        return true;
    }

    private fun onImageTouch(v: View, event: MotionEvent): Boolean {
        return true;
    }
}
