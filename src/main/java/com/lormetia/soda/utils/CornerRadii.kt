/*
 * Glide transformation that clips a bitmap to a rectangle with a separate radius for each corner.
 * transform draws a rounded path, filled by a shader of the source, onto a pooled bitmap of the
 * same size, so pixels outside the corners stay transparent. equals, hashCode and the disk cache
 * key all come from the four radii, which lets Glide reuse a cached result when the radii are
 * equal.
 */
package com.lormetia.soda.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 变换：四个角各自的圆角半径（px），依次为左上、右上、右下、左下。
 */
class CornerRadii(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomRight: Float,
    private val bottomLeft: Float
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // When all radii are zero or negative, the source comes back untouched and no pooled
        // bitmap is taken.
        if (topLeft <= 0f && topRight <= 0f && bottomRight <= 0f && bottomLeft <= 0f) return toTransform
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // CLAMP only matters at the edges, since the path never reaches past the bitmap's own
        // bounds.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val path = Path()
        // Each corner takes an x and a y radius, hence the paired values, in clockwise order from
        // the top left; radii 8, 8, 0, 0 round only the top edge.
        path.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
        // Only the area inside the path is painted, which is what leaves the cut corners
        // transparent.
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun equals(other: Any?): Boolean = other is CornerRadii && other.topLeft == topLeft &&
            other.topRight == topRight && other.bottomRight == bottomRight && other.bottomLeft == bottomLeft

    override fun hashCode(): Int = key().hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    private fun key() = "com.lormetia.soda.utils.CornerRadii($topLeft,$topRight,$bottomRight,$bottomLeft)"
}
