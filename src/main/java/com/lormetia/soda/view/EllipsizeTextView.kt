package com.lormetia.soda.view

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Trims the text by hand so the ellipsis lands at the end of line maxLines.
 */
class EllipsizeTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    private val ellipsis = "..."
    private val enabled = true
    private val trimOffset = 1

    private var builder: SpannableStringBuilder? = null

    override fun onDraw(canvas: Canvas) {
        // Cut the text at the end of the last allowed line and append the ellipsis
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val layout = layout
            // Runs only when the text fills at least maxLines lines. maxLines is the last allowed
            // line count.
            if (layout.lineCount >= maxLines) {
                val text: CharSequence = text
                val offset = layout.getLineVisibleEnd(maxLines - 1)
                // Needs enough visible characters to drop trimOffset, and hidden text left over.
                // Once the text is shortened, the next draw fails this check, so the trim happens
                // once.
                if (offset >= trimOffset && text.length > offset) {
                    if (builder == null) {
                        builder = SpannableStringBuilder()
                    } else {
                        builder!!.clear()
                    }
                    // Drops at least trimOffset characters, and more until "..." fits on the last
                    // line. For example, offset 40 keeps at most 39 characters and adds the ellipsis.
                    var end = offset - trimOffset
                    val lineStart = layout.getLineStart(maxLines - 1)
                    val room = layout.width - paint.measureText(ellipsis)
                    while (end > lineStart && paint.measureText(text, lineStart, end) > room) end--
                    builder!!.append(text.subSequence(0, end))
                        .append(ellipsis)
                    // setText replaces the view's text, so the original beyond the cut is lost.
                    setText(builder)
                }
            }
        }
        super.onDraw(canvas)
    }
}
