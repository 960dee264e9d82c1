/*
 * Stores per-key sample maps in a DiskCache under the app cache directory, created with a
 * 500000000 limit. init must run before saving.
 */
package com.lormetia.soda.manager

import android.content.Context
import com.lormetia.soda.utils.DiskCache
import java.io.File

object EpisodeAudioCache {
    private var cache: DiskCache? = null

    fun init(context: Context) {
        cache = DiskCache.get(File(context.cacheDir, "episode_audio_data"), 500000000L, Int.MAX_VALUE)
    }

    /**
     * Before init, or when the cache yields null for the key, an empty map comes back.
     */
    fun getSamples(key: String): HashMap<Double, Short> {
        return (cache?.let {
            return@let it.getAsObject(key)
        } ?: HashMap<Double, Short>()) as HashMap<Double, Short>
    }

    fun saveSamples(key: String, map: HashMap<Double, Short>) {
        cache?.put(key, map)
    }
}
