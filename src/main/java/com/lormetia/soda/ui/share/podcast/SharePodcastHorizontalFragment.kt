/*
 * Renders a podcast share card laid out at a 1440-pixel reference width and then shrunk to fit the
 * screen. initView builds the share URL and its QR code, blocks scrolling, then posts
 * initShareLayout. That method widens the background, card and shadow when the measured background
 * is narrower than 1440, enlarges text and views to compensate, creates the listener adapter and
 * binds the podcast through bindPodcast. A second post runs scaleShadowLayout, which scales the
 * shadow layout down to the scroll view's width and centres it. getShareView hands out the
 * full-size background layout. The posts let layout passes run first, so the widths read are
 * measured ones.
 */
package com.lormetia.soda.ui.share.podcast

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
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
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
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
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.view.CoverImageView
import kotlin.math.roundToInt

class SharePodcastHorizontalFragment :
    BaseFragment<ShareEpisodeViewModel>(), ShareViewProvider {
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_podcast_horizontal
    }

    /**
     * Created in initShareLayout just before bindPodcast is called; while it is null, bindPodcast
     * skips setData and attaches no adapter.
     */
    var userAdapter: UserListenerAdapter? = null
    private var baseWidth = 1484f


    @SuppressLint("ClickableViewAccessibility", "WrongConstant")
    override fun initView(parentView: View) {
        // Debug builds point at the beta host. The podcast id comes from the view model, and a
        // null podcast puts the text null into the path.
        shareUrl =
            "${if (AppContext.isDebug) "https://beta-h5.podcast-share.example/" else "https://h5.podcast-share.example/"}podcasts/${viewModel.podcast?.podcast_id}"
        parentView.apply {
            // 生成分享链接的二维码
            val qRcodeSize = DensityUtils.dpToPx(requireContext(), 60f)
            // The code is 60 dp square, converted to pixels, drawn in black and transparent, and
            // encodes the same shareUrl stored above.
            val bitmap = ImageUtils.createQrCode(
                shareUrl,
                qRcodeSize,
                qRcodeSize,
                "UTF-8",
                "M",
                "0",
                Color.BLACK,
                Color.TRANSPARENT
            )
            findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bitmap)
        }

        // Every touch is consumed, so the user cannot scroll the scroll view; the card's position
        // comes from the translations set in scaleShadowLayout instead.
        parentView.findViewById<ScrollView>(R.id.scroll_layout).setOnTouchListener { v, event ->
            consumeTouch(v, event)
        }
        // The 50 ms delay lets the first layout pass finish, so initShareLayout reads real widths
        // instead of zero.
        parentView.postDelayed({ initShareLayout(parentView, this, parentView) }, 50L)
    }

    private fun initShareLayout(thisRun: View, fragment: Fragment, views: View) {
        // 1440 is a pixel reference width. Example: a 1080 px background at density 3 (10 dp = 30
        // px) gives the background and card a width of 1410 and the shadow 1440, leaving 30 px for
        // the shadow around the card.
        if (thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).width < 1440) {
            var params =
                thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams
            params.width = 1440 - DensityUtils.dpToPx(fragment.requireContext(), 10f)
            thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).layoutParams = params

            params = thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams
            params.width = 1440 - DensityUtils.dpToPx(fragment.requireContext(), 10f)
            thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams = params

            params = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams
            params.width = 1440
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = params
            // Setting layoutParams only requests a new layout, so applyScaleLayout still reads the
            // old width: 1080 px gives a rate of 0.75, and sizes grow by a third.
            applyScaleLayout(thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout))
        } else {
            // At 1440 or wider, the card matches the background, the shadow is 10 dp wider and no
            // text is rescaled.
            val params = thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams
            params.width = thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).width
            thisRun.findViewById<CardView>(R.id.share_cardview).layoutParams = params

            val params2 = thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams
            params2.width = thisRun.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout).width + DensityUtils.dpToPx(fragment.requireContext(), 10f)
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).layoutParams = params2
        }

        // Here thisRun is the fragment root, not the background. A 1080 px root gives 0.75, so the
        // adapter's 14 becomes about 18.67 and -3 becomes -4.
        val scaleRate = thisRun.width / 1440f

        userAdapter =
            UserListenerAdapter(
                requireContext(),
                14f / scaleRate,
                0f / scaleRate,
                -3 / scaleRate,
                true
            )
        val cardview = views.findViewById<CardView>(R.id.share_cardview)
        bindPodcast(cardview, viewModel.podcast)

        // A further 20 ms lets the new layoutParams take effect, so scaleShadowLayout measures the
        // widened shadow layout.
        views.postDelayed({ scaleShadowLayout(thisRun, fragment) }, 20L)
    }

    /**
     * Enlarges content by 1/rate so that, once scaleShadowLayout shrinks everything, it looks as
     * it would at 1440 px. A width at or above 1440 changes nothing, and a null view is ignored.
     */
    private fun applyScaleLayout(thisRun: View?) {
        thisRun?.apply {
            val rate = thisRun.width / 1440f
            if (thisRun.width < 1440) {
                // TextView.setTextSize(float) takes sp, so 18 becomes 24 sp at a rate of 0.75.
                findViewById<TextView>(R.id.podcast_detail_description).textSize = 18f / rate
                findViewById<TextView>(R.id.podcast_detail_update).textSize = 18f / rate
                // The title auto-sizes between 18/rate and 50/rate dp in steps of 1, truncated to
                // Int: 24 to 66 at a rate of 0.75.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    findViewById(R.id.podcast_detail_title),
                    (18f / rate).toInt(),
                    (50f / rate).toInt(),
                    1,
                    TypedValue.COMPLEX_UNIT_DIP
                )
                ShareHelper.scaleTextSize(
                    findViewById<TextView>(R.id.podcast_detail_subscribe_count),
                    rate)
                ShareHelper.scaleTextSize(
                    findViewById<TextView>(R.id.podcast_detail_subscribe_count_label),
                    rate)
                ShareHelper.scaleTextSize(
                    findViewById<TextView>(R.id.podcast_auth_name),
                    rate)
                ShareHelper.scaleView(findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout), rate, false)

                ShareHelper.scaleView(findViewById<ImageView>(R.id.share_logo), rate)
                ShareHelper.scaleView(findViewById<FrameLayout>(R.id.share_qrcode_layout), rate)
                ShareHelper.scaleView(findViewById<ImageView>(R.id.share_qrcode), rate)

                ShareHelper.scaleView(findViewById<TextView>(R.id.podcast_detail_update), rate, false, false)
                ShareHelper.scaleView(findViewById<TextView>(R.id.podcast_detail_title), rate, false)

                ShareHelper.scaleView(findViewById<ShadowLayout>(R.id.podcast_image_layout), rate, false, false)
                findViewById<CoverImageView>(R.id.podcast_image).applyScale(rate)
                ShareHelper.scaleView(findViewById<CoverImageView>(R.id.podcast_image), rate)
                ShareHelper.scaleView(findViewById<TextView>(R.id.podcast_detail_description), rate, false, false)

                // The shadow extent is scaled like the rest and then rounded: a limit of 9 becomes
                // 12 at a rate of 0.75.
                findViewById<ShadowLayout>(R.id.podcast_image_layout).setShadowLimit((findViewById<ShadowLayout>(R.id.podcast_image_layout).getShadowLimit()/rate).roundToInt())
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun bindPodcast(view: View, podcast: Podcast?) {
        // A null podcast leaves all views untouched.
        podcast?.apply {
            view.findViewById<TextView>(R.id.podcast_detail_title).text = podcast.title
            view.findViewById<CoverImageView>(R.id.podcast_image).bindPodcast(
                podcast,
                tabSize = CoverImageView.TabSize.SIZE_20
            )
            ImageLoader.load(
                requireActivity(),
                view.findViewById<ImageView>(R.id.podcast_image2),
                podcast.cover_image?.base_url,
                placeholder = R.drawable.shape_bg_player_control_play,
                radius = 20
            )
            // The subscribe row shows only for a positive count. If stat is null, its visibility
            // stays as the layout set it.
            podcast.stat?.let {
                if (it.sub_count > 0) {
                    view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.podcast_detail_subscribe_count).text = it.sub_count.toString()
                } else {
                    view.findViewById<LinearLayout>(R.id.podcast_detail_subscribe_layout).visibility =
                        View.GONE
                }
            }

            var authors: StringBuilder = StringBuilder()

            // Nicknames are joined with 、 between them and none after the last, so authors A, B
            // and C give A、B、C.
            podcast.author_summaries?.forEachIndexed { index, user ->
                authors.append(user?.nickname)

                if (index != podcast.author_summaries!!.size - 1) {
                    authors.append("、")
                }
            }
            // The badge is shown for one or more author summaries and hidden when the list is null
            // or empty.
            if (podcast.author_summaries.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.podcast_vip).visibility = View.VISIBLE
            }

            view.findViewById<TextView>(R.id.podcast_auth_name).text = authors.toString()
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, true)
            layoutManager.stackFromEnd = true
            view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                layoutManager

            userAdapter?.setData(podcast.author_summaries)
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                userAdapter
            if (podcast.author_summaries.isNullOrEmpty()) {
                view.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
            // The content table is hidden only when both author lists are empty; either list alone
            // keeps it.
            if (podcast.author_summaries.isNullOrEmpty() && podcast.source_authors.isNullOrEmpty()) {
                view.findViewById<TableLayout>(R.id.podcast_content_layout).visibility = View.GONE
            }


            // last_update_time is in seconds and is multiplied into milliseconds; a missing stat
            // formats time 0.
            view.findViewById<TextView>(R.id.podcast_detail_update).text =
                DateUtils.formatRelativeTime(
                    (podcast.stat?.last_update_time ?: 0L) * 1000
                ).toString()
            // description takes precedence over summary_description. Html.fromHtml parses the
            // markup, and toString drops the spans, leaving plain text.
            view.findViewById<TextView>(R.id.podcast_detail_description).text =
                Html.fromHtml(podcast.description ?: podcast.summary_description ?: "").toString()
            view.findViewById<ImageView>(R.id.share_logo).background =
                ColorUtils.getTintedDrawable(
                    requireContext(),
                    R.drawable.ic_soda_share_logo,
                    resources.getColor(R.color.light)
                )
        }
    }

    /**
     * Returns the background layout, whose own scale is never changed here, rather than the scaled
     * shadow. The result is null when the fragment has no view.
     */
    override fun getShareView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.podcast_detail_bg_layout)
    }

    var shareUrl: String = ""

    /**
     * Fits the shadow layout into the scroll view's width minus 10 dp. Example: a 1080 px scroll
     * view, 30 px for 10 dp and a 1440 px shadow give a rate of 1050/1440 ≈ 0.729.
     */
    private fun scaleShadowLayout(thisRun: View, fragment: Fragment) {
        val shareShadowHeight =
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).height
        val shareShadowWidth =
            thisRun.findViewById<ShadowLayout>(R.id.share_shadow).width
        val rate =
            (thisRun.findViewById<ScrollView>(R.id.scroll_layout).width - DensityUtils.dpToPx(fragment.requireContext(), 10f)) / shareShadowWidth.toFloat()

        thisRun.findViewById<ShadowLayout>(R.id.share_shadow).scaleX = rate
        thisRun.findViewById<ShadowLayout>(R.id.share_shadow).scaleY = rate
        // Scaling pivots on the view centre by default. The first term moves the shrunk view's top
        // back to 0, and the second centres it. Height 800 at 0.729 is about 583, so a 1200 px
        // scroll view gives about -108.4 + 308.4 = 200.
        thisRun.findViewById<ShadowLayout>(R.id.share_shadow).translationY =
            -(shareShadowHeight - (shareShadowHeight * rate)) / 2 + (thisRun.findViewById<ScrollView>(
                R.id.scroll_layout
            ).height - (shareShadowHeight * rate)) / 2
        // The same centring is applied horizontally within the width minus 10 dp. Because the rate
        // came from that width, the second term is zero, and a 1440 px width at 0.729 gives about
        // -195.
        thisRun.findViewById<ShadowLayout>(R.id.share_shadow).translationX =
            -(shareShadowWidth - (shareShadowWidth * rate)) / 2 + ((thisRun.findViewById<ScrollView>(
                R.id.scroll_layout
            ).width - DensityUtils.dpToPx(fragment.requireContext(), 10f)) - (shareShadowWidth * rate)) / 2
    }

    /**
     * Returning true from an OnTouchListener stops the ScrollView's own onTouchEvent from running.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        // 不做事情，消费事件
        return true
    }
}
