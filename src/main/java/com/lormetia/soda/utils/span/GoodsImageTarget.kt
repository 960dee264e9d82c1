/*
 * Glide target that, once the goods image loads, sets it as the ImageView background, re-renders
 * the GoodsSpan bitmap, and asks the span view and item view to lay out and redraw.
 */
package com.lormetia.soda.utils.span

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GoodsImageTarget(
    private val imageView: ImageView,
    private val span: GoodsSpan,
    private val itemView: View
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.background = resource
        GoodsSpan.refresh(span)
        span.view.requestLayout()
        itemView.requestLayout()
        itemView.postInvalidate()
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }

}
