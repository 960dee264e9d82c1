/*
 * Reports and clears Glide's image disk cache. Clearing runs on an RxJava io thread because
 * Glide's clearDiskCache must not run on the main thread. The size is the recursive byte total of
 * Glide's photo cache folder.
 */
package com.lormetia.soda.utils

import android.content.Context
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Locale

/**
 * 图片缓存（Glide 磁盘缓存）的大小与清除。
 */
object ImageCacheUtils {

    /** Clears the picture disk cache on an io thread; emits once when done. */
    @JvmStatic
    fun clearAllCache(context: Context): Observable<Any> =
        Observable.just<Any>(context.applicationContext)
            .subscribeOn(Schedulers.io())
            .map(ContextApplier(context.applicationContext))

    /** Deletes the picture disk cache; must not run on the main thread. */
    @JvmStatic
    fun applyContext(context: Context, t: Any?) {
        Glide.get(context).clearDiskCache()
    }

    /** Size of the picture disk cache as megabytes with two decimals, e.g. "1.25MB". */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val dir = Glide.getPhotoCacheDir(context)
        // A null cache folder reads as 0 bytes, so the result is "0.00MB".
        val bytes = if (dir == null) 0L else sizeOf(dir)
        // Locale.ROOT keeps the decimal mark a dot in every device language; 524288 bytes gives
        // "0.50MB".
        return String.format(Locale.ROOT, "%.2fMB", bytes / 1024.0 / 1024.0)
    }

    private fun sizeOf(file: File): Long =
        if (file.isFile) file.length() else file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
}
