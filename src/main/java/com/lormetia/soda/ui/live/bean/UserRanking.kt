/*
 * Serializable ranking entry pairing an optional LiveUser with two Long values, both defaulting to
 * 0.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.ui.live.LiveUser
import java.io.Serializable

data class UserRanking(var user: LiveUser? = null, var value: Long = 0, var valueBubble: Long = 0) : Serializable
