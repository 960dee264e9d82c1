/*
 * Draws a row of dots sized in dp, converted with the screen density, then one selected dot on
 * top, placed by leftOffset in pixels from the left edge. Each setter stores its value and
 * invalidates, so the next onDraw uses it.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 首页顶部tab下的指示点：count 个普通圆点，选中圆点随页面滑动移到 leftOffset 处
 */
class MainIndicatorView(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet), ViewPager.OnPageChangeListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var normalColor = Color.GRAY
    private var selectedColor = Color.WHITE
    private var normalRadius = 2.5f
    private var selectedRadius = 2.5f
    private var indicatorSpace = 3.4f
    private var leftOffset = 0f
    private val density = context.resources.displayMetrics.density

    fun setCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setNormalColor(color: Int) {
        normalColor = color
        invalidate()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    // 半径与间距单位为 dp
    fun setNormalRadius(radius: Float) {
        normalRadius = radius
        invalidate()
    }

    fun setSelectedRadius(radius: Float) {
        selectedRadius = radius
        invalidate()
    }

    fun setIndicatorSpace(space: Float) {
        indicatorSpace = space
        invalidate()
    }

    // 选中圆点的横向偏移（像素）
    fun setLeftOffset(offset: Float) {
        leftOffset = offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Radius in pixels; at density 2 the default 2.5dp gives 5px.
        val r = normalRadius * density
        val cy = height / 2f
        paint.color = normalColor
        for (i in 0 until count) {
            // Dot i is centred at r + i * (2r + space); at density 2 with the defaults the step is
            // 10 + 6.8 = 16.8px, so centres fall at 5, 21.8 and 38.6.
            canvas.drawCircle(r + i * (2 * r + indicatorSpace * density), cy, r, paint)
        }
        if (count > 0) {
            val sr = selectedRadius * density
            paint.color = selectedColor
            // With equal radii, leftOffset = i times the step puts the selected dot exactly over
            // dot i; 0 covers the first.
            canvas.drawCircle(sr + leftOffset, cy, sr, paint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
