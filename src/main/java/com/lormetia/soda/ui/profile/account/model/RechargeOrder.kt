package com.lormetia.soda.ui.profile.account.model

import com.lormetia.soda.ui.live.bean.OrderStatus
import java.io.Serializable

/** One recharge of coins, as listed in the wallet's recharge tab. */
class RechargeOrder(
        var orderNo: String? = null,
        var payFee: Long? = null,
        var coinAmount: Int? = null,
        var orderStatus: OrderStatus? = OrderStatus.ORDER_STATUS_UNSPECIFIED,
        var payConfirmTimestamp: Long = 0L
) : Serializable
