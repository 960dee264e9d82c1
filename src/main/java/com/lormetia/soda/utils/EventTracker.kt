/*
 * Groups RxJava disposables under string keys, so one call disposes a whole group.
 */
package com.lormetia.soda.utils

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Pending tracking tasks, grouped by key, that a screen can drop before it leaves.
 */
object EventTracker {
    const val PLAY_TASK = "play_task"

    private val tasks = HashMap<String, MutableList<Disposable>>()

    /** Disposes every pending task under [key] and forgets them. */
    fun cancelAllTaskByKey(key: String) {
        // remove gives null for an unknown key, so a repeated cancel does nothing.
        tasks.remove(key)?.forEach { it.dispose() }
    }
}
