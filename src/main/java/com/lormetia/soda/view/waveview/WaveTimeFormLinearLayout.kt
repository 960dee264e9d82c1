/*
 * Fades its children out toward the top edge by drawing them into an offscreen layer and masking
 * that layer with a vertical alpha gradient.
 */
package com.lormetia.soda.view.waveview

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
import android.widget.FrameLayout

class WaveTimeFormLinearLayout(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var viewHeight = 0.0f
    private var viewWidth = 0.0f
    var linearGradient: LinearGradient? = null
    private val paint = Paint()
    private val fadeLength = 100

    init {
        this.paint.isAntiAlias = true
        setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.saveLayer(0.0f, 0.0f, this.viewWidth, this.viewHeight, null)
        super.draw(canvas)
        // DST_IN keeps the children only where the gradient is opaque: hidden at the top and fully
        // shown from 20% down, so in a 500 px tall view the fade covers the top 100 px.
        this.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        this.paint.shader = this.linearGradient
        canvas.drawRect(0.0f, 0.0f, this.viewWidth, this.viewHeight, this.paint)
        this.paint.xfermode = null
        // Restoring composites the masked layer back onto the canvas and undoes the layer saved
        // above.
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewHeight = h.toFloat()
        this.viewWidth = w.toFloat()
        this.linearGradient = LinearGradient(
            0.0f, 0.0f, 0.0f, this.viewHeight,
            intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK),
            floatArrayOf(0.0f, 0.2f, 1.0f),
            Shader.TileMode.CLAMP
        )
    }
}
