/*
 * Draws a row of tab icons and animates them as a ViewPager scrolls. onPageScrolled stores the
 * page index and offset, reports a scroll position to onTabScrollListener and invalidates. onDraw
 * then scales, fades and places each icon: the current page's icon shrinks from full to half size,
 * the next one grows from half to full, and every other icon stays at half size and half alpha.
 * Each draw also rewrites one hit rect per icon, which onTouchEvent turns into click and
 * double-click callbacks. loadTabIcons must run first to fill the bitmap, matrix and rect lists
 * and to set the measured height.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import kotlin.math.max

/**
 * 主页区域tab
 */
class MainTabView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet), ViewPager.OnPageChangeListener {
    // ViewPager 当前位置
    private var currentPage: Int = 0
    // ViewPager 滑动比例
    private var pageOffset: Float = 0f
    // 点击时间
    private var lastClickTime: Long = 0L
    // 图片左边距
    private var leftPadding: Float = dpToPx(16f).toFloat()
    // 图标之间距离
    private var tabGap: Float = dpToPx(6f).toFloat()
    // viewpager 滑动个数
    val pagerCount: Int = 2
    // 画笔
    var paint: Paint = Paint()
    var type: Int = 1
    // 图标集合
    var tabBitmaps: ArrayList<Bitmap?> = ArrayList()
    // 变换集合
    var tabMatrixs: ArrayList<Matrix> = ArrayList()
    // 区域集合
    var tabRect: ArrayList<Rect> = ArrayList()
    // 图标高度
    var bitmapHeight = 0
    // 图标宽度
    var bitmapWidth = 0
    // 双击间隔
    private val doubleClickInterval = 1000L
    // 点击监听
    var onTabClickListener: OnTabClickListener? = null
    // viewpager 滑动监听
    var onTabScrollListener: OnTabScrollListener? = null


    init {
        paint.isAntiAlias = true
        paint.isDither=true
    }

    private fun dpToPx(dp: Float): Int = (dp * (context.resources.displayMetrics.density)).toInt()

    /**
     * Rasterizes a drawable resource into a new ARGB_8888 bitmap at its intrinsic size, and
     * returns null when no drawable is found. The drawable needs a positive intrinsic width and
     * height, because createBitmap rejects anything else.
     */
    fun loadBitmap(context: Context, id: Int): Bitmap? {
        var bitmap: Bitmap?=null
        var drawable = ContextCompat.getDrawable(context, id)
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                drawable = DrawableCompat.wrap(drawable).mutate()!!

            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return bitmap
    }

    /**
     * Appends one matrix and one hit rect for each resource, next to its bitmap. The first icon's
     * size is used for every hit rect and for the view height, and requestLayout makes onMeasure
     * pick up that height.
     */
    fun loadTabIcons(tabRes: ArrayList<Int>?) {
        tabBitmaps.clear()
        tabRes?.forEach {
            tabBitmaps.add(loadBitmap(context, it))
            tabMatrixs.add(Matrix())
            tabRect.add(Rect())
        }
        if (tabBitmaps.isNotEmpty()) {
            bitmapHeight = tabBitmaps[0]?.height ?: 0
            bitmapWidth = tabBitmaps[0]?.width ?: 0
        }
        requestLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each icon is placed at the running left edge plus index * tabGap. A null bitmap adds no
        // width but still counts in the index.
        var left = leftPadding
        tabBitmaps.forEachIndexed { index, bitmap ->
            bitmap?.let {
                when (currentPage) {
                    index -> {
                        // At offset 0.3 the current icon scales to 0.85 and its alpha becomes 0.7
                        // * 255 = 178. The pivot at (0, height) scales toward the bottom-left
                        // corner, so icons of different sizes share one baseline.
                        val scale = 0.5f + 0.5f * (1 - pageOffset)
                        tabMatrixs[index].setScale(scale, scale, 0f, it.height.toFloat())
                        tabMatrixs[index].postTranslate(left + index * tabGap, 0f)
                        layoutTab(index, left, scale)
                        // One paint is shared by all icons, so its alpha has to be set before each
                        // drawBitmap call.
                        paint.alpha = (max(1 - pageOffset, 0.5f) * 255).toInt()
                    }
                    index - 1 -> {
                        // This branch is the page being scrolled toward. At offset 0.3 it scales
                        // to 0.65, and its alpha is 127 because max keeps it at 0.5 or more.
                        val scale = 0.5f + pageOffset * 0.5f
                        tabMatrixs[index].setScale(scale, scale, 0f, it.height.toFloat())
                        layoutTab(index, left, scale)
                        tabMatrixs[index].postTranslate(left + index * tabGap, 0f)
                        paint.alpha = (max(pageOffset, 0.5f) * 255).toInt()
                    }
                    else -> {
                        tabMatrixs[index].setScale(0.5f, 0.5f, 0f, it.height.toFloat())
                        layoutTab(index,left, 0.5f)
                        paint.alpha = 127
                        tabMatrixs[index].postTranslate(left + index * tabGap, 0f)
                    }
                }
                canvas?.drawBitmap(it, tabMatrixs[index], paint)
                // Repeats the scale chosen above in order to advance the left edge. For example,
                // width 100 px, leftPadding 48 px and scale 1 move the next start by 100 + 24 =
                // 148.
                var scale = 1f
                when (currentPage) {
                    index -> {
                        scale = 0.5f + 0.5f * (1 - pageOffset)
                    }
                    index - 1 -> {
                        scale = 0.5f + pageOffset * 0.5f
                    }
                    else -> {
                        scale = 0.5f
                    }
                }
                left += it.width * scale + leftPadding / 2
            }
        }
    }

