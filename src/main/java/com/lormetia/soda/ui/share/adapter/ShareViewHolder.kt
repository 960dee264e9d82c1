/*
 * Gives share-preview holders helpers that resize a view by dividing its layout values by a scale
 * factor. With a scale below 1 the values grow: at 0.5, a 10px margin becomes 20px. Results are
 * cut to Int, so 15 divided by 2 gives 7.
 */
package com.lormetia.soda.ui.share.adapter

import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.adapter.BaseViewHolder

abstract class ShareViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView) {

    open fun scaleMargin(view: View, scale: Float, scaleWidth: Boolean = true, scaleHeight: Boolean = true) {
        // The cast needs the view's parent to give it MarginLayoutParams; other layout params
        // throw ClassCastException.
        var layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.run {
            topMargin = (topMargin / scale).toInt()
            bottomMargin = (bottomMargin / scale).toInt()
            leftMargin = (leftMargin / scale).toInt()
            rightMargin = (rightMargin / scale).toInt()
            // The flags let callers scale margins alone, leaving the height, the width or both as
            // they are.
            if (scaleHeight)
                height = (height / scale).toInt()
            if (scaleWidth) {
                width = (width / scale).toInt()
            }
        }
        // Setting layoutParams again asks for a new layout, so the changed values take effect.
        view.layoutParams = layoutParams
    }

    /**
     * Width and height are divided by scale, as scaleMargin does for the size.
     */
    open fun scaleSize(view: View, scale: Float) {
        val layoutParams = view.layoutParams
        layoutParams.width = (layoutParams.width / scale).toInt()
        layoutParams.height = (layoutParams.height / scale).toInt()
        view.layoutParams = layoutParams
    }
}
