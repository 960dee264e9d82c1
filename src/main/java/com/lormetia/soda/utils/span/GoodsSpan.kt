/*
 * Draws a goods card inline in text. The el_goods_span layout is inflated, filled with the goods
 * name and count, measured at its natural size and drawn once into a bitmap; the span draws and
 * sizes itself by that bitmap. The background image loads asynchronously through GoodsImageTarget,
 * which calls refresh so the bitmap is rebuilt with the image. Until then the card is rendered
 * without it. getSize reshapes the line's font metrics around the bitmap height, and draw centers
 * the bitmap on the text's vertical middle.
 */
package com.lormetia.soda.utils.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.utils.ImageLoader
import kotlin.math.max

class GoodsSpan(
    context: Context,
    goods: Goods?,
    private val itemView: View
) : ReplacementSpan() {
    val view: View
    private var bitmapDrawable: Drawable? = null

    init {
        view = View.inflate(context, R.layout.el_goods_span, null)
        val tvGoodsName = view.findViewById<TextView>(R.id.tv_goods_name)
        val tvGoodsCount = view.findViewById<TextView>(R.id.tv_goods_count)
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        tvGoodsName.setText(goods?.name ?: "")
        // The count shows at least 1: null goods, or a count of 0 or below, both show x1.
        tvGoodsCount.setText("x" + max(goods?.goodsCount ?: 1, 1))
        ImageLoader.loadWithOptions(
            context,
            imgBg,
            goods?.image?.mini_size_url,
            target = GoodsImageTarget(imgBg, this, itemView)
        )

        // Rendering here means bitmapDrawable is set before the span is first measured or drawn.
        renderToBitmap()
    }

    /**
     * 渲染成TextView的Drawable
     */
    private fun renderToBitmap() {
        // 测量使用最大space
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // 如果绘制的view宽或者高是0，会崩溃
        val b = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(c)
        bitmapDrawable = BitmapDrawable(b)
        bitmapDrawable!!.setBounds(0, 0, b.width, b.height)
    }


    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val gd = bitmapDrawable
        val fm = paint.fontMetricsInt
        // Takes the midpoint of ascent and descent around baseline y, minus half the bitmap
        // height; e.g. y=100, ascent=-30, descent=8 gives 89, so a 40px bitmap is drawn from 69.
        val transY = ((y + fm.descent + y + fm.ascent) / 2 - (gd?.bounds?.bottom ?: 0) / 2)
        canvas.save()
        canvas.translate(x, transY.toFloat())
        gd?.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = bitmapDrawable?.bounds
        fm?.let {
            val fontMetricsInt = paint.fontMetricsInt
            val fontHeight = fontMetricsInt.bottom - fontMetricsInt.top
            // Bitmap half-height plus a quarter of the font height becomes the line's ascent; e.g.
            // a 40px bitmap and a 32px font give top 28 and bottom 12.
            val drHeight = (rect?.bottom ?: 0) / 2
            val centerY = fontHeight / 4
            val top = drHeight + centerY
            val bottom = drHeight - centerY

            fm.top = -top
            fm.ascent = -top
            fm.bottom = bottom
            fm.descent = bottom
        }
        return rect?.right ?: 0
    }

    companion object {
        fun refresh(span: GoodsSpan) {
            span.renderToBitmap()
        }
    }
}
