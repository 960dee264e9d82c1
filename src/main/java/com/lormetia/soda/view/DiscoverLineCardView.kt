/*
 * Draws a decorative card background: a fill that holds bgColor over the top half and fades to
 * transparent at the bottom, overlaid with stroked concentric rings centred centerX from the right
 * edge and centerY from the top. onDraw builds the gradient again on every frame and shares it
 * between the fill paint and the ring paint.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import kotlin.math.roundToInt

class DiscoverLineCardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {


    var radius: Float = DensityUtils.dpToPx(context, 16f).toFloat()
    var centerX: Float = DensityUtils.dpToPx(context, 32f).toFloat()
    var centerY: Float = DensityUtils.dpToPx(context, 42f).toFloat()

    /**
     * Assigned values are stored at 40% alpha (0.4 × 255 rounds to 102). The initializer does not
     * run the setter, so the default keeps its own alpha.
     */
    var bgColor: Int = Color.parseColor("#92B7D1")
        set(value) {
            field = ColorUtils.withAlpha(value, (0.4f * 255).roundToInt())
            linearGradient = null
        }
    var margin: Float = DensityUtils.dpToPx(context, 12f).toFloat()
    var paint = Paint()
    var paintMask = Paint()
    var linearGradient: LinearGradient? = null
    var line: Int = 0

    init {
        line = this.resources.getColor(R.color.animal_home_radius_line)
        paint.color = line
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
        paintMask.style = Paint.Style.STROKE
        paintMask.isAntiAlias = true
        paintMask.style = Paint.Style.FILL
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Background fades from bgColor to fully transparent towards the bottom
        linearGradient = LinearGradient(
            0f, 0f,
            0f, height.toFloat(),
            intArrayOf(
                bgColor,
                bgColor,
                Color.TRANSPARENT
            ), floatArrayOf(
                0f,
                0.5f,
                1f
            ), Shader.TileMode.CLAMP
        )
        paintMask.color = bgColor
        paintMask.setShader(linearGradient)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paintMask)
        // With this shader set, the rings take the gradient's colours instead of the line colour,
        // so they fade towards the bottom along with the fill.
        paint.setShader(linearGradient)

        // Concentric rings around a point near the top-right corner
        var size = radius
        // The radius grows by margin before each circle, so the first ring is radius + margin. At
        // density 1 with height 100, the limit is 250 and the rings run 28, 40, … 208 px, sixteen
        // in all.
        while (centerY + size < height * 2.5f) {
            size += margin
            canvas.drawCircle(
                width - centerX,
                centerY,
                size,
                paint
            )
        }
    }
}
