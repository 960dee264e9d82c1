/*
 * Connects asynchronous Palette generation to a PaletteHelper.ColorCallback. When a palette
 * arrives, PaletteHelper.selectSwatchColor picks a color using the pattern type and index fixed at
 * construction, and the optional callback receives that color.
 */
package com.lormetia.soda.utils

import androidx.palette.graphics.Palette
import com.lormetia.soda.enum_.PattleEnum

/**
 * @Description 颜色监听
 */
class GeneratedPaletteListener(
    private val pattleType: PattleEnum,
    private val colorIndex: Int,
    private val callback: PaletteHelper.ColorCallback?
) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // A null palette produces no callback at all, so the callback only ever sees a chosen
        // color.
        palette?.let {
            var color = PaletteHelper.selectSwatchColor(it, pattleType, colorIndex)
            callback?.onColorReady(color)
        }
    }
}
