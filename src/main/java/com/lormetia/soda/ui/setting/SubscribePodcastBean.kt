/*
 * Serializable holder for a nullable list of subscribed podcasts, null until assigned.
 */
package com.lormetia.soda.ui.setting

import com.lormetia.soda.entity.Podcast
import java.io.Serializable

class SubscribePodcastBean: Serializable {
    var subscribed_podcasts: ArrayList<Podcast>? = null
}
