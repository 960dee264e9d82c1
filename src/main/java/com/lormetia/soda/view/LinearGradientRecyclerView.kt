/*
 * Fades a RecyclerView's items out over fixed 100 px bands at its top and bottom. Content is drawn
 * into an offscreen layer and then trimmed by a rectangle painted in DST_IN mode with a vertical
 * gradient, which keeps pixels only as far as the gradient is opaque. The gradient is rebuilt from
 * the view height on every size change.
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
import androidx.recyclerview.widget.RecyclerView

class LinearGradientRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var viewHeight: Float = 0f
    private var viewWidth: Float = 0f
    private val paint = Paint()

    var linearGradient: LinearGradient? = null
    var linearGradient2: LinearGradient? = null

    override fun draw(canvas: Canvas) {
        // The layer keeps the mask from touching anything drawn behind the list.
        val saveCount = canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null)
        super.draw(canvas)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = linearGradient
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, paint)
        paint.xfermode = null

        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h.toFloat()
        viewWidth = w.toFloat()

        // 顶部和底部各 100px 的渐变区
        gradientFor(viewHeight)
    }

    /**
     * Stops are turned into fractions of the height: for 500 px they are 0, 0.2, 0.8 and 1, so
     * only y 100 to 400 is fully opaque. The 0 colours are fully transparent. Below 200 px the
     * middle stops cross, e.g. 150 px gives 0.667 and 0.333.
     */
    private fun gradientFor(height: Float) {
        linearGradient = LinearGradient(
            0f, 0f,
            0f, height,
            intArrayOf(0, Color.BLACK, Color.BLACK, 0),
            floatArrayOf(0f, 100f / height, (height - 100f) / height, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
