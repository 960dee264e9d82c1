/*
 * A titled group of podcast containers shown by the subscription guide.
 */
package com.lormetia.soda.ui.main.subscribe

import java.io.Serializable

data class SubscribeGuideBean(
    var title: String? = null,
    var containers: ArrayList<PodcastWrapper>? = null
) : Serializable
