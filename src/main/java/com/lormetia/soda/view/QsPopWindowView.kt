/*
 * Draws a white speech-bubble background behind its child views: a pill-shaped body with a
 * 45-degree-rotated rounded square poking out below its centre as a pointer. The constructor
 * pre-renders two copies of the square into bitmaps, one with a grey shadow and one without.
 * draw() stamps the shadowed copy first, then the pill and the plain copy on top, and draws the
 * children last. onMeasure sizes the view from its first child plus rectWidth of extra height, and
 * the child height it stores drives the pill drawn in draw().
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.lormetia.soda.utils.DensityUtils
import kotlin.math.pow
import kotlin.math.sqrt

class QsPopWindowView : LinearLayout {
    /**
     * Side of the pointer square before rotation; also the extra height reserved below the pill in
     * onMeasure.
     */
    val rectWidth: Float by lazy {
        DensityUtils.dpToPx(context, 20f).toFloat()
    }
    val round: Float by lazy {
        DensityUtils.dpToPx(context, 4f).toFloat()
    }
    val initHeight: Int by lazy {
        DensityUtils.dpToPx(context, 55f)
    }
    val shadowSize: Float by lazy {
        DensityUtils.dpToPx(context, 2f).toFloat()
    }

    var childHeight = 0
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
    var showLocation = DEFAULT_LOCATION
    /**
     * Diagonal of the pointer square, which is its height once rotated 45 degrees; set in the
     * constructor.
     */
    var rectBitmapWidth = 0

    var rectBitmap: Bitmap
    var rectBitmapDown: Bitmap

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.color = Color.WHITE
        paintBitmap.color = Color.WHITE
        // Software layer so the shadow layers set on the paints are rendered on shapes as well as
        // on text.
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
        setBackgroundColor(Color.TRANSPARENT)
        // Diagonal = sqrt(2 * side²); with a 20px side this is sqrt(800) ≈ 28.28, truncated to 28.
        rectBitmapWidth = sqrt(rectWidth.toDouble().pow(2) * 2).toInt()
        // Each bitmap is shadowSize larger on both axes than the square, leaving room for part of
        // the blur around it.
        rectBitmap = Bitmap.createBitmap(
            (rectWidth.toInt() + shadowSize).toInt(),
            (rectWidth.toInt() + shadowSize).toInt(),
            Bitmap.Config.ARGB_8888
        )
        rectBitmapDown = Bitmap.createBitmap(
            (rectWidth.toInt() + shadowSize).toInt(),
            (rectWidth.toInt() + shadowSize).toInt(),
            Bitmap.Config.ARGB_8888
        )

        var canvas = Canvas(rectBitmap)
        // This shadow on paint serves the pill in draw(); rectBitmap on the next line is drawn
        // with paintBitmap, which has no shadow yet, so only rectBitmapDown below gets one.
        paint.setShadowLayer(shadowSize, 0f, 0f, Color.parseColor("#d8d8d8"))
        canvas.drawRoundRect(0f, 0f, rectWidth, rectWidth, round, round, paintBitmap)
        canvas = Canvas(rectBitmapDown)
        paintBitmap.setShadowLayer(shadowSize, 0f, 0f, Color.parseColor("#d8d8d8"))
        canvas.drawRoundRect(0f, 0f, rectWidth, rectWidth, round, round, paintBitmap)
    }

    override fun draw(canvas: Canvas) {
        val matrix = Matrix()
        // Rotating about the bitmap's top-left corner turns the square into a diamond spanning x
        // from -diag/2 to +diag/2 and y from 0 to diag; the translate then centres it horizontally
        // with its lower tip at the bottom edge. With a 20px side that is x from about -14 to 14
        // and y from 0 to 28, moved to (width/2, height - 28).
        matrix.postRotate(45f)
        matrix.postTranslate(
            width / 2f,
            (height - rectBitmapWidth).toFloat()
        )
        canvas.drawBitmap(
            rectBitmapDown,
            matrix,
            paint
        )
        // The pill and the plain diamond are drawn after the shadowed diamond, so these white
        // shapes sit over its shadow where they overlap.
        val s = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // The view is childHeight + rectWidth tall, so this leaves rectWidth/2 above and below the
        // pill; the lower gap is where the pointer tip shows.
        val childTop = (height - childHeight) / 2f
        // A radius of half the height makes the pill's ends fully round; its left edge sits
        // shadowSize in from the view's side.
        canvas.drawRoundRect(
            (width - (width - shadowSize * 2)) / 2,
            childTop,
            width - shadowSize * 2,
            childTop + childHeight,
            childHeight / 2f,
            childHeight / 2f,
            paint
        )
        canvas.drawBitmap(
            rectBitmap,
            matrix,
            paint
        )
        paint.xfermode = null
        canvas.restoreToCount(s)
        // Children are drawn last, above the bubble.
        super.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only visible children are counted; gone or invisible ones add no width below.
        val count = children?.count() { it.visibility == View.VISIBLE }
        val child = getChildAt(0)
        if (child != null) {
            //获取宽度的模式
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            //获取高度模式
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            //获取宽度的尺寸
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
            //获取高度得到尺寸
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - paddingBottom - paddingTop;

            //再次测量
            child.measure(
                MeasureSpec.makeMeasureSpec(
                    if (widthSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else widthSpecMode,
                    widthSpecSize
                ),
                MeasureSpec.makeMeasureSpec(
                    if (heightSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else heightSpecMode,
                    heightSpecSize
                )
            );
            // The child was re-measured with EXACTLY relaxed to AT_MOST, so this is its wrapped
            // content height within the parent's size minus padding.
            childHeight = child.measuredHeight
            // Width assumes every visible child is as wide as the first: 3 children of 60px with
            // 8px padding on each side give 196px. Height adds rectWidth for the pointer.
            setMeasuredDimension(
                (count ?: 0) * child.measuredWidth + paddingLeft + paddingRight,
                child.measuredHeight + rectWidth.toInt()
            )
        } else {
            // With no child, a fixed 200px pill height and 200px width are used.
            childHeight = 200
            setMeasuredDimension(200, initHeight + rectWidth.toInt())
        }
    }

    /**
     * Stores the value and requests a redraw; postInvalidate may be called from any thread.
     */
    fun setLocation(locaiton: Int) {
        showLocation = locaiton
        postInvalidate()
    }

    companion object {
        private const val DEFAULT_LOCATION = 0
        private const val ALT_LOCATION = 1
    }
}
