/*
 * Turns a Uri into a file path the app can open directly, copying content-scheme data into the
 * cache folder.
 */
package com.lormetia.soda.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Uri 转文件路径。
 */
object UriUtils {

    /**
     * A readable file path for [uri]: the path itself for a file uri; for a content uri the
     * content is copied into the cache folder first. Null when it can't be read.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            // The timestamp name is used when the provider gives no display name.
            var name = "import_${System.currentTimeMillis()}"
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) {
                    // Only the last path part of the display name is kept, and empty, "." and ".."
                    // are rejected, which keeps the copy inside the cache folder; a later import
                    // with the same name overwrites the earlier copy.
                    File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }?.let { n -> name = n }
                }
            }
            val target = File(context.cacheDir, name)
            // A provider that gives no stream ends with null, and any exception also gives null.
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
