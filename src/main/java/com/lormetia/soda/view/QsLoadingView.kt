/*
 * Animates up to three bubbles rising from the bottom centre while the view is attached. An RxJava
 * interval ticks every 100 ms on the main thread; each tick advances timeCount, may spawn a
 * bubble, moves every bubble and requests a redraw, and onDraw paints the list. ViewTransform
 * objects are taken from a pool and returned to it. Their fields are reused: mode as the radius,
 * scale as the alpha fraction, and offsetX and offsetY as the step per tick.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.util.Pools

import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.view.bubble.ViewTransform

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

class QsLoadingView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * This counts milliseconds, adding 100 per tick, and is reset by stopTicking.
     */
    var timeCount: Int = 0
    var progress = 0.5f
        set(value) {
            // Values above 1 are capped at 1; there is no lower bound.
            field = minOf(value, 1f)
            postInvalidate()
        }
    var paint = Paint()
    private var subscription: Disposable? = null
    /**
     * The pool keeps up to 20 released transforms, which spawnBubble reuses before allocating new
     * ones.
     */
    var pools = Pools.SynchronizedPool<ViewTransform>(20)
    var mBubbles = ArrayList<ViewTransform>(10)
    /**
     * nextInt's upper bound is exclusive, so radii run from 12 to 15 px and vertical speeds from
     * 20 to 34 px per tick.
     */
    var mBubbleMaxRadius = 16
    var mBubbleMinRadius = 12
    var mBubbleMaxSpeedY = 35
    var mBubbleMinSpeedY = 20
    var mBubblePaint = Paint()
    private var bubbleColor = 0
    var bottomMargin = 0

    init {
        // Bubbles start this far above the bottom edge.
        bottomMargin = DensityUtils.dpToPx(context, 10f)
        paint.isAntiAlias = true
        mBubblePaint.style = Paint.Style.FILL
        mBubblePaint.isAntiAlias = true
        bubbleColor = resources.getColor(R.color.color_4091FF)
        mBubblePaint.color = bubbleColor
    }


    private fun drawBubbles(canvas: Canvas) {
        ArrayList(mBubbles).forEach {
            if (it == null) {
                return@forEach
            }
            // A scale of 0.5 gives alpha 127.
            mBubblePaint.alpha = (it.scale * 255).toInt()
            canvas.drawCircle(it.pivotX, it.pivotY, it.mode.toFloat(), mBubblePaint)
        }
    }

    private fun updateBubbles() {
        // The loop runs over a copy, so removing from mBubbles inside it does not disturb the
        // iteration.
        ArrayList(mBubbles).forEach {
            // A bubble is retired and returned to the pool once its centre would come within two
            // radii of the top.
            if (it.pivotY - it.offsetY <= it.mode * 2
                || it.pivotX - it.offsetX < 0 && it.pivotX - it.offsetX > width
            ) {
                mBubbles.remove(it)
                pools.release(it)
            } else {
                val index = mBubbles.indexOf(it)
                // The horizontal position is clamped to the range from mode to width−mode, so the
                // circle stays inside the view.
                if (it.pivotX + it.offsetX <= it.mode) {
                    it.pivotX = it.mode.toFloat()
                } else if (it.pivotX + it.offsetX >= width - it.mode) {
                    it.pivotX = (width - it.mode).toFloat()
                } else {
                    it.pivotX += it.offsetX
                }
                it.pivotY -= it.offsetY
                mBubbles[index] = it
            }
        }
    }

    private fun spawnBubble() {
        // timeCount is 100, 200, 300… on successive ticks, so a bubble can appear every second
        // tick (every 200 ms), and only while fewer than three exist.
        if (timeCount % 200 == 0 && mBubbles.size <3) {
            val startX = width / 2
            val startY = height - bottomMargin
            val go = pools.acquire() ?: ViewTransform()
            val mode = Random.nextInt(mBubbleMaxRadius - mBubbleMinRadius) + mBubbleMinRadius
            val offsetY = Random.nextInt(mBubbleMaxSpeedY - mBubbleMinSpeedY) + mBubbleMinSpeedY
            val scale = Random.nextFloat()
            go.apply {
                this.offsetY = offsetY.toFloat()
                this.mode = mode
                this.scale = scale
                // nextFloat() − 0.5 lies in [−0.5, 0.5); zero is redrawn so every bubble drifts,
                // and ×20 gives a drift in [−10, 10) px per tick.
                offsetX = let {
                    var offset = Random.nextFloat() - 0.5f
                    while (offset == 0f) {
                        offset = Random.nextFloat() - 0.5f
                    }
                    offset * 20
                }
                pivotY = startY.toFloat()
                pivotX = startX.toFloat()
            }
            mBubbles.add(go)
        }
    }

    fun startTicking() {
        // The interval first emits immediately and then every 100 ms; observing on the main thread
        // keeps all bubble-list changes on the UI thread.
        subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTick(this, it)
            }
    }


    private fun onTick(view: QsLoadingView, l: Long) {
        view.timeCount += 100
        view.spawnBubble()
        view.updateBubbles()
        view.postInvalidate()
    }

    fun stopTicking() {
        // Released bubbles return to the pool, and resetting timeCount restarts the spawn cadence
        // on the next start.
        mBubbles.forEach {
            pools.release(it)
        }
        mBubbles.clear()
        timeCount = 0
        // Disposing ends the interval, so onTick stops running.
        subscription?.dispose()
        subscription = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starting on attach and stopping on detach keeps the interval from outliving the view.
        startTicking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTicking()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBubbles(canvas)
    }
}
