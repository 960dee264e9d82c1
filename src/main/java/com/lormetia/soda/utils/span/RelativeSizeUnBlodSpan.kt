/*
 * Scales text size by proportion and forces fake bold off before the size is applied.
 */
package com.lormetia.soda.utils.span

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

class RelativeSizeUnBlodSpan(proportion: Float) : RelativeSizeSpan(proportion) {
    override fun updateDrawState(ds: TextPaint) {
        ds.isFakeBoldText = false
        super.updateDrawState(ds)
    }
}
