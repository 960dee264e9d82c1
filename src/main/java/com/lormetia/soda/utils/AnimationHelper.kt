/*
 * Animates a view's layout height or width from its current size to a target size. A ValueAnimator
 * drives each change, and its update listener writes every animated value into the view's
 * layoutParams and then requests a layout. The height target is read from another view after a 100
 * ms post, by which time that view has usually been measured. The width target is the pixel width
 * of a string as measured with a TextView's paint.
 */
package com.lormetia.soda.utils

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

object AnimationHelper {
    // 延迟100ms后以动画调整animView的高度
    fun expandWithDelay(addView: View, animView: View, extraHeight: Int) {
        addView.postDelayed({
            animateExpand(addView, animView, extraHeight)
        }, 100)
    }

    private fun animateExpand(addView: View, animView: View, extraHeight: Int) {
        // Example: if addView is 200 px tall and extraHeight is 40, animView animates from its
        // present height to 240 px over 300 ms.
        val targetHeight = addView.height + extraHeight
        val animator = ValueAnimator.ofInt(animView.height, targetHeight).apply {
            addUpdateListener { animation -> setHeightFromAnimator(animView, animation) }
            duration = 300
        }
        animator.start()
    }

    private fun setHeightFromAnimator(animView: View, animator: ValueAnimator) {
        val layoutParams = animView.layoutParams
        layoutParams.height = animator.animatedValue as Int
        animView.requestLayout()
    }

    fun animateWidthToText(innerView: TextView,
                           text: String,
                           parentView: View) {
        val textWidth = innerView.paint.measureText(text).toInt()
        // coerceAtLeast(1) makes an empty string animate the parent to 1 px wide instead of 0.
        val animator = ValueAnimator.ofInt(parentView.width, textWidth.coerceAtLeast(1)).apply {
            addUpdateListener { animation -> setWidthFromAnimator(parentView, animation) }
            duration = 300
        }
        animator.start()
    }

    private fun setWidthFromAnimator(parentView: View, animator: ValueAnimator) {
        val layoutParams = parentView.layoutParams
        layoutParams.width = animator.animatedValue as Int
        parentView.requestLayout()
    }
}
