/*
 * LinearLayoutManager whose vertical scrolling can be switched off while running, since
 * canScrollVertically returns the flag.
 */
package com.lormetia.soda.ui.play

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class PlayAnimatorLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Starts true, so scrolling works as usual until setVerticalScrollEnabled(false) is called.
     */
    private var verticalScrollEnabled = true

    fun setVerticalScrollEnabled(value: Boolean) {
        verticalScrollEnabled = value
    }

    override fun canScrollVertically(): Boolean = verticalScrollEnabled
}
