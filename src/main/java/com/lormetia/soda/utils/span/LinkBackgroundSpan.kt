/*
 * Paints a tinted, rounded background behind each link range on every line the range covers.
 * drawBackground runs once per laid-out line. For each link it finds the range's first and last
 * line through the TextView's layout. Middle lines get a full-width rectangle, and edge lines a
 * rounded rectangle from the link's start or to its end. On a wrapped link, the corners facing the
 * wrap are filled back with SRC_OUT draws inside a saved layer. The paint's color is restored at
 * the end because the paint is shared with text drawing.
 */
package com.lormetia.soda.utils.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.style.LineBackgroundSpan
import android.view.View
import android.widget.TextView
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.view.inputlayout.QsLinkBean
import kotlin.math.max
import kotlin.math.min

/**
 *
 * @Description: 染色链接
 */
class LinkBackgroundSpan(
    private val textView: TextView,
    val links: ArrayList<QsLinkBean?>?,
    val padding: Int
) : LineBackgroundSpan {
    private val context: Context

    init {
        context = textView.context
        // 关闭硬件加速
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int,
        baseline: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        // Offscreen layer from the origin to right and baseline, so the SRC_OUT draws below blend
        // only with shapes drawn in it.
        val saved = canvas.saveLayer(0f, 0f, right.toFloat(), baseline.toFloat(), null)
        //获取layout
        val layout = textView.layout
        val oldColor = paint.color
        links?.forEach {
            if (it == null) {
                return@forEach
            }
            // A missing range gives start and end 0; end is capped at the text length.
            var start = it.range?.start ?: 0
            var end = min(it.range?.last ?: 0, text.length)
            // 链接超出文本且文本含“展开”时，结尾去掉这两个字
            if ((it.range?.last ?: 0) > text.length && text.contains("展开")) {
                end -= 2
            }

            // Links starting at or past the end of the text are skipped.
            if (start >= text.length)
                return@forEach
            val lineStart = layout.getLineForOffset(start)
            val lineEnd = layout.getLineForOffset(end)
            // Alpha 0x19 is 25 of 255, about 10% opacity of the link's color.
            paint.color = ColorUtils.withAlpha(it.color, 0x19)
            val padding = padding.toFloat()
            // The band runs from bottom+ascent (never above top) plus padding, down to
            // bottom+descent capped at baseline minus padding.
            val realTop = max(((bottom + paint.fontMetrics.ascent).toInt()), top) + padding
            val realBottom = (min((bottom + paint.fontMetrics.descent).toInt(), baseline - padding.toInt())).toFloat()
            // Lines outside the link's first-to-last line range draw nothing for this link.
            if (lineStart <= lnum && lnum <= lineEnd) {
                    val realLeft = if (lineStart == lnum) layout.getPrimaryHorizontal(start).toInt() else left
                    val realRight = if (lineEnd == lnum) layout.getPrimaryHorizontal(end).toInt() else right
                    // Lines strictly between the first and last line get a plain full-width
                    // rectangle.
                    if (lineStart +1 <= lnum && lnum < lineEnd) {
                        val rect = RectF(
                            left.toFloat(),
                            realTop,
                            right.toFloat(),
                            realBottom
                        )
                        canvas.drawRect(rect, paint)
                    } else{
                        // 换行时使文本进行圆角
                        val rect = RectF(
                            realLeft.toFloat(),
                            realTop,
                            realRight.toFloat(),
                            realBottom
                        )
                        // 绘制圆角
                        canvas.drawRoundRect(rect, 10f, 10f, paint)
                        // 将不需要进行圆角部分进行填充
                        if (lineStart != lineEnd) {
                            // On the first line of a wrapped link, covers from the box's midpoint
                            // to the line's right edge; e.g. realLeft=100, right=300 covers 200 to
                            // 300.
                            if (lineStart == lnum){
                                // 设置清除模式 后面绘制的区域会被清除
                                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                                val clear = RectF(
                                    realLeft + (right - realLeft) / 2f,
                                    realTop,
                                    right.toFloat(),
                                    realBottom
                                )
                                canvas.drawRect(clear, paint)
                            }
                            // On the last line, the mirror case covers from the line's left edge
                            // to the box's midpoint.
                            if (lineEnd == lnum){
                                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                                val clear = RectF(
                                    left.toFloat(),
                                    realTop,
                                    realRight - (realRight - left) / 2f,
                                    realBottom
                                )
                                canvas.drawRect(clear, paint)
                            }
                            // Reset so later shapes in this loop use normal blending again.
                            paint.xfermode = null
                        }

                    }
                }

        }
        // Restores the color before the text is drawn with the same paint.
        paint.color = oldColor
        canvas.restoreToCount(saved)
    }
}
