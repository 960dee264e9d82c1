/*
 * A serializable pair of an optional podcast summary and a description text.
 */
package com.lormetia.soda.ui.podcast

import com.lormetia.soda.entity.Podcast
import java.io.Serializable

class PodcastDetail:Serializable {
    var summary: Podcast? = null
    var description: String? = null

}
