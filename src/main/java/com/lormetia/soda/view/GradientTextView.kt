/*
 * Fades a marquee text view out towards its right edge. draw renders the view into an offscreen
 * layer and then paints a rectangle with DST_IN, which keeps the drawn pixels scaled by the
 * gradient's alpha. It then restores the layer.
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
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R

class GradientTextView(context: Context, attrs: AttributeSet) : MarqueeTextView(context, attrs) {

    var linearGradient: LinearGradient? = null
    var newPaint: Paint = Paint()

    init {
        newPaint.isAntiAlias = true
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun draw(canvas: Canvas) {
        // Mask the drawn text with the horizontal gradient so it fades out at the end
        val sc: Int = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.draw(canvas)
        // Until onSizeChanged has run, the shader is null, so the default opaque paint leaves
        // everything unmasked.
        newPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        newPaint.shader = linearGradient
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), newPaint)
        newPaint.xfermode = null
        canvas.restoreToCount(sc)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Opaque over the left half, then ramping to the R.color.transparent colour at the right
        // edge. For w = 200, the ramp covers x from 100 to 200.
        linearGradient = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            intArrayOf(
                Color.BLACK,
                Color.BLACK,
                ContextCompat.getColor(context, R.color.transparent)
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
