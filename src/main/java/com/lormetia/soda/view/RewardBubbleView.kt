/*
 * launchBubbles turns screen coordinates into view coordinates, creates six bubbles with a random
 * offset, sideways drift and size, then runs an animator from 0 to 1. Its fraction drives onDraw:
 * all bubbles share one height and one alpha, and each moves sideways by its own drift.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * 打赏气泡：从起点向上飘到 [launchBubbles] 给的高度，同时变淡，600 毫秒后消失。
 */
class RewardBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * startX is in view coordinates, drift is the total sideways movement over the whole
     * animation, and radius is in pixels.
     */
    private class Bubble(val startX: Float, val drift: Float, val radius: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A5F") }
    private var bubbles: List<Bubble> = emptyList()
    private var from = PointF()
    private var toY = 0f
    private var fraction = 0f

    /** Sends a handful of bubbles from [start] (screen x, y) up to [endY]. */
    fun launchBubbles(start: PointF, endY: Float) {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Subtracts the view's own screen position: a start x of 500 with the view at screen x 100
        // draws at 400.
        from = PointF(start.x - location[0], start.y - location[1])
        toY = endY - location[1]
        val density = resources.displayMetrics.density
        // Starting offsets are within ±20dp, drift within ±30dp, and radius between 4 and 8dp.
        bubbles = List(6) {
            Bubble(from.x + (Random.nextFloat() - 0.5f) * 40 * density, (Random.nextFloat() - 0.5f) * 60 * density, (4 + Random.nextFloat() * 4) * density)
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before the first launch or once the fraction reaches 1, so the bubbles
        // vanish when the animation ends.
        if (bubbles.isEmpty() || fraction >= 1f) return
        // Fades linearly from 255 to 0; at fraction 0.5 the alpha is 127.
        paint.alpha = ((1f - fraction) * 255).toInt()
        // The height moves linearly from start to end; halfway through, the bubbles are midway.
        val y = from.y + (toY - from.y) * fraction
        for (b in bubbles) canvas.drawCircle(b.startX + b.drift * fraction, y, b.radius, paint)
    }
}
