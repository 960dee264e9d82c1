/*
 * Draws a horizontal bar of length showWidth. A strip sampled from a rounded square image runs
 * along the bottom under a gradient, and the full image sits at the right end. The image is
 * imageBitmap when set, otherwise a default drawable rounded once in init by createRoundedBitmap.
 * onMeasure sizes the view from minWidth and imageSize and rebuilds the gradient for the current
 * showWidth, so a changed showWidth needs a new measure pass before the gradient follows it.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils

class TimeLengthView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    var initBitmap: Bitmap
    var paint: Paint
    var imageBitmap: Bitmap? = null
    var linearGradient: LinearGradient? = null
    var imageSize = 0
    var valueAnimator: ValueAnimator? = null
        private set
    var showWidth: Int = 0
    var columnarSize = 0
    var screenWidth = 0
    var minWidth = 0
    var roundRadius = 0F

    init {
        imageSize = DensityUtils.dpToPx(context, 46F)
        columnarSize = DensityUtils.dpToPx(context, 40F)
        screenWidth = ScreenUtils.getScreenWidth(context)
        minWidth = DensityUtils.dpToPx(context, 132F)
        roundRadius = DensityUtils.dpToPx(context, 4F).toFloat()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        showWidth = minWidth
        val drawable = context.resources.getDrawable(R.drawable.xialtb_ic_wdfc_default_feihe)
        // The cast throws if the drawable is not a BitmapDrawable.
        val initBit = (drawable as BitmapDrawable).bitmap
        initBitmap = createRoundedBitmap(initBit, imageSize, imageSize, roundRadius)
        setLayerType(LAYER_TYPE_SOFTWARE, null)

    }


    /**
     * Scales src to exactly dstWidth by dstHeight through the shader matrix without keeping its
     * aspect ratio; for example, 100x50 into 46x46 scales by 0.46 and 0.92. Only the rounded
     * rectangle is painted, so the corners stay transparent.
     */
    fun createRoundedBitmap(
        src: Bitmap, dstWidth: Int,
        dstHeight: Int, roundPx: Float
    ): Bitmap {
        val sWidth: Int = src.getWidth()
        val sHeight: Int = src.getHeight()
        val desWidth = dstWidth.toFloat()
        val desHeight = dstHeight.toFloat()
        val matrix = Matrix()
        matrix.setScale(desWidth * 1.0f / sWidth, desHeight * 1.0f / sHeight)
        val desBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(desBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(
            src,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        shader.setLocalMatrix(matrix)
        paint.setShader(shader)
        canvas.drawRoundRect(RectF(0F, 0F, desWidth, desHeight), roundPx,roundPx, paint)
        return desBitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bar is drawn from a centered band of the image, with the whole image at its right end
        val leftRight = imageSize / 2F
        val showLeftRect = showWidth - leftRight
        val firstRect =
            Rect(0, height - columnarSize, showLeftRect.toInt(), height)
        // The sampled band gets thinner as the bar grows. With imageSize 46 and showWidth 132, the
        // strip is 109 wide, hScale is 46*46/109 ≈ 19.4 and offset ≈ 13.3, so rows 13 to 32 of the
        // image are stretched across it.
        val hScale = imageSize * (imageSize / showLeftRect)
        val offset = (imageSize - hScale) / 2F
        val leftClipRect = Rect(
            0,
            offset.toInt(),
            imageSize,
            (offset + hScale).toInt()
        );

        imageBitmap?.let { canvas.drawBitmap(it, leftClipRect, firstRect, paint);}?: canvas.drawBitmap(initBitmap, leftClipRect, firstRect, paint);
        paint.color = -0x1
        // Once the shader is set it supplies the colors; the gradient runs from x 0 to showWidth
        // and starts from color 0, fully transparent.
        paint.shader = linearGradient;
        // The right edge works out to showWidth - imageSize/2, the same as the strip's, so the
        // gradient covers only the strip.
        canvas.drawRect(
            0F,
            (height - columnarSize).toFloat(),
            leftRight + (showWidth - imageSize),
            height.toFloat(),
            paint
        )

        // The full image is drawn last, so it covers the final imageSize/2 of the strip.
        val rightRect = Rect(showWidth - imageSize, 0, showWidth, height);
        val rightClipRect = Rect(0, 0, imageSize, imageSize)
        imageBitmap?.let { canvas.drawBitmap(it, rightClipRect, rightRect, paint) }
            ?: canvas.drawBitmap(initBitmap, rightClipRect, rightRect, paint);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // resolveSize keeps minWidth and imageSize unless the parent's spec is exact or smaller.
        setMeasuredDimension(
            View.resolveSize(minWidth, widthMeasureSpec),
            View.resolveSize(imageSize, heightMeasureSpec)
        )

        linearGradient = LinearGradient(
            0f, 0f, showWidth.toFloat(), 0f, intArrayOf(
                0,
                -0x100
            ), floatArrayOf(0f, showWidth.toFloat()), Shader.TileMode.CLAMP

        );
    }
}
