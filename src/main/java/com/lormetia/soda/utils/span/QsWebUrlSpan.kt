/*
 * Draws a link's icon in place of its text, clipped to rounded corners. The icon is the link's
 * preloaded bitmap, replaced by a Glide download when the link has an image URL. With no URL,
 * Palette writes the bitmap's dominant color into the link instead. Either path may report a
 * change through update.
 */
package com.lormetia.soda.utils.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lormetia.soda.R
import com.lormetia.soda.view.inputlayout.QsLinkBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QsWebUrlSpan(private val textView: TextView, qslike: QsLinkBean?, val iconSize: Int, val iconPadding: Int, val cornerRadius: Int, update: (()->Unit)?):
    ReplacementSpan() {
    private val context = textView.context
    /**
     * Starts as the preloaded bitmap; while it is null, draw renders nothing, but getSize still
     * reserves the width.
     */
    var image = qslike?.imageBitmap
    // Rounded-corner mask applied over the icon
    var image2: Bitmap? = null

    init {
        if (!qslike?.image.isNullOrEmpty()) {
            Glide.with(context).asBitmap()
                .load(qslike?.image)
                .placeholder(R.drawable.ic_default_podcast)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        image = resource
                        update?.invoke()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                    }
                })
        } else {
            image?.let { bitmap ->
                GlobalScope.launch(Dispatchers.IO) {
                    // Quantizes the bitmap to at most 10 colors before the dominant swatch is
                    // picked.
                    Palette.from(bitmap).maximumColorCount(10).generate { it ->
                        applyDominantColor(qslike, update, it)
                    }
                }
            }
        }
    }

    private fun applyDominantColor(
        link: QsLinkBean?,
        update: (() -> Unit)?,
        it: Palette?
    ) {
        it?.let {
            // Without a dominant swatch, the link color stays as it was and update isn't called.
            it.dominantSwatch?.let { swatch ->
                link?.color = swatch.rgb
                GlobalScope.launch(Dispatchers.Main) {
                    update?.invoke()
                }
            }
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        image?.let { bm ->
            val faceRect = Rect(0, 0, bm.width, bm.height)
            // Centers the icon on the text's vertical middle: with y 100, ascent -30, descent 8
            // and iconSize 40, the center is 89 and the top is 69.
            val top = (y + y + paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2 - iconSize / 2
            val right = x + 2 * iconPadding
            val bottom = top.toInt() + iconSize
            val left = x

            // The icon spans from x+2*iconPadding to that point plus iconSize; with iconSize 40
            // and padding 4 it fills x+8 to x+48 of the 52 that getSize reserves.
            val dstRect = Rect(right.toInt(), top.toInt(), left.toInt() + 2 * iconPadding + iconSize, bottom)
            canvas.drawBitmap(bm, faceRect, dstRect, paint)
            if (image2 == null) {
                // The mask is built once, at the destination size of the first draw, and reused on
                // later draws.
                image2 = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888)
                val rectCanvas = Canvas(image2!!)
                // The rounded rect is filled with the text paint, so that paint's alpha decides
                // how much of the icon survives the DST_IN pass.
                rectCanvas.drawRoundRect(
                    0f,
                    0f,
                    image2!!.width.toFloat(),
                    image2!!.height.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    paint
                )
            }
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(image2!!, Rect(0, 0, image2!!.width, image2!!.height), dstRect, paint)
            // The paint is shared with text rendering and save/restore doesn't cover it, so the
            // mode is cleared by hand.
            paint.xfermode = null
        }
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Null text takes no width, and fm is left untouched, so the line height doesn't change.
        text ?: return 0
        return iconSize + 3 * iconPadding
    }
}
