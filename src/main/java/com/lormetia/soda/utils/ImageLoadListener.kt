/*
 * A Glide request listener that reloads the image view through ImageLoader.loadWithOptions when a
 * load fails. The reload keeps the radius, blur amount and sample size, and uses the url this
 * listener was built with. ImageLoader builds it with its backup url, so the retry fetches that
 * url. The retry passes neither a listener nor a backup url, so this listener triggers no further
 * retry. Both callbacks return false, so Glide still runs its own error and resource handling.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    val context: Context,
    val imageView: ImageView?,
    val url: String?,
    val radius: Int,
    val blurAmount: Float,
    val sampleSize: Int
) : RequestListener<Drawable> {

    /**
     * Retries through ImageLoader.loadWithOptions on the view's thread with the original url but no
     * listener, so a second failure does not retry again.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // The retry is posted to the view; when imageView is null, nothing is retried.
        imageView?.post {
            notifyLoadFailed()
        }
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return false
    }

    private fun notifyLoadFailed() {
        Log.d("TAG", "onLoadFailed: ");
        ImageLoader.loadWithOptions(
            context,
            imageView,
            url,
            radius = radius,
            blurAmount = blurAmount,
            sampleSize = sampleSize.toInt(),
        )
    }
}
