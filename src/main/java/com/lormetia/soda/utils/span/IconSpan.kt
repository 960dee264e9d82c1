/*
 * Draws a drawable resource as a square icon inside text, with a gap before it; width and gap are
 * given in dp and converted to pixels.
 */
package com.lormetia.soda.utils.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lormetia.soda.utils.DensityUtils

class IconSpan(
    context: Context, @DrawableRes drawable: Int,
    private var width: Int,
    extraDp: Int
) : ReplacementSpan() {

    private val leftMargin = DensityUtils.dp2px(context, extraDp)
    private var drawable: Drawable? = null

    init {
        width = DensityUtils.dp2px(context, width)
        this.drawable = ContextCompat.getDrawable(context, drawable)
        // A width of 0 falls back to the drawable's minimum width, and stays 0 when the drawable
        // could not be loaded.
        if (width == 0) {
            width = this.drawable?.minimumWidth ?: 0
        }
        this.drawable?.bounds = Rect(0, 0, width, width)
    }


    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable ?: return
        val fm: Paint.FontMetricsInt = paint.fontMetricsInt
        // Vertically centers the square on the text: the midpoint between y+ascent and y+descent,
        // minus half the width.
        val transY = ((y + fm.descent + y + fm.ascent) / 2 - width / 2)
        canvas.save()
        canvas.translate(x + leftMargin, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Reserves the gap plus the icon; font metrics are left untouched, so a tall icon does not
        // grow the line.
        return width + leftMargin
    }
}