    /**
     * The rect starts at the icon's drawn left edge, is width * scale wide and sits on the bottom
     * of the full icon height. With height 100 and scale 0.5, top is 50 and bottom is 100, which
     * matches the bottom-pivot scaling in onDraw.
     */
    private fun layoutTab(index: Int,start: Float, scale: Float) {
        tabRect[index].left = (start + index * tabGap).toInt()
        tabRect[index].right = (tabRect[index].left + bitmapWidth * scale).toInt()
        tabRect[index].bottom = (bitmapHeight)
        tabRect[index].top = (bitmapHeight- bitmapHeight * scale).toInt()
    }

    /**
     * Asks for a width of 100 px and the full height of the first icon, both limited by the
     * parent's measure spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            resolveSize(100, widthMeasureSpec),
            resolveSize(bitmapHeight, heightMeasureSpec)
        )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.currentPage = position
        this.pageOffset = positionOffset
        var left = 0f
        tabBitmaps.forEachIndexed { index, bitmap ->
            bitmap?.let {
                when (currentPage) {
                    index -> {
                        // The inner expression reduces to left + (0.5 * width + leftPadding / 2) *
                        // pageOffset, with left starting at 0 and no tabGap. For the first page,
                        // width 100, leftPadding 48 and offset 0.5 report 74 * 0.5 = 37. Only the
                        // current page's icon calls the listener.
                        onTabScrollListener?.onTabScroll(left + (it.width + leftPadding / 2 - (it.width + leftPadding / 2 - (it.width * 0.5f + leftPadding / 2))) * pageOffset)
                        left += it.width * (0.5f + 0.5f * (1 - pageOffset)) + leftPadding / 2
                    }
                    index - 1 -> {
                        left += it.width * (0.5f + pageOffset * 0.5f) + leftPadding / 2
                    }
                    else -> {
                        left += 0.5f * it.width + leftPadding / 2
                    }
                }

            }
        }
        invalidate()
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    interface OnTabClickListener {
        fun onTabClick(index: Int)
        fun onTabDoubleClick(index: Int)
    }

    interface OnTabScrollListener {
        fun onTabScroll(offset: Float)
    }

    companion object {}

    /**
     * Acts only on ACTION_UP. It returns true for every event so the view keeps receiving the
     * gesture through to the up event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                val x = event.x
                val y = event.y
                tabRect.forEachIndexed { index, rect ->
                    if (rect.contains(x.toInt(), y.toInt())) {
                        onTabClickListener?.onTabClick(index)
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime < doubleClickInterval) {
                            onTabClickListener?.onTabDoubleClick(index)
                        }
                        lastClickTime = now
                    }
                }
            }
        }
        return true
    }
}
