/*
 * Resizes an image inside the first child of a nested RecyclerView in response to vertical nested
 * scrolls. When a vertical nested scroll starts, onStartNestedScroll looks up the list under the
 * scrolling target and stores it in recyclerView. The pre-scroll handler, the stop handler and the
 * animation callback all read that stored list. While the list cannot scroll up, onNestedPreScroll
 * changes the image's layout width by the scroll delta, clamped between minHeight and the image's
 * maxWidth, and reports the delta as consumed. When the scroll stops, the width is animated back
 * to minHeight over 300 ms.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import kotlin.math.max
import kotlin.math.min

class HeaderRefreshLayout :
    NestedScrollingParent,
    FrameLayout {
    /**
     * Replaced on every onStartNestedScroll and null until then; while it is null, no handler
     * touches the image.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Lower bound, in pixels, for the image width and the end value of the settle animation; 0
     * unless a caller sets it.
     */
    var minHeight: Int = 0
    var maxHeight: Float = 1.33f
    private var interpolator: DecelerateInterpolator? = null
    private var parentHelper: NestedScrollingParentHelper? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // While the list sits at its top, the header image of the first item absorbs the vertical scroll.
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
    ) {
        // canScrollVertically(-1) returning false means the list is already at its top.
        if (recyclerView != null && !recyclerView!!.canScrollVertically(-1)) {
            val itemView = recyclerView?.getChildAt(0)
            val imageCover = itemView?.findViewById<ImageView>(R.id.shadow_height)
            // Once the image is fully shrunk, a positive dy is left unconsumed so the list itself
            // scrolls.
            if (imageCover != null && imageCover.width == minHeight && dy > 0) {
                return
            }
            if (imageCover != null) {
                val params = imageCover.layoutParams
                // Negative dy widens the image and positive dy narrows it; e.g. width 300,
                // maxWidth 600, minHeight 100: dy 40 gives 260, dy -400 gives min(700, 600) = 600.
                params.width = max(min(imageCover.width - dy, imageCover.maxWidth), minHeight)
                imageCover.layoutParams = params
            }
            // Runs even when imageCover is null, so the list does not move while it sits at its
            // top.
            consumeVertical(dy, consumed)
        }
    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        axes: Int,
    ) {
        parentHelper?.onNestedScrollAccepted(child, target, nestedScrollAxes)
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        nestedScrollAxes: Int,
    ): Boolean {
        // findViewById searches the target and its descendants; recyclerView becomes null if
        // rv_show is not there.
        recyclerView = target.findViewById(R.id.rv_show)
        // Kotlin's infix `and` binds tighter than `!=`, so this tests the vertical bit of the axes
        // mask.
        return nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    // Animates the header image back to its minimum width once scrolling stops at the top.
    override fun onStopNestedScroll(target: View) {
        parentHelper?.onStopNestedScroll(target)
        val view = recyclerView?.getChildAt(0)
        val imageCover = view?.findViewById<ImageView>(R.id.shadow_height)
        if (recyclerView?.canScrollVertically(-1) == false) {
            if (!(imageCover != null && imageCover.width == minHeight)) {
                // With no image found, the elvis yields minHeight and the animation runs from
                // minHeight to itself.
                animateWidth(imageCover?.width ?: minHeight, minHeight)
            }
        }
    }

    private fun consumeVertical(
        delataY: Int,
        consumed: IntArray,
    ) {
        consumed[0] = 0
        // The whole vertical delta is claimed and none of the horizontal one.
        consumed[1] = delataY
    }

    private fun animateWidth(
        startHeight: Int,
        endHeight: Int,
    ) {
        // Produces integer widths between start and end over 300 ms, each frame handled by
        // onWidthAnimationUpdate.
        val animator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(300)
        animator.interpolator = interpolator
        animator.addUpdateListener { onWidthAnimationUpdate(this, it) }
        animator.start()
    }

    companion object {
        /**
         * Re-finds the image through the list's first attached child on every frame instead of
         * holding a reference, so it writes to whichever item is at that position when the frame
         * runs.
         */
        private fun onWidthAnimationUpdate(
            headerRefreshLayout: HeaderRefreshLayout,
            animator: ValueAnimator,
        ) {
            val value = animator.animatedValue as Int
            val itemView = headerRefreshLayout.recyclerView?.getChildAt(0)
            val imageCover = itemView?.findViewById<ImageView>(R.id.shadow_height)
            if (imageCover != null) {
                val imageParams = imageCover.layoutParams
                imageParams.width = value
                imageCover.layoutParams = imageParams
            }
        }
    }
}
