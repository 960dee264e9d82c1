/*
 * Shows up to three episode covers as a stacked group inside an inflated layout. setData either
 * sets placeholder backgrounds picked by the caller's position, or clears them and loads the first
 * three episodes. The front episode goes to a CoverImageView through bindEpisode. The other two
 * load through ImageLoader, with the podcast's cover as backup URL. After either branch, the two
 * back views are pushed down by a top margin derived from the current view widths.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class ImageStackView :
    FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is inflated without a parent and added as the only child; every lookup in
        // setData searches it.
        addView(inflate(context, R.layout.layout_image_stack, null))
    }

    /**
     * position picks one of three drawable sets; any value other than 0 or 1 falls to the third.
     */
    fun setData(list: List<Episode?>?, position: Int) {
        if (list == null || list.isEmpty()) {
            // Null or empty list: the front view gets the cover placeholder, the back two the
            // border placeholder, and no image is loaded.
            findViewById<CoverImageView>(R.id.stack_view1).background = context.resources.getDrawable(getCoverBackgroundRes(position))
            findViewById<RoundedImageView>(R.id.stack_view2).background = context.resources.getDrawable(getBorderBackgroundRes(position))
            findViewById<RoundedImageView>(R.id.stack_view3).background = context.resources.getDrawable(getBorderBackgroundRes(position))
        } else {
            // Clears backgrounds left by an earlier empty call before covers are loaded.
            findViewById<CoverImageView>(R.id.stack_view1).background = null
            findViewById<RoundedImageView>(R.id.stack_view2).background = null
            findViewById<RoundedImageView>(R.id.stack_view3).background = null
            // Indices above 2 match no branch, so entries beyond the third are ignored.
            for (i in 0..list.size - 1) {
                when (i) {
                    0 -> {
                        val episode = list[0]
                        if (episode != null) {
                            val coverImage: CoverImageView = findViewById<CoverImageView>(R.id.stack_view1)
                            coverImage.bindEpisode(
                                episode,
                                4,
                            )
                        }
                        // A null first entry makes this branch load the second entry into
                        // stack_view2; getOrNull keeps a one-element list from throwing and passes
                        // null URLs instead.
                        if (list[0] == null) {
                            ImageLoader.load(
                                context,
                                findViewById<RoundedImageView>(R.id.stack_view2),
                                list.getOrNull(1)?.cover_image?.middle_size_url,
                                backupUrl = list.getOrNull(1)?.podcast_summary?.cover_image?.middle_size_url,
                                errorRes = getBorderBackgroundRes(position),
                            )
                        }
                    }

                    1 -> {
                        ImageLoader.load(
                            context,
                            findViewById<RoundedImageView>(R.id.stack_view2),
                            list[1]?.cover_image?.middle_size_url,
                            backupUrl = list[1]?.podcast_summary?.cover_image?.middle_size_url,
                            errorRes = getBorderBackgroundRes(position),
                        )
                    }

                    2 -> {
                        ImageLoader.load(
                            context,
                            findViewById<RoundedImageView>(R.id.stack_view3),
                            list[2]?.cover_image?.middle_size_url,
                            backupUrl = list[2]?.podcast_summary?.cover_image?.middle_size_url,
                            errorRes = getBorderBackgroundRes(position),
                        )
                    }
                }
            }
        }
        var params = findViewById<RoundedImageView>(R.id.stack_view2).layoutParams as ConstraintLayout.LayoutParams
        // Margin = front width − back width + 7 dp; e.g. front 120 px, back 100 px, density 2
        // gives 20 + 14 = 34 px. Before layout both widths read 0, leaving only the dp offset.
        params.topMargin =
            findViewById<CoverImageView>(R.id.stack_view1).width - findViewById<RoundedImageView>(R.id.stack_view2).width + DensityUtils.dpToPx(
                context,
                7f,
            )
        findViewById<RoundedImageView>(R.id.stack_view2).layoutParams = params
        params = findViewById<RoundedImageView>(R.id.stack_view3).layoutParams as ConstraintLayout.LayoutParams
        // Same formula with 12 dp, so the third view sits lower than the second.
        params.topMargin =
            findViewById<CoverImageView>(R.id.stack_view1).width - findViewById<RoundedImageView>(R.id.stack_view3).width + DensityUtils.dpToPx(
                context,
                12f,
            )
        findViewById<RoundedImageView>(R.id.stack_view3).layoutParams = params
    }

    /**
     * Maps a position to one of three cover selector drawables.
     */
    private fun getCoverBackgroundRes(index: Int): Int =
        when (index) {
            0 -> R.drawable.selector_recommend_bg_cover1
            1 -> R.drawable.selector_recommend_bg_cover2
            else -> R.drawable.selector_recommend_bg_cover3
        }

    /**
     * Maps a position to one of three border selector drawables, used as placeholder and as load
     * error image.
     */
    private fun getBorderBackgroundRes(index: Int): Int =
        when (index) {
            0 -> R.drawable.selector_recommend_bg_bg1
            1 -> R.drawable.selector_recommend_bg_bg2
            else -> R.drawable.selector_recommend_bg_bg3
        }
}
