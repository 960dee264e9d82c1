/*
 * Optional payload that may hold a comment, a reward order, both or neither.
 */
package com.lormetia.soda.ui.play.model

import com.lormetia.soda.ui.profile.account.model.RewardOrder
import java.io.Serializable

data class EventContainer(var comment: Comment? = null, var rewardOrder: RewardOrder? = null) : Serializable
