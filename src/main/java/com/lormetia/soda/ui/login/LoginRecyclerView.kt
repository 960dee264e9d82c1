/*
 * A RecyclerView that intercepts every touch event, so touches are handled by the list itself and
 * never reach its item views.
 */
package com.lormetia.soda.ui.login

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class LoginRecyclerView protected constructor(context: Context) : RecyclerView(context) {
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return true
    }
}
