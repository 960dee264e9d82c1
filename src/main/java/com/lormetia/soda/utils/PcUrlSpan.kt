/*
 * A URL span that first applies URLSpan's default link styling, then draws the link in its own
 * color and removes any shadow layer.
 */
package com.lormetia.soda.utils

import android.text.TextPaint
import android.text.style.URLSpan

class PcUrlSpan(url: String?, var color: Int): URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.clearShadowLayer()
    }
}
