/*
 * Serializable holder of an account's id, its owner and four Long balance amounts.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.ui.live.LiveUser
import java.io.Serializable

data class LiveAccount(
    var id: Long,
    var owner: LiveUser,
    var cashBalance: Long,
    var rechargeBalance: Long,
    var withdrawableBubble: Long,
    var rechargeBubble: Long,
):Serializable
