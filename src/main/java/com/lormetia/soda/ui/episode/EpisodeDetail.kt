/*
 * Serializable wrapper that holds one EpisodeSummary in its detail field.
 */
package com.lormetia.soda.ui.episode

import java.io.Serializable

class EpisodeDetail: Serializable {
    var detail: EpisodeSummary? = null
}
