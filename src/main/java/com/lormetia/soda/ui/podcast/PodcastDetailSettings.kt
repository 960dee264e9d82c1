/*
 * A process-wide float that starts at 0 and changes only through update.
 */
package com.lormetia.soda.ui.podcast

/**
 * The value the podcast page puts in place before it sets up its views.
 */
object PodcastDetailSettings {
    var value = 0F
        private set

    fun update(value: Float) {
        this.value = value
    }
}
