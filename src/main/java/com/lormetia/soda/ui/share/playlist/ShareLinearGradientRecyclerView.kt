/*
 * Makes a RecyclerView fade out toward its bottom edge. Each draw renders the list into an
 * offscreen layer, then masks that layer with a vertical gradient using DST_IN, which keeps the
 * content's pixels only as far as the gradient is opaque. The gradient is rebuilt on every size
 * change from the new height, so it replaces any gradient set earlier through linearGradient.
 */
package com.lormetia.soda.ui.share.playlist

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

class ShareLinearGradientRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var gradient: LinearGradient? = null
    private var secondGradient: LinearGradient? = null
    private var paint: Paint = Paint()
    private var height = 0f
    private var width = 0f

    override fun draw(c: Canvas) {
        // The offscreen layer makes the DST_IN mask act only on this view's own pixels, not on
        // whatever is already drawn beneath it.
        val saved = c.saveLayer(0f, 0f, width, height, null)
        super.draw(c)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = gradient
        // The rect covers the whole view, so every pixel of the list is multiplied by the
        // gradient's alpha at its y position.
        c.drawRect(0f, 0f, width, height, paint)
        // The Paint is reused, so the mode is cleared between draws and each draw sets it afresh.
        paint.xfermode = null
        c.restoreToCount(saved)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw , oldh)
        height = h.toFloat()
        width = w.toFloat()
        // Opaque black from 0 to 60% of the height, then fading to transparent at the bottom. For
        // a height of 500, rows are fully visible down to y=300 and disappear by y=500.
        linearGradient = LinearGradient(
            0f,
            0f,
            0f,
            height,
            intArrayOf(Color.BLACK, Color.BLACK, Color.TRANSPARENT),
            floatArrayOf(0f, 0.6f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    var linearGradient: LinearGradient?
        get() = gradient
        set(gradient) {
            this.gradient = gradient
        }

    var linearGradient2: LinearGradient?
        get() = secondGradient
        set(gradient) {
            this.secondGradient = gradient
        }
}
