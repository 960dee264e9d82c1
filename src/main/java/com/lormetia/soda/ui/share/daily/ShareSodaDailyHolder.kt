/*
 * Builds one daily-recommend item as a shareable card. bind hands the bean to a nested
 * ShareDailyHolder on the daily_context view, sets the item's prebuilt QR bitmap and a
 * theme-tinted logo, then sizes the card background from the window width.
 */
package com.lormetia.soda.ui.share.daily

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lihang.ShadowLayout
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils

class ShareSodaDailyHolder(itemView: View) : BaseViewHolder<DailyRecommendBean>(itemView) {
    /**
     * Window width less 104dp, computed once per holder; for example, a 1080px window at density 3
     * gives 1080 - 312 = 768px.
     */
    val contentWidth = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 104f)

    private fun adjustBackgroundWidth(itemView: View) {
        val shadowLayout = itemView.findViewById<ShadowLayout>(R.id.share_shadow)
        shadowLayout?.let {
            val layoutParams = it.findViewById<ConstraintLayout>(R.id.share_soda_daily_bg_layout).layoutParams
            // The background is 10dp narrower than contentWidth, so 768 - 30 = 738px in the
            // example; assigning layoutParams back makes the view take the new width.
            layoutParams.width = contentWidth - DensityUtils.dpToPx(itemView.context, 10f)
            it.findViewById<ConstraintLayout>(R.id.share_soda_daily_bg_layout).layoutParams = layoutParams
        }
    }

    override fun bind(position: Int, t: DailyRecommendBean?) {
        t?.let { bean ->
            val dailyHolder = ShareDailyHolder(itemView.findViewById(R.id.daily_context), true)
            dailyHolder.scale = 1f
            dailyHolder.bind(0, bean)
            itemView.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bean.codeBmp)
            itemView.findViewById<ImageView>(R.id.share_logo)
                .background = ColorUtils.getTintedDrawableFromRes(itemView.context, R.drawable.ic_daily_soda_logo, R.color.app_theme_color)
        }
        // Runs even when the bean is null, so the background is sized with or without data.
        adjustBackgroundWidth(itemView)
    }
}
