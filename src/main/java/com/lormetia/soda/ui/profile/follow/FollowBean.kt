/*
 * One follow-list row, holding either a followed user or a subscribed podcast.
 */
package com.lormetia.soda.ui.profile.follow

import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import java.io.Serializable

data class FollowBean(
	var user: User? = null,
	var podcast: Podcast? = null
) : Serializable
