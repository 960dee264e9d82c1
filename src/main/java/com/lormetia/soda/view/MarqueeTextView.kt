/*
 * Lets the text scroll as a marquee without real focus: the focus overrides report and forward the
 * marqueeEnabled flag instead of the actual focus state. setMarqueeEnable switches ellipsizing
 * between MARQUEE and END, then resends a window focus change so the marquee starts or stops.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

@Suppress("UNUSED_PARAMETER")
open class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var marqueeEnabled = false

    override fun isFocused(): Boolean {
        return marqueeEnabled
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Whatever the actual focus, the superclass sees only marqueeEnabled.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(marqueeEnabled)
    }

    fun setMarqueeEnable(enable: Boolean) {
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable
            ellipsize = if (enable) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            onWindowFocusChanged(enable)
        }
    }
}
