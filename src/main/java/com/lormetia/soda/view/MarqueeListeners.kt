/*
 * Makes one single-line TextView per item and flips through them in list order. One click listener
 * on the whole flipper passes the tap to the child currently shown. startWithList replaces any
 * earlier list, so it can be called again with new items.
 */
package com.lormetia.soda.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 文字轮播：一行一条，按给定的进出动画轮流翻到下一条（3 秒一条）；点按报告当前条的位置。
 */
open class MarqueeListeners @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    interface MarqueeItemClickListener {
        fun onItemClick(position: Int, child: TextView)
    }

    private var itemClickListener: MarqueeItemClickListener? = null

    init {
        // Each item stays on screen for 3000 ms.
        flipInterval = 3000
        setOnClickListener {
            // Taps are ignored when nothing is shown, for example after an empty list.
            val child = currentView as? TextView ?: return@setOnClickListener
            // Children are added in list order, so displayedChild is also the item's index in the
            // list that was passed in.
            itemClickListener?.onItemClick(displayedChild, child)
        }
    }

    fun setOnItemClickListener(listener: MarqueeItemClickListener?) {
        itemClickListener = listener
    }

    /** Shows [items] one after another, entering with [inAnimResId] and leaving with [outAnimResId]. */
    fun startWithList(items: List<CharSequence>, inAnimResId: Int, outAnimResId: Int) {
        // Flipping is stopped before the old views are removed so that it does not keep running
        // over children that are gone.
        stopFlipping()
        removeAllViews()
        for (item in items) {
            addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            })
        }
        inAnimation = AnimationUtils.loadAnimation(context, inAnimResId)
        outAnimation = AnimationUtils.loadAnimation(context, outAnimResId)
        // With one item it stays put, and with none nothing is shown; only two or more items flip.
        if (items.size > 1) startFlipping()
    }
}
