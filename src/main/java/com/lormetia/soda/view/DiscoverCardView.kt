/*
 * Draws a card background: a solid colour, a translucent white wash over it, then stroked
 * concentric circles of the border colour that grow outward from a point near the top-right
 * corner. Assigning bgColor stores a softened, multiplied version of the colour rather than the
 * value given. The initial value is stored as written, since property initialisers skip the
 * setter.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils

class DiscoverCardView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var radius = DensityUtils.dpToPx(context, 16f).toFloat()
    var centerX = DensityUtils.dpToPx(context, 32f).toFloat()
    var centerY = DensityUtils.dpToPx(context, 32f).toFloat()
    var maskColor = Color.parseColor("#4dffffff")
    var bgColor = Color.parseColor("#92B7D1")
    set(value) { field = ColorUtils.multiplyColors(ColorUtils.toSoftColor(value),Color.parseColor("#999999")) }
    var margin = DensityUtils.dpToPx(context, 6f).toFloat()
    var paint =  Paint()
    init {
       paint.color = resources.getColor(R.color.card_border)
       paint.style = Paint.Style.STROKE
       paint.isAntiAlias = true
       paint.strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(bgColor)
        canvas.drawColor(maskColor)
        var currentRadius = radius
        // The radius grows before each draw, so the first circle is radius+margin. At density 1
        // with a width of 100, the circles run 22, 28 … 88, and the loop stops once 32+88 reaches
        // 120, which is 1.2× the width.
        while (( centerY+currentRadius) < width*1.2){
            currentRadius+=margin
            canvas.drawCircle(width-centerX,centerY,currentRadius,paint)
        }
    }
}
