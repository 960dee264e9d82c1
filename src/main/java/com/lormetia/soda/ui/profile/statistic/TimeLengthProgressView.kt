/*
 * Draws a rounded horizontal bar: bindProgress sets its width and onDraw paints it. bindProgress
 * works out the target width when it is called, so maxWidth must already be set. It then either
 * jumps to that width or grows from zero over 500 ms after the given delay. Each animation frame
 * stores barWidth and invalidates the view, which leads to onDraw.
 */
package com.lormetia.soda.ui.profile.statistic

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The bar of one podcast in the listening-time list: its length is maxWidth scaled by this
 * podcast's listening time over the longest one's, grown from zero when the row first appears.
 */
class TimeLengthProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The width of the bar of the longest listening time, in pixels. */
    var maxWidth: Int = 0

    private var barWidth = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4C8BF5") }
    private val rect = RectF()

    fun bindProgress(bean: TimeLengthBean, maxSeconds: Long, animate: Boolean, delay: Long) {
        // With maxWidth 300, 120 seconds listened and a longest of 480, the target is 300 * 0.25 =
        // 75 px; a longest of zero or less gives 0 instead of a division by zero.
        val target = if (maxSeconds <= 0L) 0f else maxWidth * (bean.total_listen_seconds.toFloat() / maxSeconds)
        // An earlier animation is stopped first, so that two animators never write into barWidth
        // at once.
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, target).apply {
                startDelay = delay
                duration = 500L
                addUpdateListener {
                    barWidth = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            barWidth = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        // The bar is capped at the view's width, and a corner radius of half the height makes both
        // ends fully round.
        rect.set(0f, 0f, barWidth.coerceAtMost(width.toFloat()), h)
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
    }
}
