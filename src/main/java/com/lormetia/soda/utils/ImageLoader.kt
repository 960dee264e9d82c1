/*
 * Builds and starts Glide image loads into an ImageView or a custom target. The source can be a
 * resource id, a local file path or a url. Each load can add center crop, blur, rounded corners, a
 * placeholder, an error image and a cross-fade. load and loadImage only map their arguments onto
 * loadWithOptions, which does all the work. buildUrl prefixes relative urls with a fixed image
 * host. A non-empty backup url attaches an ImageLoadListener, which reloads from that url on
 * failure.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.io.File

object ImageLoader {
    /**
     * Only strings that do not start with "http" get the host prefix, so https urls pass through
     * unchanged and null stays null.
     */
    fun buildUrl(url: String?): String? {
        return url?.let { if (!it.startsWith("http")) "http://image.cdn.example/" + it else url }
    }

    /** The common form of [loadWithOptions]: [backupUrl] is tried when [url] fails. */
    @JvmStatic
    fun load(
        context: Context,
        imageView: ImageView?,
        url: String? = null,
        radius: Int = 0,
        placeholder: Int = 0,
        errorRes: Int = 0,
        backupUrl: String? = null,
        centerCrop: Boolean = true,
        localPath: String? = null,
        resId: Int = 0
    ) = loadWithOptions(
        context, imageView, url, urlId = resId, localUrl = localPath, centerCrop = centerCrop, radius = radius,
        placeholderId = placeholder, errorId = errorRes, listenerUrl = backupUrl
    )

    /** [loadWithOptions] with a blurred picture ([blurRadius] > 0) and rounded corners of [cornerRadius] dp. */
    @JvmStatic
    fun loadImage(
        context: Context,
        imageView: ImageView?,
        url: String? = null,
        radius: Int = 0,
        cornerRadius: Float = 0f,
        blurRadius: Int = 0,
        placeholder: Int = 0,
        localPath: String? = null
    ) = loadWithOptions(
        context, imageView, url, localUrl = localPath, radius = if (cornerRadius > 0f) cornerRadius.toInt() else radius,
        blurAmount = blurRadius.toFloat(), placeholderId = placeholder
    )

    /**
     * The source is chosen in this order: a nonzero urlId, then a non-empty localUrl, then url run
     * through buildUrl. Placeholder and error ids of 0 mean none.
     */
    @JvmStatic
    fun loadWithOptions(
        context: Context,
        imageView: ImageView? = null,
        url: String? = null,
        urlId: Int = 0,
        localUrl: String? = null,
        centerCrop: Boolean = true,
        radius: Int = 0,
        cornerRadii: CornerRadii? = null,
        blurAmount: Float = 0f,
        sampleSize: Int = 2,
        placeholderId: Int = 0,
        errorId: Int = 0,
        requestListener: RequestListener<Drawable>? = null,
        transformations: List<BitmapTransformation>? = null,
        target: Target<Drawable>? = null,
        animate: Boolean = false,
        listenerUrl: String? = null
    ) {
        // Glide refuses to start a load for a destroyed Activity, so the call returns first.
        if (context is Activity && context.isDestroyed) {
            return
        }

        val builder: RequestBuilder<Drawable> = when {
            urlId != 0 -> Glide.with(context).load(urlId)
            !localUrl.isNullOrEmpty() -> Glide.with(context).load(Uri.fromFile(File(localUrl)))
            else -> Glide.with(context).load(buildUrl(url))
        }

        requestListener?.let { builder.addListener(it) }

        // This listener gets the backup url, not the primary one, and is attached only when that
        // url is non-empty.
        listenerUrl?.let { if (!it.isNullOrEmpty())    builder.addListener(ImageLoadListener(
            context,
            imageView,
            it,
        radius,
        blurAmount,
        sampleSize)) }


        // Transformations run in list order: crop, then blur, then corners, then any extra
        // transformations from the caller.
        val transformations2 = mutableListOf<BitmapTransformation>()
        if (centerCrop) {
            transformations2.add(com.bumptech.glide.load.resource.bitmap.CenterCrop())
        }
        if (blurAmount != 0f) {
            transformations2.add(BlurTransformation(context, blurAmount, sampleSize))
        }
        // Without cornerRadii, radius in dp is converted to px and used for all four corners. For
        // example, if dpToPx gives 24 for a radius of 8, each corner gets 24f. A radius of 0 still
        // adds a CornerRadii, with all radii at zero.
        if (cornerRadii != null) {
            transformations2.add(cornerRadii)
        } else {
            val radiusPx: Float = DensityUtils.dpToPx(context, radius).toFloat()
            transformations2.add(CornerRadii(radiusPx, radiusPx, radiusPx, radiusPx))
        }
        transformations?.let { transformations2.addAll(it) }

        val requestOptions: BaseRequestOptions<*>
            if (transformations2.size > 0) {
                // builder.apply returns the builder itself, so requestOptions now refers to the
                // request, and the placeholder and error settings below are made on it.
                requestOptions = builder.apply(RequestOptions.bitmapTransform(MultiTransformation(transformations2)))
            } else {
                requestOptions = RequestOptions()
            }

        placeholderId.takeIf { it != 0 }?.let {
            requestOptions.placeholder(it)
        }

        errorId.takeIf { it != 0 }?.let {
            requestOptions.error(it)
        }

        builder.apply(requestOptions)

        // The cross-fade lasts 300 ms and is added only when animate is true.
        if (animate) {
            // 加入动画
            builder.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
        }

        // A given target takes priority over imageView. If both are null, into is never called and
        // nothing loads.
        target?.let { builder.into(it) } ?: imageView?.let { builder.into(it) } ?: Unit
    }
}
