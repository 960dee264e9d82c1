/*
 * A Serializable wrapper holding a single Episode that may be null.
 */
package com.lormetia.soda.entity

import java.io.Serializable

class EpisodeInfo:Serializable {
    var episode: Episode? = null
}
