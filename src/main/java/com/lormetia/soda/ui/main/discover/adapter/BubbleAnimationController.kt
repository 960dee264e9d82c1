/*
 * Lets BannerItemAnimator hold and restart a bubble list's scrolling.
 */
package com.lormetia.soda.ui.main.discover.adapter

/**
 * A banner bubble list whose scrolling animation can be held and taken up again.
 */
interface BubbleAnimationController {
    fun pause()
    fun resume()
}
