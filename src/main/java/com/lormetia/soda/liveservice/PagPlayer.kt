/*
 * loadFile tries the app's assets first and falls back to reading path as a file path. Any
 * Throwable, native link errors included, is logged and becomes null, so callers must handle a
 * missing animation.
 */
package com.lormetia.soda.liveservice

import android.content.Context
import android.util.Log
import org.libpag.PAGFile

/**
 * Loads PAG animations: a name found in the app's assets, else a file path.
 */
object PagPlayer {
    fun loadFile(context: Context, path: String): PAGFile? {
        return try {
            PAGFile.Load(context.assets, path) ?: PAGFile.Load(path)
        } catch (e: Throwable) {
            // libpag's native part may be missing on this device; the view then stays empty.
            Log.d("PagPlayer", "loadFile: $path $e")
            null
        }
    }
}
