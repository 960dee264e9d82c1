/*
 * Picks one swatch color out of an AndroidX Palette according to a PattleEnum value. If the
 * palette lacks that swatch, it falls back to the given default. It also declares a callback type
 * for delivering such a color.
 */
package com.lormetia.soda.utils

import androidx.palette.graphics.Palette
import com.lormetia.soda.enum_.PattleEnum

open class PaletteHelper {
    companion object PaletteHelperCompanion {
        fun selectSwatchColor(palette: Palette, style: PattleEnum, defaultColor: Int): Int {
            // Each getter returns defaultColor when the palette has no swatch of that kind.
            val darkMuted = palette.getDarkMutedColor(defaultColor)
            val darkVibrant = palette.getDarkVibrantColor(defaultColor)
            val lightVibrant = palette.getLightVibrantColor(defaultColor)
            val lightMuted = palette.getLightMutedColor(defaultColor)
            val muted = palette.getMutedColor(defaultColor)
            val vibrant = palette.getVibrantColor(defaultColor)

            // This when is an expression with no else, so it must name every PattleEnum entry, and
            // a new entry needs a branch here.
            return when (style) {
                PattleEnum.darkMutedColor -> darkMuted
                PattleEnum.darkVibrantColor -> darkVibrant
                PattleEnum.lightMutedColor -> lightMuted
                PattleEnum.lightVibrantColor -> lightVibrant
                PattleEnum.mutedColor -> muted
                PattleEnum.vibrantColor -> vibrant
            }
        }
    }

    // 图片主色调
    interface ColorCallback {
        /**
         * Receives a color int, such as the one selectSwatchColor returns.
         */
        fun onColorReady(color: Int)
    }
}
