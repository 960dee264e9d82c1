package com.lormetia.soda.ui.login

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Intercepts every touch, so child views never receive touch events.
 */
class LoginRecyclerView protected constructor() : RecyclerView(null) {
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return true
    }
}
