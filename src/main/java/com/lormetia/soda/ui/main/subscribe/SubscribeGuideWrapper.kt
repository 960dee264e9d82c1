/*
 * Holds the list of beginner recommendation groups for the subscription guide.
 */
package com.lormetia.soda.ui.main.subscribe

import java.io.Serializable

data class SubscribeGuideWrapper(
    var beginner_sub_recommends: ArrayList<SubscribeGuideBean>? = null
) : Serializable
