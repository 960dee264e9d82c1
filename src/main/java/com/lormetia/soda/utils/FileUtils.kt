/*
 * File helpers that take paths as strings and treat a null path as nothing to do: a size of 0, an
 * empty extension, no deletion. Folder sizes are summed recursively and formatted in steps of
 * 1024. App folders live under external files storage, else internal storage.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.File
import java.text.DecimalFormat

/**
 * 文件与目录：应用私有子目录、目录大小、删除。
 */
object FileUtils {

    /** The app's external (else internal) files sub-folder [name], made when missing. */
    @JvmStatic
    fun getSubDir(context: Context, name: String): File {
        // getExternalFilesDir gives null when shared storage is unavailable.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(root, name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getDirectory(context: Context, name: String): File = getSubDir(context, name)

    /** Total size in bytes of the file or folder at [path]; 0 when missing. */
    @JvmStatic
    fun getPathSize(path: String?): Long {
        if (path == null) return 0
        return sizeOf(File(path))
    }

    private fun sizeOf(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles gives null for an unreadable folder, which counts as 0.
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    /** Bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    @JvmStatic
    fun formatSize(size: Long): String {
        // The #.## pattern drops trailing zeros, so 2048 gives "2KB". It uses the default locale,
        // so the decimal mark may be a comma.
        val format = DecimalFormat("#.##")
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> format.format(size / 1024.0) + "KB"
            // Example: 3500000 bytes is under 1 GiB; 3500000 / 1048576 ≈ 3.338 gives "3.34MB".
            size < 1024 * 1024 * 1024 -> format.format(size / 1024.0 / 1024.0) + "MB"
            else -> format.format(size / 1024.0 / 1024.0 / 1024.0) + "GB"
        }
    }

    /** The extension of [url]'s last path part without query, e.g. "mp3"; "" when none. */
    @JvmStatic
    fun getFileExtension(url: String?): String {
        if (url == null) return ""
        // Query and fragment are cut first so their dots are ignored: "a/b.mp3?x=1.2" gives
        // "b.mp3", then "mp3".
        val name = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot >= 0) name.substring(dot + 1) else ""
    }

    /** Deletes everything inside the folder at [path], keeping the folder. */
    @JvmStatic
    fun deleteFiles(path: String?) {
        if (path == null) return
        // Only the children are deleted; a missing folder lists as null and nothing happens.
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Deletes the folder at [path] with its content. */
    @JvmStatic
    fun deleteFolder(path: String?) {
        if (path == null) return
        File(path).deleteRecursively()
    }

    /** Lets the user pick a text file (e.g. OPML); the result comes back with [requestCode]. */
    @JvmStatic
    fun openTextPicker(activity: Activity, path: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra("android.provider.extra.INITIAL_URI", path)
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }
}
