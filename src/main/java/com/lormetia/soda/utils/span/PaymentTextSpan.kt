/*
 * Shows the layout_payment_span view inline in text as a fixed bitmap. The view is inflated, and
 * its payment part is made visible when it is a ContentPaymentTextView. It is then measured at
 * natural size and drawn once into a bitmap in the constructor. getSize reserves the bitmap width
 * and reshapes the line's font metrics around its height, and draw centers it on the middle of the
 * text. Nothing re-renders the bitmap later, so changes to the view after construction do not
 * show.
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
import com.lormetia.soda.R
import com.lormetia.soda.view.ContentPaymentTextView

class PaymentTextSpan(context: Context) : ReplacementSpan() {
    private val view: View = View.inflate(context, R.layout.layout_payment_span, null)
    private var paymentView: ContentPaymentTextView? = null
    private var bitmapDrawable: Drawable? = null

    init {
        // paymentView stays null when the layout root is not a ContentPaymentTextView, and the
        // visibility call is then skipped.
        if (view is ContentPaymentTextView)
            paymentView = view
        paymentView?.setPaymentVisible(true)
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
        // E.g. baseline 50, ascent -20, descent 6 give midpoint 43, so a 30px bitmap starts at 28.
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
            val drHeight = (rect?.bottom ?: 0) / 2
            // E.g. a 30px bitmap and a 40px font give drHeight 15 and centerY 10, so ascent
            // becomes -25 and descent 5.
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
}
