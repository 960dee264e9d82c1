/*
 * Loads up to three episode covers into three rounded image views of an inflated layout. A null or
 * empty list gets fixed placeholder backgrounds instead. Otherwise each of the first three entries
 * loads its own cover URL, with the podcast's cover as backup URL and an index-matched drawable as
 * error image. Unlike ImageStackView it takes no position and sets no margins.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class ImageStackView2 :
    FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(inflate(context, R.layout.layout_image_stack2, null))
    }

    fun setData(list: List<Episode?>?) {
        if (list == null || list.isEmpty()) {
            // Placeholders are fixed by slot: the cover drawable for slot 0, then border drawables
            // for slots 1 and 2.
            findViewById<RoundedImageView>(R.id.ic_profile_listener1).background = resources.getDrawable(getCoverBackgroundRes(0))
            findViewById<RoundedImageView>(R.id.ic_profile_listener2).background = resources.getDrawable(getBorderBackgroundRes(1))
            findViewById<RoundedImageView>(R.id.ic_profile_listener3).background = resources.getDrawable(getBorderBackgroundRes(2))
        } else {
            // Only indices 0 to 2 are handled; a shorter list leaves the remaining views as they
            // were, and a longer one is cut at three.
            for (i in 0..list.size - 1) {
                when (i) {
                    0 -> {
                        ImageLoader.load(
                            context,
                            findViewById<RoundedImageView>(R.id.ic_profile_listener1),
                            list[0]?.cover_image?.middle_size_url,
                            backupUrl = list[0]?.podcast_summary?.cover_image?.middle_size_url,
                            errorRes = getCoverBackgroundRes(i),
                        )
                    }

                    1 -> {
                        ImageLoader.load(
                            context,
                            findViewById<RoundedImageView>(R.id.ic_profile_listener2),
                            list[1]?.cover_image?.middle_size_url,
                            backupUrl = list[1]?.podcast_summary?.cover_image?.middle_size_url,
                            errorRes = getBorderBackgroundRes(i),
                        )
                    }

                    2 -> {
                        ImageLoader.load(
                            context,
                            findViewById<RoundedImageView>(R.id.ic_profile_listener3),
                            list[2]?.cover_image?.middle_size_url,
                            backupUrl = list[2]?.podcast_summary?.cover_image?.middle_size_url,
                            errorRes = getBorderBackgroundRes(i),
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps a slot index to one of three cover selector drawables; anything above 1 gets the third.
     */
    private fun getCoverBackgroundRes(index: Int): Int =
        when (index) {
            0 -> R.drawable.selector_recommend_bg_cover1
            1 -> R.drawable.selector_recommend_bg_cover2
            else -> R.drawable.selector_recommend_bg_cover3
        }

    /**
     * Maps a slot index to one of three border selector drawables; anything above 1 gets the
     * third.
     */
    private fun getBorderBackgroundRes(index: Int): Int =
        when (index) {
            0 -> R.drawable.selector_recommend_bg_bg1
            1 -> R.drawable.selector_recommend_bg_bg2
            else -> R.drawable.selector_recommend_bg_bg3
        }
}
