/*
 * Fades the top and bottom of a marquee view by masking its drawn content with a vertical alpha
 * gradient. onSizeChanged stores the size and rebuilds the gradient; draw renders the normal
 * content into an offscreen layer, then paints a rectangle in DST_IN mode, which keeps content
 * only where the gradient is opaque. The band from 40% to 60% of the height is fully shown and
 * fades out to both edges.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet

class LinearGradientMarqueeView(context: Context, attrs: AttributeSet?) : MarqueeListeners(context, attrs) {
    private var viewHeight: Float = 0f
    private var viewWidth: Float = 0f
    private val paint = Paint()

    var linearGradient: LinearGradient? = null

    init {
        paint.isAntiAlias = true

        setLayerType(LAYER_TYPE_SOFTWARE, paint)
    }

    override fun draw(canvas: Canvas) {
        // The layer keeps the content apart, so DST_IN only affects this view's pixels and not
        // what is already on the canvas behind it; its bounds are 0 until onSizeChanged runs.
        val saveCount = canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null)
        super.draw(canvas)

        // DST_IN scales the content by the gradient's alpha: at 20% of the height the alpha is
        // halfway between the first two stops, so content there is about half visible.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = linearGradient
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, paint)
        paint.xfermode = null

        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewHeight = h.toFloat()
        viewWidth = w.toFloat()

        // For a height of 100 this gives transparent at y 0, opaque from y 40 to 60, and
        // transparent again at y 100.
        linearGradient = LinearGradient(
            0f, 0f,  // 起点位置：左上角
            0f, viewHeight,  // 终点：底部
            intArrayOf(
                Color.TRANSPARENT,  // 起始透明
                Color.BLACK,        // 可见色
                Color.BLACK,
                Color.TRANSPARENT), // 结束透明
            floatArrayOf(
                0f,
                0.4f,    // 完全可见区域40%-60%
                0.6f,
                1f),
            Shader.TileMode.CLAMP)
    }
}
