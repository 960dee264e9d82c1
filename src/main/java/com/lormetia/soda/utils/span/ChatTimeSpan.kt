/*
 * Underlined span that paints text in a fixed resource color; a non-null typeface also replaces
 * the font and shrinks it one pixel.
 */
package com.lormetia.soda.utils.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.utils.AppContext

class ChatTimeSpan(var typeface: Typeface?): UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        // The color is set after super, so it overrides the color that super sets.
        ds.color = ContextCompat.getColor(AppContext.application, R.color.QSC6Secondary)
        typeface?.let {
            ds.textSize -= 1
            ds.typeface = it
        }
    }
}
