/*
 * Base for the clickable spans: an UnderlineSpan with an empty onClick hook that subclasses
 * override.
 */
package com.lormetia.soda.utils.span

import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.utils.AppContext

open class QsClickSpan(var color: Int = 0): UnderlineSpan() {
    open fun onClick(widget: View) {

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Zero keeps the paint's current color; any other value is read as a color resource.
        if (color != 0){
            ds.color = ContextCompat.getColor(AppContext.application, color)
        }
    }
}
