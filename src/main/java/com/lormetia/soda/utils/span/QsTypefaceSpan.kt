/*
 * Draws text in a typeface one pixel smaller without underline; a null typeface leaves the text as
 * drawn.
 */
package com.lormetia.soda.utils.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.UnderlineSpan

class QsTypefaceSpan(var typeface: Typeface?): UnderlineSpan() {
    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        // Undoes the base underline.
        paint.isUnderlineText = false
        typeface?.let {
            paint.textSize -= 1
            paint.typeface = it
        }
    }
}
