/*
 * Draws three side-by-side vertical bars with round caps, each shrinking and growing about the
 * view's vertical centre. Each bar has a lazily built ValueAnimator that writes its length
 * fraction into a field and requests a redraw, and onDraw turns the three fractions into lines.
 * Attaching or setVisibility(VISIBLE) starts all three; detaching or any other visibility cancels
 * them.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lormetia.soda.utils.DensityUtils

class LiveRoomAnimationView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * Horizontal centre of the first bar, kept at half the stroke width so the stroke's left half
     * stays inside the view.
     */
    var offestX = DensityUtils.dpToPx(context, 1f).toFloat()
    var margin = DensityUtils.dpToPx(context, 2f).toFloat()
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Bar centres are strokeWidth + margin apart, so a 2 px stroke with a 2 px margin puts them at
     * 1, 5 and 9 px.
     */
    var strokeWidth = DensityUtils.dpToPx(context, 2f).toFloat()
        set(value) {
            field = value
            offestX = value / 2
            paint.strokeWidth = value
            postInvalidate()
        }
    var paint = Paint()

    /**
     * Fractions of the view height each bar covers; they start at the animators' upper bound, so
     * the bars are full length before the first update.
     */
    var line1Progress = 0.8f
    var line2Progress = 0.8f
    var line3Progress = 0.8f

    private val lineAnim1: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.8f, 0.2f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                line1Progress = it.animatedValue as Float
                postInvalidate()
            }
        }
    }

    private val lineAnim2: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.8f, 0.2f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            // Delays of 0, 600 and 200 ms put the bars out of step; with REVERSE and INFINITE each
            // one then runs 0.8 to 0.2 and back every 1600 ms.
            startDelay = 600
            addUpdateListener {
                line2Progress = it.animatedValue as Float
                postInvalidate()
            }
        }
    }

    private val lineAnim3: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.8f, 0.2f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            startDelay = 200
            addUpdateListener {
                line3Progress = it.animatedValue as Float
                postInvalidate()
            }
        }
    }

    init {
        paint.apply {
            color = android.graphics.Color.WHITE
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            // The custom setter does not run for the initial value, so the stroke width is copied
            // into the paint here.
            strokeWidth = this@LiveRoomAnimationView.strokeWidth
        }
    }

    fun startAnimations() {
        lineAnim1.start()
        lineAnim2.start()
        lineAnim3.start()
    }

    fun stopAnimations() {
        lineAnim1.cancel()
        lineAnim2.cancel()
        lineAnim3.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each bar is centred vertically: with height 100 and progress 0.8 it spans y=10 to y=90,
        // and at 0.2 it spans 40 to 60.
        canvas.drawLine(offestX, (height - height * line1Progress) / 2, offestX, (height - height * line1Progress) / 2 + height * line1Progress, paint)
        canvas.drawLine(offestX + margin + strokeWidth, (height - height * line2Progress) / 2, offestX + margin + strokeWidth, (height - height * line2Progress) / 2 + height * line2Progress, paint)
        canvas.drawLine(offestX + 2 * (margin + strokeWidth), (height - height * line3Progress) / 2, offestX + 2 * (margin + strokeWidth), (height - height * line3Progress) / 2 + height * line3Progress, paint)
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            startAnimations()
        } else {
            stopAnimations()
        }
        super.setVisibility(visibility)
    }
}
