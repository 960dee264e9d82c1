/*
 * Wraps an optional PodcastDetail in a serializable data class.
 */
package com.lormetia.soda.ui.podcast

import java.io.Serializable

data class PodcastWrapper(var detail: com.lormetia.soda.ui.podcast.PodcastDetail? = null) : Serializable
