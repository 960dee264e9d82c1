/*
 * Glide transformation that blurs through BlurUtils. It passes the source's own width and height
 * instead of outWidth and outHeight. equals, hashCode and the disk cache key all derive from
 * radius and sampling, so instances with equal values share cached results.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 高斯模糊变换：图片先按 [sampling] 缩小，再以 [radius]（1..25）模糊。
 */
class BlurTransformation(context: Context, private val radius: Float, private val sampling: Int) :
    BitmapTransformation() {

    private val appContext: Context = context.applicationContext ?: context

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling of 0 or less becomes 1, and the radius is clamped to 1..25, so radius 40
        // blurs as 25.
        val scale = if (sampling > 0) sampling else 1
        return try {
            BlurUtils.blurBitmap(appContext, toTransform, radius.coerceIn(1f, 25f), toTransform.width, toTransform.height, scale)
        } catch (e: Throwable) {
            // Without RenderScript the picture stays sharp.
            toTransform
        }
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = key().hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds the unclamped radius, so radii 30 and 40 cache separately although both
        // blur as 25.
        messageDigest.update(key().toByteArray(CHARSET))
    }

    private fun key() = "com.lormetia.soda.utils.BlurTransformation($radius,$sampling)"
}
