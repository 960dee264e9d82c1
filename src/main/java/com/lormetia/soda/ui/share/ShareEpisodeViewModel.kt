/*
 * Holds the content being shared and the colors taken from its cover. Both colors start as the
 * same grey. The apply methods replace them from the cover's main_color and do nothing when there
 * is no context or no color.
 */
package com.lormetia.soda.ui.share

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.utils.ColorUtils
import kotlin.math.min

open class ShareEpisodeViewModel:BaseViewModel() {
    var podcast: Podcast? = null
    var discover: DiscoverBean? = null
    var recommend: RecommendBean? = null
    var comment: Comment? = null

    var reply: Reply? = null

    var accentColor: Int = Color.parseColor("#4c4c4c")

    var mainColor:Int = Color.parseColor("#4c4c4c")
    
    val episodeLiveData = MutableLiveData<Episode>()

    // 应用内容主题色
    fun applyEpisodeColor() {
        if(mContext == null) return
        episodeLiveData.value?.cover_image?.main_color?.let {
            // This method writes accentColor unadjusted, while the other two write mainColor after
            // adjustSaturation.
            accentColor = ColorUtils.parseHexColor(it)
        }
    }

    // 应用内容主题色
    fun applyEpisodeColorWithSaturation() {
        if(mContext == null) return
        episodeLiveData.value?.cover_image?.main_color?.let {
            mainColor = ColorUtils.parseHexColor(it)
            mainColor = adjustSaturation(mainColor)
        }
    }

    // 应用内容主题色
    fun applyPodcastColor() {
        if(mContext == null) return
        podcast?.cover_image?.main_color?.let {
            mainColor = ColorUtils.parseHexColor(it)
            mainColor = adjustSaturation(mainColor)
        }
    }

    /**
     * 调整颜色饱和度
     */
    fun adjustSaturation(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // 保持原色调，提高饱和度
        if (hsv[1] <= 0.6 || hsv[2] > 0.9) {
            hsv[1] = min(1f, hsv[1] * 1.1f)  // 提高10%饱和度
            hsv[2] = hsv[2] * 0.98f          // 略微降低2%亮度
        }

        return Color.HSVToColor(hsv)
    }
}
