/*
 * Draws a white radial glow around a point that can be set. Each coordinate setter invalidates the
 * view, and onDraw rebuilds the gradient from the current size and centre every time, so a resize
 * needs no extra call.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 分享卡片的背景光晕：以 ([centerX], [centerY]) 为圆心的柔和白色渐隐圆。
 */
class ShareRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var centerX: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var centerY: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half of the larger side: a 200x100 view gives a radius of 100, so the glow can spill
        // past the shorter sides.
        val radius = width.coerceAtLeast(height) / 2f
        // Skips drawing before layout or when the view has zero size, since a gradient radius must
        // be positive.
        if (radius <= 0f) return
        // White at alpha 96 at the centre, fading to fully transparent at the radius.
        paint.shader = RadialGradient(centerX, centerY, radius, Color.argb(96, 255, 255, 255), Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas.drawCircle(centerX, centerY, radius, paint)
    }
}
