/*
 * Holds one order of several kinds so a single list can show them, with unused fields left null.
 */
package com.lormetia.soda.ui.profile.account.live

import com.lormetia.soda.ui.live.bean.LiveRewardOrder
import com.lormetia.soda.ui.live.bean.LiveWithdrawOrder
import java.io.Serializable

data class LiveOrder(
    var rechargeOrder: LiveRechargeOrder? = null,
    var rewardOrder: LiveRewardOrder? = null,
    var withOrder: LiveWithdrawOrder? = null
): Serializable
