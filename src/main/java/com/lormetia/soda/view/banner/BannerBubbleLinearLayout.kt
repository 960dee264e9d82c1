/*
 * Fades the top edge of a LinearLayout. The children draw into an offscreen layer, and a vertical
 * gradient drawn over it with DST_IN keeps their pixels scaled by the gradient's alpha:
 * transparent at the top and fully opaque from 100 px down. onSizeChanged rebuilds the gradient
 * and the layer bounds that draw uses.
 */
package com.lormetia.soda.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

class BannerBubbleLinearLayout(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private val paint: Paint
    var linearGradient: LinearGradient? = null
    private var height = 0f
    private var width = 0f
    private val fadeLength = 100

    init {
        paint = Paint()
        paint.isAntiAlias = true
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
        dividerDrawable = resources.getDrawable(2131100103)
    }

    override fun draw(canvas: Canvas) {
        val sc = canvas.saveLayer(0.0f, 0.0f, width, height, null)
        super.draw(canvas)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = linearGradient
        canvas.drawRect(0f,0f,width,height,paint)
        paint.xfermode = null
        canvas.restoreToCount(sc)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h.toFloat()
        width = w.toFloat()
        // Stop positions: with height 400 the fade runs from 0 to 0.25 of the height, which is the
        // top 100 px.
        linearGradient = LinearGradient(
            0f,0f,0f,height, // x0 y0 x1 y1
            intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK),
            floatArrayOf(0.0f, fadeLength/height, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
