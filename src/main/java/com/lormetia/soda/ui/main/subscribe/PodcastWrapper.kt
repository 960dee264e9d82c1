/*
 * Pairs an optional Podcast with an optional reason string, and both default to null.
 */
package com.lormetia.soda.ui.main.subscribe

import com.lormetia.soda.entity.Podcast
import java.io.Serializable

data class PodcastWrapper(
        var recommend_reason: String? = null,//推荐理由
        var podcast_summary: Podcast? = null

) : Serializable
