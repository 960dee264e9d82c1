/*
 * Serializable holder for summary and episode entities plus an optional description.
 */
package com.lormetia.soda.ui.episode

import com.lormetia.soda.entity.Episode
import java.io.Serializable

class EpisodeSummary: Serializable {
    var summary: Episode? = null
    var episode: Episode? = null
    var description: String? = null
}
