/*
 * Scrolls a bitmap sideways in an endless loop, drawing it twice side by side at the view's
 * height. A 60 ms ticker started by the bitmap setter shifts it while audio plays and the host
 * activity is resumed; detaching clears the bitmap and stops the ticker.
 */
package com.lormetia.soda.view.waveview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.QSAudioManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class PlayEpisodeBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Setting a new image re-measures its source bounds, ensures the ticker runs and redraws; null
     * keeps the old bounds.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            if(value != null) rectBitmap = Rect(0, 0, value.width, value.height)
            startScrolling()
            postInvalidate()
        }
    var offset: Float = 0f
    var isStop = false
    var recycler = false
    private var scrollSubscription: Disposable? = null
    var paint = Paint()
    var cutFloat = Rect()
    var destRect = RectF()
    var destRect2 = RectF()
    var rectBitmap = Rect()
    var bgColor = 0

    init {
        paint.isAntiAlias = true
        bgColor = context.resources.getColor(2131099799)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}

    fun startScrolling() {
        if(scrollSubscription == null)
        scrollSubscription = Observable.interval(0, 60, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks still arrive while paused or not playing but move nothing; at one pixel
                // per 60 ms the image travels about 16 px per second.
                if(QSAudioManager.playStatus == PlayStatus.PLAYING && !isStop) {
                    offset -= 1
                    // Once the image has slid a full view width off the left, it jumps to a view
                    // width on the right; for a 300 px view, offset runs 0, -1 ... -300, then 300.
                    if (offset <= -width) {
                        offset = width.toFloat()
                    }
                    postInvalidate()
                }
            }
    }

    /**
     * The context must be an AppCompatActivity, or this cast fails.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as AppCompatActivity).lifecycle.addObserver(this)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This goes through the setter, which calls startScrolling; disposing afterwards ensures
        // that call leaves no live ticker.
        bitmap = null
        // The ticker is disposed on detach; setting a bitmap again starts a new one.
        if(!(scrollSubscription?.isDisposed ?: true)) scrollSubscription?.dispose()
        scrollSubscription = null
        (context as AppCompatActivity).lifecycle.removeObserver(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cutFloat.left = 0
        cutFloat.right = rectBitmap.width()
        cutFloat.top = 0
        cutFloat.bottom = rectBitmap.height()

        // The max with 1 guards a zero-height bounds rect, and width only scales up: a 100x50
        // bitmap in a 200 px tall view gives scale 4 and scaleWidth 400.
        val scale: Float = height / Math.max(rectBitmap.height().toFloat(), 1f)
        val scaleWidth: Float = rectBitmap.width() * Math.max(scale, 1f)
        destRect.left = offset
        destRect.top = 0f
        destRect.right = offset + scaleWidth
        destRect.bottom = height.toFloat()
        // second copy sits next to the first so the scrolling image wraps around
        if (destRect.left > 0) {
            // With offset 50 and scaleWidth 400 the copy spans -350 to 50; with offset -30 the
            // branch below puts it at 370 to 770.
            destRect2.right = destRect.left
            destRect2.left = destRect.left - scaleWidth
        } else {
            destRect2.left = destRect.right
            destRect2.right = destRect2.left + scaleWidth
        }
        destRect2.top = 0f
        destRect2.bottom = height.toFloat()
        bitmap?.let {
            canvas.drawBitmap(it,cutFloat,destRect,paint)
            canvas.drawBitmap(it,cutFloat,destRect2,paint)
        }
        canvas.drawColor(bgColor)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isStop = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isStop = false
    }
}
