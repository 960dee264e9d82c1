/*
 * Routes touches on a TextView's text. The touch point is turned into a character offset. If a
 * QsClickSpan covers that offset, the touch is consumed and the span is clicked on finger-up.
 * Otherwise any selection is cleared, finger-up is forwarded as a click on the parent ViewGroup,
 * and the touch is left unconsumed.
 */
package com.lormetia.soda.utils.span

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

class ClickableLinkMovement : LinkMovementMethod() {

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {

        if (event != null) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Padding is subtracted and scroll added so the point is in the layout's coordinates;
            // e.g. x=50 with left padding 10 and scrollX 0 gives sx=40.
            val paddingX = x - widget!!.totalPaddingLeft
            val paddingY = y - widget.totalPaddingTop

            val sx = paddingX + widget.scrollX
            val sy = paddingY + widget.scrollY
            val layout = widget.layout

            val line = layout.getLineForVertical(sy)
            val off = layout.getOffsetForHorizontal(line, sx.toFloat())

            // The range is empty at off, so only spans covering that one offset come back; with
            // several, only the first gets the click.
            val links = buffer!!.getSpans(off, off, QsClickSpan::class.java)
            // Returning true for every action on a link, down and move included, keeps the whole
            // gesture from reaching the item.
            return if (links.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget)
                }
                // 拦截item点击事件
                true
            } else {
                Selection.removeSelection(buffer)
                if (event.action == MotionEvent.ACTION_UP) {
                    val parent = widget.parent
                    if (parent is ViewGroup) {
                        // 响应item点击
                        parent.performClick()
                    }
                }
                false
            }

        }
        // A null event is never consumed.
        return false
    }

    companion object {
        private var instance: ClickableLinkMovement? = null

        fun getOrCreate(): ClickableLinkMovement {
            return instance ?: ClickableLinkMovement()
        }
    }

}
