/*
 * Serializable holder that wraps a single optional Podcast.
 */
package com.lormetia.soda.ui.classify

import com.lormetia.soda.entity.Podcast
import java.io.Serializable

data class ClassifyBean (
    var podcast: Podcast? = null
): Serializable
