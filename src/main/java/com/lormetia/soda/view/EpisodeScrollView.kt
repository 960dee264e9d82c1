/*
 * Moves its own top edge in response to a child's nested vertical scroll, then snaps it to one of
 * three positions when the scroll stops. onNestedPreScroll moves the edge only while the child is
 * at the start of its content. onStopNestedScroll animates the edge to 0, foldHeight or the screen
 * height and records the choice in state.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.widget.NestedScrollView

class EpisodeScrollView : ConstraintLayout, NestedScrollingParent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    private var parentHelper: NestedScrollingParentHelper? = null
    private var logTag: String? = null
    var state = 0

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return nestedScrollAxes and 2 != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        if (parentHelper != null) {
            parentHelper!!.onNestedScrollAccepted(
                child,
                target,
                nestedScrollAxes
            )
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
            // E.g. top 300 and dy 40 give top 260 with all 40 consumed, while top 30 and dy 40
            // clamp top to 0 and leave the dy to the child.
            if (!target.canScrollVertically(-1) && top >= 0) {
                if (top - dy < 0) {
                    if (top != 0) {
                        top = 0
                    }
                } else {
                    top -= dy
                }
                // Downward drags (negative dy) move the edge but are never consumed.
                if (dy > 0 && top > 0) {
                    consumeScroll(dy, consumed)
                }
            }
    }

    private fun consumeScroll(dy: Int, consumed: IntArray) {
        consumed[0] = 0
        consumed[1] = dy
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean {
        // Returning false leaves every fling to the child.
        return false
    }

    var secondView: NestedScrollView? = null
    var foldHeight: Int = 0
    var foldOffset: Int = 0
    override fun onStopNestedScroll(child: View) {
        if (top > 0) {
            Log.d(logTag, "onStopNestedScroll: ")
            if (parentHelper != null) parentHelper!!.onStopNestedScroll(child)
            // The start value is captured before the animator begins changing top.
            val top = top
            // Snap to the top, to the fold height or below the screen, depending on where the drag stopped
            val maxTop = if (getTop() < foldHeight / 2) {
                state = 1
                0
            } else if (getTop() > foldHeight / 2&&getTop()<=foldHeight + foldOffset) {
                state = 0
                foldHeight
            } else {
                state = 2
                getScreenHeight(context)
            }
            val valueAnimator = ValueAnimator.ofInt(top, maxTop)
            valueAnimator.duration = 200
            valueAnimator.addUpdateListener { animation ->
                this@EpisodeScrollView.top = (animation.animatedValue as kotlin.Int)
            }
            valueAnimator.start()
            return
        }

    }


    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        return dm.heightPixels
    }

}
