/*
 * Pauses the bubble layout's scrolling around add animations, with a switch that skips the add
 * animation entirely.
 */
package com.lormetia.soda.ui.main.discover.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the banner bubble lists: while an added bubble animates in, the bubble layout
 * holds its scrolling and takes it up again once the add has finished. With animation turned off
 * an added bubble appears at once.
 */
class BannerItemAnimator : DefaultItemAnimator() {
    private var animationEnabled = true
    private var bubbleLayout: BubbleAnimationController? = null

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    fun setBubbleLayout(layout: BubbleAnimationController?) {
        bubbleLayout = layout
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (!animationEnabled) {
            // Finishing the add at once still reaches onAddFinished, which resumes the layout;
            // returning false says no animation is pending.
            dispatchAddFinished(holder)
            return false
        }
        return super.animateAdd(holder)
    }

    override fun onAddStarting(item: RecyclerView.ViewHolder?) {
        // Invoked when the add animation actually begins; with no layout set, both hooks do
        // nothing.
        bubbleLayout?.pause()
    }

    override fun onAddFinished(item: RecyclerView.ViewHolder?) {
        bubbleLayout?.resume()
    }
}
