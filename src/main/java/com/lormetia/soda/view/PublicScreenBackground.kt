/*
 * Shows a solid background colour with a blurred bitmap on top, scaled to the view's full width.
 * Setting bitmapId or bitmapUrl starts a Glide load that center-crops and blurs the image. The
 * result goes into bitmap, whose setter records the source bounds and asks for a redraw; onDraw
 * then maps those bounds onto the view's width. While attached, the view observes the lifecycle of
 * its host activity so that pause and resume toggle stop, and detaching clears the bitmap.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lormetia.soda.R
import com.lormetia.soda.utils.BlurTransformation

import io.reactivex.rxjava3.disposables.Disposable

class PublicScreenBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        View(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Each new bitmap resets rectBitmap to its full bounds, which onDraw uses as the source
     * rectangle; null leaves rectBitmap as it was, and onDraw then paints only the colour.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            bitmap?.apply {
                rectBitmap = Rect(0, 0, width, height)
            }
            // postInvalidate may be called from any thread, so the setter does not depend on where
            // it is called from.
            postInvalidate()
        }

    var bitmapId = 0
        set(value) {
            field = value
            // The image is center-cropped first and then blurred, and the result replaces bitmap;
            // on failure only super runs, so the current bitmap stays.
            Glide.with(context).asBitmap().load(value).transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), BlurTransformation(context, 10f, 10)).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }
            })
        }
    var bitmapUrl = ""
        set(value) {
            field = value
            // This works the same way as bitmapId, but the image is loaded from a string source.
            Glide.with(context).asBitmap().load(value).transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), BlurTransformation(context, 10f, 10)).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }
            })
        }
    private var disposable: Disposable? = null
    var bgColor = 0
    var offset = 0f
    var paint = Paint()
    var destRect = RectF()
    var destRect2 = RectF()
    var rectBitmap = Rect()
    var stop = false

    private var animator: Boolean = true

    /**
     * Turning the animator off resets offset to 0, so the bitmap is drawn flush with the top edge.
     */
    fun setAnimator(b: Boolean) {
        animator = b
        if (!b) {
            offset = 0f
        }
        postInvalidate()
    }

    var recycler = false

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    override fun onAttachedToWindow() {
        // The cast requires the view to live in an AppCompatActivity; registering here lets
        // onPause and onResume receive the host's lifecycle events.
        super.onAttachedToWindow()
        (context as AppCompatActivity).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing through the setter also posts a redraw, so only the colour remains if the view
        // is drawn again.
        bitmap = null
        if (recycler) {
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        (context as AppCompatActivity).lifecycle.removeObserver(this)
    }

    init {
        paint.isAntiAlias = true
        bgColor = context.resources.getColor(R.color.color_1a1a1a)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        destRect.left = 0f
        destRect.top = offset
        destRect.right = this.width.toFloat()
        // Bitmap height scaled to fill the view's width
        val height = rectBitmap.height() / (rectBitmap.width() / this.width.toFloat())
        // Example: a 1080×1920 bitmap in a 540-px-wide view gives 1080/540 = 2, so height = 1920/2
        // = 960 and destRect spans offset to offset+960.
        destRect.bottom = offset + height
        // destRect2 is laid out directly below destRect, with the same width and height.
        destRect2.top = destRect.bottom
        destRect2.bottom = destRect2.top + height
        destRect2.left = 0f
        destRect2.right = this.width.toFloat()
        // The colour is the ground under the bitmap, so it is drawn first.
        canvas.drawColor(bgColor)
        bitmap?.apply {
            // The whole bitmap is scaled into destRect, so its aspect ratio is kept and anything
            // below the view's bottom is clipped.
            canvas.drawBitmap(this, rectBitmap, destRect, paint)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stop = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        stop = false
    }
}
