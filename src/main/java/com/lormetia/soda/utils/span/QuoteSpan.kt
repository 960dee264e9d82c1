/*
 * Draws a drawable resource, tinted when a color is given, as an inline quote mark. Its size is
 * the drawable's minimum size divided by scale, and it is placed near the top of the line box
 * instead of centered.
 */
package com.lormetia.soda.utils.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.lormetia.soda.utils.ColorUtils

class QuoteSpan(
    private val context: Context,
    private val drawableId: Int,
    color: Int = 0,
    private val padding: Int = 0,
    val scale: Float = 1f
) :
    ReplacementSpan() {
    /**
     * Lazy, so the drawable is built on first use by getSize or draw; it is tinted through
     * ColorUtils only when color is nonzero.
     */
    private val drawableLazy = lazy {
        if (color != 0) {
            ColorUtils.getTintedDrawable(context, drawableId, color)
        } else {
            ContextCompat.getDrawable(context, drawableId)
        }
    }
    private val paint = Paint().apply { this.color = Color.BLUE }
    val drawable: Drawable? by drawableLazy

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
        val bitmap = drawable.toBitmap()

        canvas.save()
        // 将画布移动到文字的高度
        val fm = paint.fontMetrics
        // Moves down from top by the gap between the font's top and ascent; e.g. top 0, fm.top
        // -24, ascent -20 gives 4.
        canvas.translate(x, top + fm.ascent - fm.top)
        // 圈占位区域
        drawable.bounds = Rect(
            0, 0, (drawable.minimumWidth / scale).toInt(),
            (drawable.minimumHeight / scale).toInt()
        )
        // 画图片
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
        // Width in pixels: a 48px-wide drawable with scale 2 reserves 24. Font metrics are left as
        // they are.
        return ((drawable?.minimumWidth ?: 0) / scale).toInt()
    }

}
